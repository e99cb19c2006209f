package ncsa.tools.elf.logging;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Plugin;

/**
 * The logging plug-in's activator
 */
public class LoggingActivator extends Plugin
{
    private static LoggingActivator plugin;

    public LoggingActivator ()
    {
        plugin = this;
    }

    /**
     * @return the activator that was created, creating it where none was
     */
    public static synchronized LoggingActivator getDefault ()
    {
        return plugin != null ? plugin : new LoggingActivator();
    }

    public Logger getLogger ( Class c )
    {
        return Logger.getLogger( c );
    }
}
