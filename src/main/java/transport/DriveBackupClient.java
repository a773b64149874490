package transport;

import android.util.Pair;

import com.google.api.client.http.InputStreamContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * The backup on Google Drive: one file, reword_cs.backup, in the app's own hidden folder
 * (appDataFolder). A new backup replaces the content of the one there.
 */
public class DriveBackupClient {

    static final String FILE_NAME = "reword_cs.backup";
    private static final String FOLDER = "appDataFolder";
    private static final String MIME_TYPE = "application/octet-stream";

    public void upload(InputStream src, Drive drive) throws IOException {
        InputStreamContent content = new InputStreamContent(MIME_TYPE, src);
        File existing = find(drive);
        if (existing != null) {
            drive.files().update(existing.getId(), new File(), content).execute();
        } else {
            File file = new File()
                    .setName(FILE_NAME)
                    .setMimeType(MIME_TYPE)
                    .setParents(Collections.singletonList(FOLDER));
            drive.files().create(file, content).setFields("id").execute();
        }
    }

    /**
     * The backup file and a stream of its content, which the caller closes.
     */
    public Pair<File, InputStream> download(Drive drive) throws IOException {
        File file = find(drive);
        if (file == null) {
            throw new FileNotFoundException("No backup on Google Drive");
        }
        return Pair.create(file, drive.files().get(file.getId()).executeMediaAsInputStream());
    }

    /**
     * The latest backup file, or null.
     */
    private File find(Drive drive) throws IOException {
        FileList files = drive.files().list()
                .setSpaces(FOLDER)
                .setQ("name = '" + FILE_NAME + "' and trashed = false")
                .setOrderBy("modifiedTime desc")
                .setFields("files(id, name, modifiedTime)")
                .execute();
        return files.getFiles() == null || files.getFiles().isEmpty() ? null : files.getFiles().get(0);
    }
}
