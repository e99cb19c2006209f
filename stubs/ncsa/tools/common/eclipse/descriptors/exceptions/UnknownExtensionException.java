package ncsa.tools.common.eclipse.descriptors.exceptions;

/**
 * Stand-in for the common library: nothing is contributed to an extension point under a tag.
 */
public class UnknownExtensionException extends Exception
{
    public UnknownExtensionException ( String message )
    {
        super( message );
    }
}
