/*
 * Stores boolean settings by name; unset names read false.
 */
package ncsa.tools.trebuchet.core.types;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the transfer library's settings of one transfer.
 */
public class TrebuchetConfiguration
{
    private final Map booleans = new HashMap();

    public void addBooleanProperty ( String name, boolean value )
    {
        booleans.put( name, Boolean.valueOf( value ) );
    }

    public boolean getBooleanProperty ( String name )
    {
        return Boolean.TRUE.equals( booleans.get( name ) );
    }
}
