/*
 * One shared instance acts as identity manager and environment manager. getIdentityManager hands
 * back the instance itself, getIdForChild builds ids from a counter that all callers share, and
 * getEnvironmentProperties copies the process environment into Property objects.
 */
package ncsa.tools.elf.core;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ncsa.tools.common.types.Property;

/**
 * The platform singleton: its own identity and environment manager
 */
public class ElfPlatform implements IIdentityManager, IElfManager
{
    private static final ElfPlatform INSTANCE = new ElfPlatform();

    private int children = 0;

    public static ElfPlatform getInstance ()
    {
        return INSTANCE;
    }

    public IIdentityManager getIdentityManager ()
    {
        return this;
    }

    /**
     * @return the system property elf.bootstrap.home, by default tmpdir/elf
     */
    public String getBootstrapHome ()
    {
        return System.getProperty( "elf.bootstrap.home",
                new File( System.getProperty( "java.io.tmpdir" ), "elf" ).getPath() );
    }

    public synchronized String getIdForChild ( String parentId, String type,
            String name )
    {
        // Example: parent "m", type "echo" and name "a" with the counter at 2 give "m/echo:a#2"
        // and leave the counter at 3. The counter is never reset, and synchronized stops two
        // threads from taking the same number.
        return parentId + "/" + type + ":" + name + "#" + children++;
    }

    public List getEnvironmentProperties ()
    {
        List l = new LinkedList();
        for( Iterator i = System.getenv().entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry e = (Map.Entry)i.next();
            l.add( new Property( (String)e.getKey(), (String)e.getValue() ) );
        }
        return l;
    }
}
