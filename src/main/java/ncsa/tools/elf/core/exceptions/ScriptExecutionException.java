package ncsa.tools.elf.core.exceptions;

/**
 * Thrown when a script's execution fails
 */
public class ScriptExecutionException extends Exception
{
    public ScriptExecutionException ( int code, String message, Throwable cause )
    {
        super( code + ": " + message, cause );
    }
}
