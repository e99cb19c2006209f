/*
 * Command-line driver: builds a SerialScriptsModule from the XML file args[0] with an EchoScript
 * as container, creates the directory args[1], resolves the module against a configuration holding
 * only base.working.dir, and activates it under a logging root monitor. It prints the module's XML
 * and then each Property the container ends with as name = value.
 */
package ncsa.tools.elf.scripts.modules;

import java.io.File;

import ncsa.tools.common.types.Configuration;
import ncsa.tools.common.types.Property;
import ncsa.tools.common.util.XmlUtils;
import ncsa.tools.elf.core.types.HeirarchicalProgressMonitor;

import org.apache.log4j.BasicConfigurator;

/**
 * Runs a serial-scripts module file of echo scripts: args &lt;module xml file&gt; &lt;base working dir&gt;
 */
public class Example
{
    public static void main ( String[] args )
    {
        BasicConfigurator.configure();
        try
        {
            SerialScriptsModule module = new SerialScriptsModule();
            module.setInstanceId( "example" );
            EchoScript container = new EchoScript();
            module.setContainerScript( container );
            module.initializeFromElement( XmlUtils.dom4jElementFromFile( args[0] ) );
            module.initialize();
            new File( args[1] ).mkdirs();
            Configuration c = new Configuration();
            c.addProperty( new Property( "base.working.dir", args[1] ) );
            module.resolve( c );
            module.activate( new HeirarchicalProgressMonitor( null, "example", 100, true ) );
            System.out.println( module.asElement().asXML() );
            Property[] output = container.getRequiredOutput();
            for( int i = 0; i < output.length; i++ )
            {
                System.out.println( output[i].getName() + " = " + output[i].getValue() );
            }
        }
        catch( Exception e )
        {
            // Any failure, including fewer than two arguments, prints the message with the cause's
            // message appended when there is one, then exits with status 1.
            System.err.println( e.getCause() == null ? e.getMessage()
                    : e.getMessage() + ": " + e.getCause().getMessage() );
            System.exit( 1 );
        }
    }
}
