package ncsa.tools.trebuchet.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import ncsa.tools.trebuchet.core.types.TrebuchetConfiguration;

/**
 * Stand-in for the transfer library: copies a local path or a URL that Java opens.
 */
public class Trebuchet
{
    /**
     * Copies source into directory under its own name, keeping a copy already there unless the
     * configuration's overwrite is true. This stand-in does not use the flag.
     */
    public static File maybeTransfer ( String source, File directory, boolean flag,
            TrebuchetConfiguration c ) throws IOException
    {
        URL url = source.contains( ":/" ) ? new URL( source ) : new File( source ).toURI().toURL();
        String path = url.getPath();
        File target = new File( directory, path.substring( path.lastIndexOf( '/' ) + 1 ) );
        if( !target.exists() || c.getBooleanProperty( "overwrite" ) )
        {
            directory.mkdirs();
            try( InputStream in = url.openStream() )
            {
                Files.copy( in, target.toPath(), StandardCopyOption.REPLACE_EXISTING );
            }
        }
        return target;
    }
}
