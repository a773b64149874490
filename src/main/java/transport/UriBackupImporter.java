package transport;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a backup to a document the user picked (a Storage Access Framework Uri), replacing
 * what it held.
 */
public class UriBackupImporter {

    private final Context context;

    public UriBackupImporter(Context context) {
        this.context = context;
    }

    public void write(InputStream src, Uri uri) throws IOException {
        try (OutputStream out = context.getContentResolver().openOutputStream(uri, "wt")) {
            if (out == null) {
                throw new FileNotFoundException("Could not open " + uri + " for writing");
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = src.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
