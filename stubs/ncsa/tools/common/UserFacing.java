package ncsa.tools.common;

import org.dom4j.Element;

/**
 * Stand-in for the common library: a type that is read from its element.
 */
public interface UserFacing
{
    void initializeFromElement ( Element element );
}
