/*
 * Makes a child task count as a fixed number of its parent's ticks through SubProgressMonitor.
 * With a null parent a NullProgressMonitor is the root, so progress goes nowhere. With logging on,
 * beginTask and done each log an info line with the monitor's id.
 */
package ncsa.tools.elf.core.types;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * A monitor whose work counts as ticks of its parent's, a root where that is null; it may log its
 * tasks
 */
public class HeirarchicalProgressMonitor extends SubProgressMonitor
{
    private static final Logger logger = Logger.getLogger( HeirarchicalProgressMonitor.class );

    private final String id;

    private final boolean logEnabled;

    /**
     * Kept from beginTask for the log line in done; it is null if done comes first.
     */
    private String task;

    public HeirarchicalProgressMonitor ( HeirarchicalProgressMonitor parent,
            String id, int ticks, boolean logEnabled )
    {
        super( parent == null ? new NullProgressMonitor() : parent, ticks );
        this.id = id;
        this.logEnabled = logEnabled;
    }

    public boolean isLogEnabled ()
    {
        return logEnabled;
    }

    public void beginTask ( String name, int totalWork )
    {
        super.beginTask( name, totalWork );
        task = name;
        if( logEnabled )
        {
            logger.info( id + ": began " + name );
        }
    }

    public void done ()
    {
        super.done();
        if( logEnabled )
        {
            logger.info( id + ": ended " + task );
        }
    }
}
