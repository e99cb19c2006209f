package ncsa.tools.elf.core;

/**
 * Hands out the ids of the platform's parts
 */
public interface IIdentityManager
{
    /**
     * @return an id under the parent's, distinct for each call
     */
    String getIdForChild ( String parentId, String type, String name );
}
