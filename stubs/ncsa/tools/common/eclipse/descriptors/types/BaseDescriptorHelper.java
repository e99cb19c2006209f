/*
 * Returns a new instance of the first script class, across each plugin.xml the class loader finds,
 * whose tag matches the element's name under the given point, initialized from that element.
 */
package ncsa.tools.common.eclipse.descriptors.types;

import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

import ncsa.tools.common.UserFacing;
import ncsa.tools.common.eclipse.descriptors.exceptions.UnknownExtensionException;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Stand-in for the common library: reads extensions from each plugin.xml on the class path, not
 * from the Eclipse registry.
 */
public class BaseDescriptorHelper
{
    /**
     * @return the class contributed to the point under the element's name, read from the element
     */
    public static UserFacing createUserFacingFrom ( Element element,
            String extensionPointId ) throws Exception
    {
        Enumeration urls = BaseDescriptorHelper.class.getClassLoader().getResources( "plugin.xml" );
        while( urls.hasMoreElements() )
        {
            Element plugin = new SAXReader().read( (URL)urls.nextElement() ).getRootElement();
            for( Iterator i = plugin.elementIterator( "extension" ); i.hasNext(); )
            {
                Element extension = (Element)i.next();
                for( Iterator j = extension.elementIterator( "script" ); j.hasNext(); )
                {
                    Element script = (Element)j.next();
                    if( extensionPointId.equals( extension.attributeValue( "point" ) )
                            && element.getName().equals( script.attributeValue( "tag" ) ) )
                    {
                        UserFacing u = (UserFacing)Class.forName( script.attributeValue( "class" ) )
                                                        .getDeclaredConstructor().newInstance();
                        u.initializeFromElement( element );
                        return u;
                    }
                }
            }
        }
        throw new UnknownExtensionException( "No " + extensionPointId
                + " contribution for tag " + element.getName() );
    }
}
