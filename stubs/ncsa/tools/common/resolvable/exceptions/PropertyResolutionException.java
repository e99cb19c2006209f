package ncsa.tools.common.resolvable.exceptions;

/**
 * Stand-in for the common library: a property could not be resolved.
 */
public class PropertyResolutionException extends Exception
{
    public PropertyResolutionException ( String message )
    {
        super( message );
    }
}
