package ncsa.tools.common.util;

import java.io.File;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Stand-in for the common library's XML helpers.
 */
public class XmlUtils
{
    /**
     * @return the root element of the XML file at path
     */
    public static Element dom4jElementFromFile ( String path ) throws DocumentException
    {
        return new SAXReader().read( new File( path ) ).getRootElement();
    }
}
