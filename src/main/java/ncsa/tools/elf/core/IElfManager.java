package ncsa.tools.elf.core;

import java.util.List;

/**
 * The platform's view of the process it runs in
 */
public interface IElfManager
{
    /**
     * @return a List of Property, one for each environment variable
     */
    List getEnvironmentProperties ();
}
