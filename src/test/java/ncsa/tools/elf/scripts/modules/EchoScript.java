/*
 * Test script read from an echo element's name and text. resolve takes runtime.dir from the parent
 * configuration, and execute writes the text to <runtime.dir>/<name>.txt and appends a name = text
 * Property to a fresh required-output array. So resolve must come before execute, and a holder of
 * the old array sees the addition only by calling getRequiredOutput again.
 */
package ncsa.tools.elf.scripts.modules;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import ncsa.tools.common.types.Configuration;
import ncsa.tools.common.types.Property;
import ncsa.tools.elf.core.IScript;
import ncsa.tools.elf.core.exceptions.ScriptExecutionException;

import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The example's script type, &lt;echo name="..." text="..."/&gt;: writes its text into
 * runtime.dir/name.txt and adds name = text to the required output it was handed
 */
public class EchoScript implements IScript
{
    private String name;

    private String text;

    private String instanceId;

    private String runtimeDir;

    /**
     * Empty rather than null so execute can copy it without a check.
     */
    private Property[] requiredOutput = new Property[0];

    public void initializeFromElement ( Element element )
    {
        name = element.attributeValue( "name" );
        text = element.attributeValue( "text" );
    }

    public Element asElement ()
    {
        return new DefaultElement( "echo" ).addAttribute( "name", name )
                                           .addAttribute( "text", text );
    }

    public String getName ()
    {
        return name;
    }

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
    }

    public Property[] getRequiredOutput ()
    {
        return requiredOutput;
    }

    public void setRequiredOutput ( Property[] requiredOutput )
    {
        this.requiredOutput = requiredOutput;
    }

    public void initialize ()
    {
    }

    public void resolve ( Configuration parent )
    {
        runtimeDir = parent.getProperty( "runtime.dir" ).getValue();
    }

    public void execute ( IProgressMonitor monitor ) throws ScriptExecutionException
    {
        monitor.beginTask( name, 1 );
        try
        {
            // Overwrites an existing file and fails when the directory is missing. That
            // IOException becomes a ScriptExecutionException with code 1, before any output is
            // added.
            Files.writeString( Path.of( runtimeDir, name + ".txt" ), text );
        }
        catch( IOException e )
        {
            throw new ScriptExecutionException( 1, "Cannot write " + name, e );
        }
        // Example: [seed=0] with name b and text 2 becomes a new array [seed=0, b=2], and the old
        // array is left as it was.
        List output = new LinkedList( Arrays.asList( requiredOutput ) );
        output.add( new Property( name, text ) );
        requiredOutput = (Property[])output.toArray( new Property[0] );
        monitor.done();
    }
}
