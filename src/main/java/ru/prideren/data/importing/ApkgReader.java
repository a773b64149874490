/*
 * Turns an unpacked Anki package into words for import. readFields unzips the package into a fixed
 * cache folder and lists its note fields with sample values. readWords then reads the notes from
 * that same folder, maps each through an ApkgWordMapper and attaches its media, and cleanUp
 * deletes the folder. readWords does not unzip, so readFields must have run on the package first.
 * Notes come from the SQLite collection, whose note-type JSON gives each type's field names, and
 * the media map links names in note HTML to the numbered files beside it.
 */
package ru.prideren.data.importing;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.core.text.HtmlCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.db.CachedFile;
import app.data.db.FrequencyDictionary;
import app.data.db.PictureRecord;
import app.ui.WordPictureLoader;

import importer.EditWordAdapter;
import importer.ImportedData;

import io.reactivex.Completable;
import io.reactivex.Single;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;

import util.ProgressListener;
import util.UriFiles;

/**
 * Reads an Anki deck package (.apkg): a zip with the collection's SQLite database
 * (collection.anki21, or collection.anki2) and its media files, numbered, with a "media" JSON
 * object naming them. The package is unpacked into the cache, where cleanUp removes it. A note's
 * fields are plain text here; its first picture and its recordings ([sound:...]) come with its
 * word. The pictures are in the package, so the picture loader is not needed.
 */
public class ApkgReader {

    /**
     * Captures the double-quoted src of an img tag, e.g. cat.jpg from <img class="x"
     * src="cat.jpg">.
     */
    private static final Pattern PICTURE = Pattern.compile("<img[^>]*src=\"([^\"]+)\"");
    /**
     * Captures the media name inside an Anki sound tag: [sound:cat.mp3] gives cat.mp3, and the
     * name ends at the first ']'.
     */
    private static final Pattern SOUND = Pattern.compile("\\[sound:([^\\]]+)\\]");

    private final Context context;
    private final AppSettingsPreferences preferences;

    public ApkgReader(Context context, AppSettingsPreferences preferences, WordPictureLoader pictureLoader) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * Every call gives the same folder, which is how readFields, readWords and cleanUp reach the
     * one unpacked package.
     */
    private File dir() {
        return new File(context.getCacheDir(), "apkg_import");
    }

    /**
     * Unpacks the deck and gives its fields by name (of every note type, in their order), each with
     * the first non-empty value a note has for it.
     */
    public Single<Map<String, Field>> readFields(Uri uri) {
        return Single.fromCallable(() -> {
            // unzip empties the folder first, so fields from an earlier package never mix in.
            RewordCategoryExporterImporter.unzip(context, uri, dir());
            Map<String, Field> fields = new LinkedHashMap<>();
            for (ApkgNote note : readNotes()) {
                for (Map.Entry<String, String> field : note.fields.entrySet()) {
                    // A field is put when it is new or when its sample is still empty: if Front is
                    // empty in the first note and cat in the second, the sample becomes cat.
                    // Putting an existing key keeps its place in the LinkedHashMap, so the order
                    // stays that of first appearance.
                    if (!fields.containsKey(field.getKey()) || fields.get(field.getKey()).example.isEmpty()) {
                        fields.put(field.getKey(), new Field(field.getKey(), field.getValue()));
                    }
                }
            }
            return fields;
        });
    }

    /**
     * The unpacked deck's notes as words, mapped so; notes without a word are left out. The
     * category is named after the file.
     */
    public Single<ImportedData> readWords(Uri uri, ApkgWordMapper mapper, ProgressListener listener) {
        return Single.fromCallable(() -> {
            // Reads the folder readFields unpacked; nothing is unzipped here.
            Map<String, String> media = readMedia();
            List<ApkgNote> notes = readNotes();
            List<EditWordAdapter> words = new ArrayList<>();
            for (int i = 0; i < notes.size(); i++) {
                Word word = mapper.toWord(notes.get(i), preferences.getLanguage());
                // A note whose mapped word is null or empty gives no entry but still counts toward
                // progress.
                if (word.getWord() != null && !word.getWord().isEmpty()) {
                    words.add(withMedia(word, notes.get(i).raw, media));
                }
                // Progress runs from 1/n to exactly 1.0 at the last note; with no notes the loop
                // body never runs, so there is no division by zero.
                listener.onProgress((i + 1) / (float) notes.size());
            }
            return new ImportedData(new FrequencyDictionary(UriFiles.baseName(context, uri), false, false, "",
                    0L, "custom", null, null), words);
        });
    }

    public Completable cleanUp() {
        return Completable.fromAction(() -> RewordCategoryExporterImporter.delete(dir()));
    }

    private List<ApkgNote> readNotes() {
        // The anki21 collection is preferred, and collection.anki2 is read only when it is absent.
        File database = new File(dir(), "collection.anki21");
        if (!database.exists()) {
            database = new File(dir(), "collection.anki2");
        }
        List<ApkgNote> notes = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            Map<String, List<String>> models = new HashMap<>();
            // col has one row, and its models column is a JSON object keyed by note type id, each
            // type with a flds array.
            try (Cursor cursor = db.rawQuery("SELECT models FROM col", null)) {
                cursor.moveToFirst();
                JsonObject json = new JsonParser().parse(cursor.getString(0)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> model : json.entrySet()) {
                    // TreeMap sorts a note type's fields by their ord, so the names list lines up
                    // with the positions of the values in a note.
                    Map<Integer, String> names = new TreeMap<>();
                    for (JsonElement field : model.getValue().getAsJsonObject().getAsJsonArray("flds")) {
                        names.put(field.getAsJsonObject().get("ord").getAsInt(), field.getAsJsonObject().get("name").getAsString());
                    }
                    models.put(model.getKey(), new ArrayList<>(names.values()));
                }
            }
            // Notes come in ascending id order, which readFields' choice of samples and the
            // progress count follow.
            try (Cursor cursor = db.rawQuery("SELECT id, mid, flds FROM notes ORDER BY id", null)) {
                while (cursor.moveToNext()) {
                    // mid is read as a string to match the model JSON keys; an unknown mid gives
                    // null names and so a note with no fields.
                    List<String> names = models.get(cursor.getString(1));
                    String[] values = cursor.getString(2).split("\u001f", -1);
                    Map<String, String> fields = new LinkedHashMap<>();
                    // Stops at the shorter of names and values, so a note with extra or missing
                    // values does not throw.
                    for (int i = 0; names != null && i < names.size() && i < values.length; i++) {
                        fields.put(names.get(i), plainText(values[i]));
                    }
                    // The raw flds string is kept so withMedia can still find the img and sound
                    // tags that plainText removes.
                    notes.add(new ApkgNote(cursor.getLong(0), fields, cursor.getString(2)));
                }
            }
        }
        return notes;
    }

    /**
     * Media file name to its numbered file in the package.
     */
    private Map<String, String> readMedia() throws Exception {
        Map<String, String> media = new HashMap<>();
        File file = new File(dir(), "media");
        // Without a media file the map is empty and no note gets a picture or recordings.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                JsonObject json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    // The package file maps number to name; it is inverted so names found in note
                    // HTML find their file: {"0": "cat.jpg"} gives cat.jpg to 0.
                    media.put(entry.getValue().getAsString(), entry.getKey());
                }
            }
        }
        return media;
    }

    private EditWordAdapter withMedia(Word word, String raw, Map<String, String> media) throws Exception {
        Matcher picture = PICTURE.matcher(raw);
        // Only the first img tag is looked at; if its name is not in the media map the word gets
        // no picture, even when a later img would match.
        String pictureName = picture.find() && media.containsKey(picture.group(1)) ? picture.group(1) : null;
        List<CachedFile> sounds = new ArrayList<>();
        Matcher sound = SOUND.matcher(raw);
        // Each sound tag with a known name is read whole into memory; a name repeated in the note
        // is read and added again.
        while (sound.find()) {
            if (media.containsKey(sound.group(1))) {
                try (InputStream in = new FileInputStream(new File(dir(), media.get(sound.group(1))))) {
                    sounds.add(new CachedFile(sound.group(1), true, UriFiles.readBytes(in), null));
                }
            }
        }
        // The picture is passed as a record named after its media name, plus the numbered file in
        // the unpacked folder that holds its bytes.
        return new EditWordAdapter(word, pictureName != null ? new PictureRecord(null, pictureName, pictureName, null, true) : null,
                pictureName != null ? new File(dir(), media.get(pictureName)) : null, sounds);
    }

    private static String plainText(String html) {
        // Sound and img tags are removed before the HTML becomes text, so neither leaves text
        // behind: <b>cat</b>[sound:cat.mp3] becomes cat.
        return HtmlCompat.fromHtml(SOUND.matcher(html).replaceAll("").replaceAll("<img[^>]*>", ""),
                HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /**
     * A field of the deck's notes, with a value to recognise it by.
     */
    public static class Field {
        public final String name;
        /**
         * The first non-empty value seen, or empty when no note has one.
         */
        public final String example;

        public Field(String name, String example) {
            this.name = name;
            this.example = example;
        }
    }

    /**
     * A note: its id and its fields by name, as plain text.
     */
    public static class ApkgNote {
        public final Long id;
        public final Map<String, String> fields;
        /**
         * The note's fields as stored, with their HTML and media tags, used only inside this
         * package.
         */
        final String raw;

        ApkgNote(Long id, Map<String, String> fields, String raw) {
            this.id = id;
            this.fields = fields;
            this.raw = raw;
        }
    }
}
