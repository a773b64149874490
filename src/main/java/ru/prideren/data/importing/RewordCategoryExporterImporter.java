/*
 * Imports and exports a category as a zip. importFrom unpacks the zip into a fixed cache folder,
 * parses category.json and turns each entry into a word with its picture file and recordings.
 * cleanUp deletes that folder, and ApkgReader also uses the static unzip and delete. export reads
 * a category and its words from the repository, writes pictures and sounds as zip entries first
 * and category.json last, and returns the zip file. Paths in the JSON are relative to the zip root
 * and are checked to stay inside the unpacked folder before use.
 */
package ru.prideren.data.importing;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.data.db.CachedFile;
import app.data.db.FrequencyDictionary;
import app.data.db.PictureRecord;

import importer.EditWordAdapter;
import importer.ImportedData;

import io.reactivex.Completable;
import io.reactivex.Single;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

import sorting.SortOrder;

import util.ProgressListener;
import util.UriFiles;

/**
 * The app's own category file: a zip holding category.json ({"title", "description", "words":
 * [{"word", "transcription", "translation", "picture", "sounds": [...]}]}) and the pictures and
 * recordings it names by their paths in the zip. It is unpacked into the cache, where cleanUp
 * removes it once the import is over.
 */
public class RewordCategoryExporterImporter {

    private final CategoriesRepository repository;
    private final AppSettingsPreferences preferences;
    private final Context context;

    public RewordCategoryExporterImporter(CategoriesRepository repository, AppSettingsPreferences preferences, Context context) {
        this.repository = repository;
        this.preferences = preferences;
        this.context = context;
    }

    private File dir() {
        return new File(context.getCacheDir(), "reword_import");
    }

    public Single<ImportedData> importFrom(Uri uri, ProgressListener listener) {
        return Single.fromCallable(() -> {
            File dir = dir();
            unzip(context, uri, dir);
            JsonObject category;
            try (InputStream in = new FileInputStream(new File(dir, "category.json"))) {
                category = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            JsonArray items = category.getAsJsonArray("words");
            List<EditWordAdapter> words = new ArrayList<>(items.size());
            for (JsonElement element : items) {
                words.add(toWord(element.getAsJsonObject(), dir));
                // words.size() already counts the entry just added, so progress goes from 1/n to
                // 1.0; an empty array never reaches this line.
                listener.onProgress(words.size() / (float) items.size());
            }
            return new ImportedData(new FrequencyDictionary(text(category, "title"), false, false,
                    text(category, "description"), 0L, "custom", null, null), words);
        });
    }

    /**
     * Writes the category in this format, with its words' stored pictures and recordings, to
     * shared/NAME.reword in the cache (NAME: the title with only letters, digits, spaces, '-' and
     * '_' kept), from where it is shared.
     */
    public Single<File> export(String title) {
        return Single.fromCallable(() -> {
            // This runs inside fromCallable, so blocking on the repository here happens on
            // whatever scheduler the caller subscribes on.
            FrequencyDictionary category = repository.getCategory(title).blockingGet();
            File file = new File(new File(context.getCacheDir(), "shared"),
                    title.replaceAll("[^\\p{L}\\p{N} _-]", "_") + ".reword");
            // mkdirs is needed the first time, when the shared folder does not exist yet.
            file.getParentFile().mkdirs();
            JsonArray words = new JsonArray();
            // A recording that several words share goes into the zip once.
            Set<String> written = new HashSet<>();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
                for (Word word : repository.getCategoryWords(title, SortOrder.ADDED, false).blockingGet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("word", word.getWord());
                    item.addProperty("transcription", word.getTranscription());
                    item.addProperty("translation", preferences.getLanguage().getTranslation(word));
                    // Pictures are stored as pictures/<word id>.jpg, so each word gets its own
                    // entry and distinct ids keep the names distinct.
                    byte[] picture = word.getPictureId() != null ? repository.getPictureData(word.getPictureId()) : null;
                    if (picture != null) {
                        item.addProperty("picture", put(zip, "pictures/" + word.getId() + ".jpg", picture));
                    }
                    JsonArray sounds = new JsonArray();
                    for (CachedFile sound : repository.getSoundFiles(word.getId(), null, true, true).blockingGet()) {
                        String path = "sounds/" + sound.getFileName();
                        // Set.add is false for a path already written, and the word then only
                        // refers to it, since ZipOutputStream rejects a second entry with the same
                        // name.
                        sounds.add(written.add(path) ? put(zip, path, sound.getContent()) : path);
                    }
                    item.add("sounds", sounds);
                    words.add(item);
                }
                JsonObject json = new JsonObject();
                json.addProperty("title", title);
                json.addProperty("description", category.getDescription());
                json.add("words", words);
                // category.json goes in last, once every word's media paths are known.
                put(zip, "category.json", json.toString().getBytes(StandardCharsets.UTF_8));
            }
            return file;
        });
    }

    /**
     * Returns the path so it can go straight into the JSON that refers to the entry.
     */
    private static String put(ZipOutputStream zip, String path, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(path));
        zip.write(data);
        zip.closeEntry();
        return path;
    }

    public Completable cleanUp() {
        return Completable.fromAction(() -> delete(dir()));
    }

    private EditWordAdapter toWord(JsonObject item, File dir) throws Exception {
        Word word = new Word();
        word.setWord(text(item, "word"));
        word.setTranscription(text(item, "transcription"));
        preferences.getLanguage().setTranslation(word, text(item, "translation"));
        String picture = text(item, "picture");
        // Canonical paths resolve .. and links, so a picture such as ../x.jpg lands outside the
        // folder and is dropped. The trailing separator keeps /cache/reword_import_old from
        // passing as inside /cache/reword_import.
        if (picture != null && !new File(dir, picture).getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            picture = null;
        }
        List<CachedFile> sounds = new ArrayList<>();
        if (item.has("sounds")) {
            for (JsonElement sound : item.getAsJsonArray("sounds")) {
                File file = new File(dir, sound.getAsString());
                // Each sound outside the folder is skipped on its own, and the rest of the list
                // still imports.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                try (InputStream in = new FileInputStream(file)) {
                    // The stored name is the last path part: sounds/cat.mp3 becomes cat.mp3.
                    sounds.add(new CachedFile(new File(sound.getAsString()).getName(), true, UriFiles.readBytes(in), null));
                }
            }
        }
        return new EditWordAdapter(word, picture != null ? new PictureRecord(null, picture, picture, null, true) : null,
                picture != null ? new File(dir, picture) : null, sounds);
    }

    private static String text(JsonObject object, String name) {
        // Missing keys and JSON nulls both give null; other values are read as strings.
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    /**
     * Unpacks the zip into dir, emptied first; entries that would land outside it are skipped.
     */
    static void unzip(Context context, Uri uri, File dir) throws Exception {
        // Emptying first keeps the files of an earlier package from being read as part of this
        // one.
        delete(dir);
        try (ZipInputStream zip = new ZipInputStream(context.getContentResolver().openInputStream(uri))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // Directory entries are skipped, because each file's parent folders are made just
                // below.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) || entry.isDirectory()) {
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Reads from a ZipInputStream end at the current entry's end, so readBytes
                    // takes just this entry.
                    out.write(UriFiles.readBytes(zip));
                }
            }
        }
    }

    static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a folder must be empty before it can be deleted.
        file.delete();
    }
}
