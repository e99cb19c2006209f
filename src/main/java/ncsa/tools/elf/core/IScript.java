/*
 * Contract for a script read from an element through UserFacing and written back by asElement. In
 * this code callers run initialize, then resolve against the parent Configuration, then execute
 * under a progress monitor.
 */
package ncsa.tools.elf.core;

import ncsa.tools.common.UserFacing;
import ncsa.tools.common.resolvable.exceptions.PropertyResolutionException;
import ncsa.tools.common.types.Configuration;
import ncsa.tools.common.types.Property;
import ncsa.tools.elf.core.exceptions.InitializationException;
import ncsa.tools.elf.core.exceptions.ScriptExecutionException;

import org.dom4j.Element;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A script that is initialized, resolved against a configuration and executed
 */
public interface IScript extends UserFacing
{
    String getName ();

    String getInstanceId ();

    void setInstanceId ( String instanceId );

    void setContainerScript ( IScript containerScript );

    /**
     * EchoScript replaces this array in execute, so callers re-read it after execution to see
     * added output.
     */
    Property[] getRequiredOutput ();

    void setRequiredOutput ( Property[] requiredOutput );

    void initialize () throws InitializationException;

    void resolve ( Configuration parent ) throws PropertyResolutionException;

    void execute ( IProgressMonitor monitor ) throws ScriptExecutionException;

    Element asElement ();
}
