package ncsa.tools.common.types;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the common library: properties by name; a property added under a name that is
 * already there replaces it.
 */
public class Configuration
{
    private final Map properties = new LinkedHashMap();

    public Property getProperty ( String name )
    {
        return (Property)properties.get( name );
    }

    public void addProperty ( Property property )
    {
        properties.put( property.getName(), property );
    }
}
