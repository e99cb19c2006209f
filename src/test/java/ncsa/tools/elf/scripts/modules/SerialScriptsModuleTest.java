/*
 * JUnit tests of SerialScriptsModule with EchoScript children in a temporary folder. module()
 * reads a module from a serial-scripts element and adds base.working.dir for the folder to the
 * shared base configuration. run() then initializes, resolves against base and activates under a
 * silent root monitor. The tests cover the XML round trip, instance ids, script dirs and names,
 * and the order and output of activation.
 */
package ncsa.tools.elf.scripts.modules;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import ncsa.tools.common.resolvable.exceptions.PropertyResolutionException;
import ncsa.tools.common.types.Configuration;
import ncsa.tools.common.types.Property;
import ncsa.tools.elf.core.exceptions.ActivationException;
import ncsa.tools.elf.core.exceptions.InitializationException;
import ncsa.tools.elf.core.types.HeirarchicalProgressMonitor;

import org.dom4j.DocumentHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerialScriptsModuleTest
{
    private static final String TWO = "<echo name=\"a\" text=\"1\"/><echo name=\"b\" text=\"2\"/>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new test instance for each method, so container and base start fresh in each
     * test.
     */
    private final EchoScript container = new EchoScript();

    private final Configuration base = new Configuration();

    private SerialScriptsModule module ( String attributes, String children ) throws Exception
    {
        SerialScriptsModule m = new SerialScriptsModule();
        m.setInstanceId( "m" );
        m.setContainerScript( container );
        m.initializeFromElement( DocumentHelper.parseText( "<serial-scripts" + attributes + ">"
                + children + "</serial-scripts>" ).getRootElement() );
        base.addProperty( new Property( "base.working.dir", tmp.getRoot().getPath() ) );
        return m;
    }

    private void run ( SerialScriptsModule m ) throws Exception
    {
        m.initialize();
        m.resolve( base );
        m.activate( new HeirarchicalProgressMonitor( null, "m", 100, false ) );
    }

    private String read ( String path ) throws Exception
    {
        return Files.readString( new File( tmp.getRoot(), path ).toPath() );
    }

    @Test
    public void writesBackWhatItRead () throws Exception
    {
        SerialScriptsModule m = module( " type=\"echo\" separate-script-dirs=\"true\"", TWO );
        m.initialize();
        String xml = "<serial-scripts type=\"echo\" separate-script-dirs=\"true\">" + TWO
                + "</serial-scripts>";
        // Checked twice: a second asElement call must give the same XML and must not repeat the
        // children.
        assertEquals( xml, m.asElement().asXML() );
        assertEquals( xml, m.asElement().asXML() );
        m = module( "", "" );
        m.setSeparateScriptRuntimeDirs( true );
        m.addScript( new EchoScript() );
        assertEquals( "<serial-scripts separate-script-dirs=\"true\"><echo/></serial-scripts>",
                m.asElement().asXML() );
    }

    @Test
    public void initializeMakesScriptsWithDistinctIds () throws Exception
    {
        Files.writeString( tmp.newFile( "c.xml" ).toPath(), "<echo name=\"c\"/>" );
        // A system property, so it stays set for later tests in the same JVM.
        System.setProperty( "elf.bootstrap.home", tmp.newFolder().getPath() );
        SerialScriptsModule m = module( "", "<echo name=\"a\"/><loadFromFile uri=\""
                + tmp.getRoot() + "/c.xml\"/>" );
        EchoScript x = new EchoScript();
        EchoScript y = new EchoScript();
        m.addScript( x );
        m.addScript( y );
        m.initialize();
        assertTrue( x.getInstanceId().startsWith( "m/" ) );
        assertNotEquals( x.getInstanceId(), y.getInstanceId() );
        m.resolve( base );
        // The test expects the two scripts added in code at indexes 0 and 1, the element's
        // children after them, and the script loaded from c.xml counted at index 3.
        assertEquals( "a-2", base.getProperty( "script-2" ).getValue() );
        assertEquals( "c-3", base.getProperty( "script-3" ).getValue() );
        assertThrows( InitializationException.class, module( "", "<nope/>" )::initialize );
    }

    @Test
    public void resolveGivesEachScriptItsOwnDirAndName () throws Exception
    {
        run( module( " separate-script-dirs=\"true\"", TWO ) );
        // With separate dirs each script writes into <name>-<index> under base.working.dir.
        assertEquals( "1", read( "a-0/a.txt" ) );
        assertEquals( "2", read( "b-1/b.txt" ) );
        SerialScriptsModule lone = module( "", "<echo name=\"a\"/>" );
        lone.initialize();
        lone.resolve( base );
        // With one script, the published name is expected to carry no index suffix.
        assertEquals( "a", base.getProperty( "script-0" ).getValue() );
        // resolve is also expected to put the process environment into base.
        assertEquals( System.getenv( "PATH" ), base.getProperty( "PATH" ).getValue() );
        assertThrows( PropertyResolutionException.class, () -> lone.resolve( new Configuration() ) );
    }

    @Test
    public void activateRunsInOrderAndChainsOutput () throws Exception
    {
        container.setRequiredOutput( new Property[] { new Property( "seed", "0" ) } );
        run( module( "", TWO ) );
        Property[] output = container.getRequiredOutput();
        assertEquals( 3, output.length );
        // Three entries with b last: each script appended to the output of the one before.
        assertEquals( "b", output[2].getName() );
        assertEquals( "1", read( "a.txt" ) );
        SerialScriptsModule m = module( "", TWO );
        // Must follow module(), which adds its own base.working.dir first. This directory is never
        // created, so the write is expected to fail as ActivationException.
        base.addProperty( new Property( "base.working.dir", tmp.getRoot() + "/none" ) );
        assertThrows( ActivationException.class, () -> run( m ) );
    }
}
