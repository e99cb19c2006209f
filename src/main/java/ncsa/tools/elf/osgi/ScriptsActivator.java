package ncsa.tools.elf.osgi;

import org.eclipse.core.runtime.Plugin;

/**
 * The scripts plug-in's activator
 */
public class ScriptsActivator extends Plugin
{
    private static ScriptsActivator plugin;

    public ScriptsActivator ()
    {
        plugin = this;
    }

    /**
     * @return the activator that was created, creating it where none was
     */
    public static synchronized ScriptsActivator getDefault ()
    {
        return plugin != null ? plugin : new ScriptsActivator();
    }
}
