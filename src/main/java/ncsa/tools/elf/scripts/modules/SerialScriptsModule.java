/*
 * Runs a configured list of scripts one after another as a single container module.
 * initializeFromElement stores the child XML elements, and initialize turns them into script
 * objects, giving each one a child instance id. resolve then gives each script a runtime
 * directory, the environment properties and a script name on the parent configuration.
 * wrappedActivate runs the scripts in list order, handing each script's required output to the
 * next one. The module's state is shared through the element and script lists, so
 * initializeFromElement must come before initialize, and initialize before resolve and activation.
 */
package ncsa.tools.elf.scripts.modules;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ncsa.tools.common.eclipse.descriptors.exceptions.UnknownExtensionException;
import ncsa.tools.common.eclipse.descriptors.types.BaseDescriptorHelper;
import ncsa.tools.common.resolvable.exceptions.PropertyResolutionException;
import ncsa.tools.common.types.Configuration;
import ncsa.tools.common.types.Property;
import ncsa.tools.common.util.XmlUtils;
import ncsa.tools.elf.core.ElfPlatform;
import ncsa.tools.elf.core.ExecutionContainerModule;
import ncsa.tools.elf.core.IElfManager;
import ncsa.tools.elf.core.IIdentityManager;
import ncsa.tools.elf.core.IScript;
import ncsa.tools.elf.core.exceptions.ActivationException;
import ncsa.tools.elf.core.exceptions.InitializationException;
import ncsa.tools.elf.core.exceptions.ScriptExecutionException;
import ncsa.tools.elf.core.types.HeirarchicalProgressMonitor;
import ncsa.tools.elf.core.utils.Debug;
import ncsa.tools.elf.logging.LoggingActivator;
import ncsa.tools.elf.osgi.ScriptsActivator;
import ncsa.tools.trebuchet.core.Trebuchet;
import ncsa.tools.trebuchet.core.types.TrebuchetConfiguration;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Plugin;

/**
 * A container module that will execute its configured scripts in a serial
 * fashion
 */
public class SerialScriptsModule extends ExecutionContainerModule
{

    private final Logger logger = LoggingActivator.getDefault()
                                                  .getLogger( SerialScriptsModule.class );
    public static final String ID = SerialScriptsModule.class.getName();

    public static final String TAG_SELF = "serial-scripts";

    public static final String TAG_SEPARATE = "separate-script-dirs";

    private boolean separateScriptRuntimeDirs = false;

    /**
     * Child elements read by initializeFromElement, each detached from its source parent;
     * createScripts builds scripts from them and asElement writes them back out.
     */
    private List elements = new LinkedList();

    /**
     * Scripts in execution order. Scripts passed to addScript before initialize come ahead of
     * those createScripts appends from elements.
     */
    private List scripts = new LinkedList();

    /**
     * Total progress units shared evenly among the scripts during activation.
     */
    private int totalWorked = 100;

    /**
     * Holds the runtime.dir property made for the last script that resolve handled.
     */
    private Property runtimeDir;

    /**
     * The explicit type of this script, wrapped around each script element.
     */
    private String explicitType;

    protected int getTotalWorked ()
    {
        return totalWorked;
    }

    protected void wrappedActivate( IProgressMonitor monitor )
            throws ActivationException
    {

        // We execute the scripts serially: the output parameters of any
        // script are the input parameters of the next

        Property[] requiredOutput = containerScript.getRequiredOutput();
        // With an empty list the loop body never runs, so the division by scripts.size() is never
        // reached and the container's required output is set back unchanged.
        for( Iterator i = scripts.iterator(); i.hasNext(); )
        {
            IScript s = (IScript)i.next();
            try
            {
                s.setContainerScript( containerScript );
                s.setRequiredOutput( requiredOutput );
                // Each script gets an equal integer share of the progress units. With 100 units
                // and 3 scripts, each gets 33 and one unit goes unused.
                s.execute( new HeirarchicalProgressMonitor(
                        (HeirarchicalProgressMonitor)monitor, s.getInstanceId(),
                        (getTotalWorked() / scripts.size()),
                        ((HeirarchicalProgressMonitor)monitor).isLogEnabled() ) );
                // The array this script returns becomes the required output for the next script,
                // which is how results flow along the chain.
                requiredOutput = s.getRequiredOutput();
            }
            catch( ScriptExecutionException e )
            {
                Debug.error( this,
                        "SerialScriptsModule caught ScriptExecutionException",
                        e );
                // The first failing script stops the chain, so the scripts after it never run.
                throw new ActivationException( 1,
                        "Failed executing script", e );
            }
        }
        containerScript.setRequiredOutput( requiredOutput );
    }

    protected String getModuleName ()
    {
        return "SerialScripts";
    }

    public void initialize () throws InitializationException
    {
        logger.debug( "Initializing..." );

        // Order matters here: ids and script initialization need the script objects that
        // createScripts builds.
        createScripts();
        initializeScripts();
    }

    public void resolve ( Configuration parent )
            throws PropertyResolutionException
    {
        logger.debug( "Resolving..." );

        // Each script is resolved against the parent configuration, with
        // its own script name and runtime dir properties added first
        int index = 0;

        IIdentityManager iManager = ElfPlatform.getInstance().getIdentityManager();
        Property[] envProps = null;
        // A null list from the manager is treated as having no environment properties.
        List l = ((IElfManager)iManager).getEnvironmentProperties();
        if( l != null )
        {
            envProps = (Property[])l.toArray( new Property[0] );
        }
        else
        {
            envProps = new Property[0];
        }

        for( Iterator i = scripts.iterator(); i.hasNext(); )
        {
            IScript s = (IScript)i.next();
            String name = s.getName();
            if( name == null )
            {
                name = "OgreScript";
            }

            // A suffix is added only when there are several scripts. With two scripts, the first
            // unnamed and the second named "x", the names become "OgreScript-0" and "x-1", under
            // properties "script-0" and "script-1". A single script keeps its bare name under
            // "script-0".
            if( scripts.size() > 1 )
            {
                name += "-" + index;
            }
            Property scriptProperty = new Property( "script-" + index++, name );

            // The runtime dir is the base.working.dir, or a subdirectory
            // named after the script when separateScriptRuntimeDirs is set
            Property workDir = parent.getProperty( "base.working.dir" );
            // This is checked once per script, so with no scripts a missing working directory does
            // not raise an error.
            if( workDir == null )
            {
                throw new PropertyResolutionException(
                        "Base working directory not set" );
            }
            if( separateScriptRuntimeDirs )
            {
                File dir = new File( workDir.getValue(), name );
                dir.mkdirs();
                runtimeDir = new Property( "runtime.dir",
                        dir.getAbsolutePath() );
            }
            else
            {
                runtimeDir = new Property( "runtime.dir",
                        workDir.getValue() );
            }
            // These properties are added to the shared parent just before s.resolve, so each
            // script resolves against the runtime.dir and script name made for it.
            parent.addProperty( runtimeDir );
            for( int j = 0; j < envProps.length; j++ )
            {
                parent.addProperty( envProps[j] );
            }
            parent.addProperty( scriptProperty );
            s.resolve( parent );
        }
    }

    public Element asElement ()
    {
        Element e = new DefaultElement( TAG_SELF );

        if( explicitType != null )
        {
            e.addAttribute( "type", explicitType );
        }
        if( separateScriptRuntimeDirs )
        {
            e.addAttribute( TAG_SEPARATE, "true" );
        }
        // Elements read by initializeFromElement are written back as they were read, not as the
        // scripts built from them.
        if( !elements.isEmpty() )
        {
            for( Iterator i = elements.iterator(); i.hasNext(); )
            {
                Element element = (Element)i.next();
                // Detached first: an earlier result or a type wrapper may still hold it.
                element.setParent( null );
                e.add( element );
            }
            return e;
        }
        for( Iterator i = scripts.iterator(); i.hasNext(); )
        {
            IScript s = (IScript)i.next();
            e.add( s.asElement() );
        }
        return e;
    }

    public void initializeFromElement ( Element element )
    {
        // Both lists are cleared, so scripts added earlier through addScript are dropped and only
        // this element's children will be built.
        elements.clear();
        scripts.clear();

        explicitType = element.attributeValue( "type" );

        String v = element.attributeValue( TAG_SEPARATE );
        if( v != null )
        {
            // When the attribute is absent, the current setting stays as it is. Only the string
            // "true", in any case, turns the setting on.
            separateScriptRuntimeDirs = Boolean.valueOf( v ).booleanValue();
        }
        for( Iterator i = element.elementIterator(); i.hasNext(); )
        {
            Element e = (Element)i.next();
            // Detached so the element can later be re-parented under a type wrapper or the
            // asElement result.
            e.setParent( null );
            elements.add( e );
        }
    }

    public void addScript ( IScript script )
    {
        scripts.add( script );
    }

    public Plugin getPlugin ()
    {
        return ScriptsActivator.getDefault();
    }

    private void createScripts () throws InitializationException
    {
        for( Iterator i = elements.iterator(); i.hasNext(); )
        {
            Element e = (Element)i.next();
            try
            {
                // A loadFromFile element is replaced by the script element
                // read from the referenced file
                if( e.getName().equals( "loadFromFile" ) )
                {
                    String v = e.attributeValue( "uri" );
                    // The root element parsed from the referenced file takes the place of the
                    // loadFromFile element, and it is this element that gets wrapped and created.
                    e = getScriptElementFromFile( v );
                    Debug.debug( this, "Loaded script from file " + v );
                }
                // If we were given an explicit type, we use that, regardless
                // of what is in the element itself
                if( explicitType != null )
                {
                    Element explicit = new DefaultElement( explicitType );
                    // The element is re-parented under the wrapper, but the element list still
                    // refers to it. This is why asElement detaches each element again.
                    e.setParent( null );
                    explicit.add( e );
                    e = explicit;
                }
                // The wrapper or element tag picks the matching extension under the scriptType
                // extension point.
                IScript m = (IScript)BaseDescriptorHelper.createUserFacingFrom(
                        e, "ncsa.tools.elf.scripts.scriptType" );
                scripts.add( m );
                Debug.debug( this,
                        "Added script for " + e.getName() );
            }
            catch( UnknownExtensionException ex )
            {
                Debug.error( this, "Failed to find script for tag: "
                        + e.getName(), ex );
                throw new InitializationException( 1,
                        "Failed to find script for tag: "
                        + e.getName(), ex );
            }
            catch( Throwable t )
            {
                // Any failure other than an unknown tag, including a failed transfer, a parse
                // error or a created object that is not an IScript, is reported with this message.
                Debug.error( this, "Failed to load script from file", t );
                throw new InitializationException( 1,
                        "Failed to load script from file", t );
            }
        }
    }

    private Element getScriptElementFromFile ( String path )
            throws Throwable
    {
        TrebuchetConfiguration c = new TrebuchetConfiguration();
        c.addBooleanProperty( "overwrite", true );
        // The uri is handed to Trebuchet with the bootstrap home directory and an overwrite flag
        // set to true. The file it returns is then parsed.
        File file = Trebuchet.maybeTransfer( path, new File(
                ElfPlatform.getInstance().getBootstrapHome() ), false, c );
        return XmlUtils.dom4jElementFromFile( file.getAbsolutePath() );
    }

    private void initializeScripts () throws InitializationException
    {
        for( Iterator i = scripts.iterator(); i.hasNext(); )
        {
            IScript m = (IScript)i.next();
            String scriptName = m.getName();
            if( StringUtils.isEmpty( scriptName ) )
            {
                String cl = m.getClass().getName();
                // For a script with no name, the simple class name is used instead:
                // "a.b.FooScript" becomes "FooScript". A class with no package keeps its full
                // name, because lastIndexOf gives -1.
                scriptName = cl.substring( cl.lastIndexOf( "." ) + 1 );
            }

            // The id is assigned before initialize so the script already has its identity while it
            // initializes.
            m.setInstanceId( ElfPlatform.getInstance().getIdentityManager().getIdForChild(
                    getInstanceId(), "script", scriptName ) );

            m.initialize();
        }
    }

    public boolean isSeparateScriptRuntimeDirs ()
    {
        return separateScriptRuntimeDirs;
    }

    public void setSeparateScriptRuntimeDirs (
            boolean separateScriptRuntimeDirs )
    {
        this.separateScriptRuntimeDirs = separateScriptRuntimeDirs;
    }

}
