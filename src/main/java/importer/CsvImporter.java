package importer;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.db.FrequencyDictionary;

import io.reactivex.Single;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.R;

import util.ProgressListener;
import util.UriFiles;

/**
 * Reads words from a CSV file: a line per word, "word,translation" with an optional third column
 * for the transcription. The separator is a tab if the first line has one, else a semicolon if it
 * has one, else a comma; fields may be quoted ("a, b", with "" for a quote). Blank lines are
 * skipped; a line without a word and a translation stops the import with an error that names it.
 * The category is named after the file.
 */
public class CsvImporter {

    private final Context context;
    private final AppSettingsPreferences preferences;

    public CsvImporter(Context context, AppSettingsPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    public Single<ImportedData> importFrom(Uri uri, ProgressListener listener) {
        return Single.fromCallable(() -> {
            List<String> lines = readLines(uri);
            char separator = separatorOf(lines.isEmpty() ? "" : lines.get(0));
            List<EditWordAdapter> words = new ArrayList<>();
            for (int i = 0; i < lines.size(); i++) {
                if (!lines.get(i).trim().isEmpty()) {
                    words.add(new EditWordAdapter(toWord(split(lines.get(i), separator), i + 1), null, null,
                            Collections.emptyList()));
                }
                listener.onProgress((i + 1) / (float) lines.size());
            }
            return new ImportedData(new FrequencyDictionary(UriFiles.baseName(context, uri), false, false, "",
                    0L, "custom", null, null), words);
        });
    }

    private List<String> readLines(Uri uri) throws IOException {
        List<String> lines = new ArrayList<>();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(lines.isEmpty() ? line.replace("\uFEFF", "") : line);
            }
        }
        return lines;
    }

    private Word toWord(List<String> fields, int lineNumber) {
        if (fields.size() < 2 || fields.get(0).isEmpty() || fields.get(1).isEmpty()) {
            throw new IllegalArgumentException(context.getString(R.string.import_csv_malformed_line, lineNumber));
        }
        Word word = new Word();
        word.setWord(fields.get(0));
        preferences.getLanguage().setTranslation(word, fields.get(1));
        if (fields.size() > 2 && !fields.get(2).isEmpty()) {
            word.setTranscription(fields.get(2));
        }
        return word;
    }

    private static char separatorOf(String line) {
        for (char c : new char[] {'\t', ';', ','}) {
            if (line.indexOf(c) >= 0) {
                return c;
            }
        }
        return ',';
    }

    /**
     * The line's fields, trimmed.
     */
    private static List<String> split(String line, char separator) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                field.append('"');
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == separator && !quoted) {
                fields.add(field.toString().trim());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString().trim());
        return fields;
    }
}
