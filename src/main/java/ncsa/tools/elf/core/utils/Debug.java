package ncsa.tools.elf.core.utils;

import org.apache.log4j.Logger;

/**
 * Logs through log4j under the class of the source
 */
public class Debug
{
    public static void debug ( Object source, String message )
    {
        Logger.getLogger( source.getClass() ).debug( message );
    }

    public static void error ( Object source, String message, Throwable t )
    {
        Logger.getLogger( source.getClass() ).error( message, t );
    }
}
