package importer;

import app.data.db.CachedFile;
import app.data.db.PictureRecord;

import java.io.File;
import java.util.List;

import ru.prideren.data.entities.db.Word;

/**
 * An imported word with what comes with it: its picture (kept in imageFile when the importer
 * wrote it to a file) and its recordings.
 */
public class EditWordAdapter {

    public final Word word;
    public final PictureRecord picture;
    public final File imageFile;
    public final List<CachedFile> files;

    public EditWordAdapter(Word word, PictureRecord picture, File imageFile, List<CachedFile> files) {
        this.word = word;
        this.picture = picture;
        this.imageFile = imageFile;
        this.files = files;
    }
}
