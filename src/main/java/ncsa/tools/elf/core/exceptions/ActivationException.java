package ncsa.tools.elf.core.exceptions;

/**
 * Thrown when a module's activation fails
 */
public class ActivationException extends Exception
{
    public ActivationException ( int code, String message, Throwable cause )
    {
        super( code + ": " + message, cause );
    }
}
