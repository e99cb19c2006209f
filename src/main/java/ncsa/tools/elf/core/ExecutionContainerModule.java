/*
 * Base for modules whose activation runs inside one progress task. Subclasses give the task name,
 * its total work and the body, and may use the container script stored for them.
 */
package ncsa.tools.elf.core;

import ncsa.tools.elf.core.exceptions.ActivationException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Base of the modules that execute scripts inside a container script
 */
public abstract class ExecutionContainerModule
{
    protected IScript containerScript;

    private String instanceId;

    public String getInstanceId ()
    {
        return instanceId;
    }

    public void setInstanceId ( String instanceId )
    {
        this.instanceId = instanceId;
    }

    public void setContainerScript ( IScript containerScript )
    {
        this.containerScript = containerScript;
    }

    public void activate ( IProgressMonitor monitor ) throws ActivationException
    {
        // Begun before the body so the subclass's worked calls count against getTotalWorked. The
        // finally block runs done even when activation throws.
        monitor.beginTask( getModuleName(), getTotalWorked() );
        try
        {
            wrappedActivate( monitor );
        }
        finally
        {
            monitor.done();
        }
    }

    protected abstract int getTotalWorked ();

    protected abstract void wrappedActivate ( IProgressMonitor monitor )
            throws ActivationException;

    protected abstract String getModuleName ();
}
