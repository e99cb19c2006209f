/*
 * Failed initialization; code 2 with message "bad" gives the message "2: bad".
 */
package ncsa.tools.elf.core.exceptions;

/**
 * Thrown when initialization fails
 */
public class InitializationException extends Exception
{
    public InitializationException ( int code, String message, Throwable cause )
    {
        super( code + ": " + message, cause );
    }
}
