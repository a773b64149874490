// Not a library class: the word side of the backend stand-in. Autocomplete and picture suggestions
// come from a small list of Czech words (the course's words) with their translations; the pictures
// are plain coloured squares this server draws and serves itself; mistake reports are stored
// (tests read them with mistakeReports).
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class WordStore {

    static final class Entry {
        final String word;
        final String transcription;
        final String partOfSpeech;
        final String example;
        /** Translation, and the example's translation, per two-letter language code. */
        final Map<String, String[]> translations = new LinkedHashMap<>();

        Entry(String word, String transcription, String partOfSpeech, String example) {
            this.word = word;
            this.transcription = transcription;
            this.partOfSpeech = partOfSpeech;
            this.example = example;
        }

        Entry in(String lang, String translation, String exampleTranslation) {
            translations.put(lang, new String[] {translation, exampleTranslation});
            return this;
        }
    }

    private static final int MAX_AUTOCOMPLETE = 10;
    private static final int PICTURES_PER_WORD = 3;
    private static final int PICTURE_SIZE = 96;
    private static final int THUMB_SIZE = 32;

    private final List<Entry> words = new ArrayList<>();
    private final List<Map<String, String>> mistakeReports = new ArrayList<>();

    WordStore() {
        words.add(new Entry("jablko", "ˈjablko", "noun", "Jablko denně.")
                .in("en", "apple", "An apple a day.").in("ru", "яблоко", "Яблоко в день.")
                .in("de", "Apfel", "Ein Apfel am Tag."));
        words.add(new Entry("jablečný", "ˈjablɛtʃniː", "adjective", "Jablečný koláč.")
                .in("en", "apple", "Apple pie.").in("ru", "яблочный", "Яблочный пирог.")
                .in("de", "Apfel-", "Apfelkuchen."));
        words.add(new Entry("kniha", "ˈkɲɪɦa", "noun", "Čtu knihu.")
                .in("en", "book", "I read a book.").in("ru", "книга", "Я читаю книгу.")
                .in("de", "Buch", "Ich lese ein Buch."));
        words.add(new Entry("kočka", "ˈkotʃka", "noun", "Kočka spí.")
                .in("en", "cat", "The cat sleeps.").in("ru", "кошка", "Кошка спит.")
                .in("de", "Katze", "Die Katze schläft."));
        words.add(new Entry("pes", "pɛs", "noun", "Pes štěká.")
                .in("en", "dog", "The dog barks.").in("ru", "собака", "Собака лает.")
                .in("de", "Hund", "Der Hund bellt."));
        words.add(new Entry("přítel", "ˈpr̝iːtɛl", "noun", "Je to můj přítel.")
                .in("en", "friend", "He is my friend.").in("ru", "друг", "Он мой друг.")
                .in("de", "Freund", "Er ist mein Freund."));
        words.add(new Entry("dům", "duːm", "noun", "Náš dům je starý.")
                .in("en", "house", "Our house is old.").in("ru", "дом", "Наш дом старый.")
                .in("de", "Haus", "Unser Haus ist alt."));
        words.add(new Entry("učit se", "ˈutʃɪt sɛ", "verb", "Učíme se česky.")
                .in("en", "to learn", "We learn Czech.").in("ru", "учить", "Мы учим чешский.")
                .in("de", "lernen", "Wir lernen Tschechisch."));
        words.add(new Entry("slunce", "ˈsluntsɛ", "noun", "Slunce pálí.")
                .in("en", "sun", "The sun is hot.").in("ru", "солнце", "Солнце жаркое.")
                .in("de", "Sonne", "Die Sonne ist heiß."));
        words.add(new Entry("voda", "ˈvoda", "noun", "Napij se vody.")
                .in("en", "water", "Drink some water.").in("ru", "вода", "Выпей воды.")
                .in("de", "Wasser", "Trink etwas Wasser."));
    }

    /**
     * The words that start with the query, each with its translation into lang (else into the
     * native language); words with neither are left out.
     */
    synchronized Reply autocomplete(String nativeLang, String lang, String query) {
        String prefix = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (prefix.isEmpty()) {
            return Reply.badRequest("query is required");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Entry entry : words) {
            if (items.size() == MAX_AUTOCOMPLETE || !entry.word.startsWith(prefix)) {
                continue;
            }
            String[] translation = entry.translations.get(Languages.twoLetter(lang));
            if (translation == null) {
                translation = entry.translations.get(Languages.twoLetter(nativeLang));
            }
            if (translation == null) {
                continue;
            }
            Map<String, Object> example = Reply.object("sentence", entry.example, "translation", translation[1]);
            items.add(Reply.object(
                    "word", entry.word,
                    "transcription", entry.transcription,
                    "translations", Collections.singletonList(Reply.object(
                            "translation", translation[0],
                            "part_of_speech", entry.partOfSpeech,
                            "examples", Collections.singletonList(example))),
                    "powered_by", Collections.singletonList(Reply.object(
                            "text", "Stand-in dictionary", "url", ""))));
        }
        return Reply.json(200, Reply.object("success", true, "data", items, "error", null));
    }

    /** Pictures of the words the query names or starts, perPage at a time from page 1. */
    synchronized Reply suggestPictures(String query, int page, int perPage, String baseUrl) {
        String prefix = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (prefix.isEmpty() || page < 1 || perPage < 1) {
            return Reply.badRequest("query, page and per_page are required");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Entry entry : words) {
            if (entry.word.startsWith(prefix)) {
                for (int i = 1; i <= PICTURES_PER_WORD; i++) {
                    String url = baseUrl + "word/picture/" + pictureName(entry.word) + "-" + i + ".png";
                    all.add(Reply.object("type", "url", "url", url, "thumb", url + "?size=" + THUMB_SIZE));
                }
            }
        }
        int from = Math.min(all.size(), (page - 1) * perPage);
        List<Map<String, Object>> pictures = new ArrayList<>(all.subList(from, Math.min(all.size(), from + perPage)));
        return Reply.json(200, Reply.object(
                "success", true,
                "data", Reply.object("pictures", pictures, "query", prefix),
                "error", null));
    }

    /** A picture served at word/picture/WORD-N.png (WORD in ASCII): a square in a colour of its own. */
    synchronized Reply picture(String name, String size) {
        if (!name.matches("[a-z_]+-[0-9]+\\.png")) {
            return Reply.empty(404);
        }
        int side = PICTURE_SIZE;
        if (size != null && size.matches("[0-9]{1,4}")) {
            side = Math.max(1, Math.min(512, Integer.parseInt(size)));
        }
        int rgb = name.hashCode() & 0xFFFFFF;
        return Reply.bytes(200, solidPng(side, rgb), "image/png");
    }

    /** Stores a report that names the word it is about. */
    synchronized Reply reportMistake(Map<String, String> fields) {
        if (isBlank(fields.get("wrd"))) {
            return Reply.json(200, Reply.object("success", false, "error", "The report names no word"));
        }
        mistakeReports.add(Collections.unmodifiableMap(new LinkedHashMap<>(fields)));
        return Reply.json(200, Reply.object("success", true, "error", null));
    }

    synchronized List<Map<String, String>> mistakeReports() {
        return new ArrayList<>(mistakeReports);
    }

    /** The word in plain ASCII for a picture's file name: "učit se" gives "ucit_se". */
    private static String pictureName(String word) {
        return Normalizer.normalize(word, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace(' ', '_');
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** A PNG of one colour: signature, IHDR, one IDAT with every row unfiltered, IEND. */
    private static byte[] solidPng(int side, int rgb) {
        byte[] rows = new byte[side * (1 + side * 3)];
        for (int y = 0; y < side; y++) {
            int start = y * (1 + side * 3);
            for (int x = 0; x < side; x++) {
                rows[start + 1 + x * 3] = (byte) (rgb >> 16);
                rows[start + 2 + x * 3] = (byte) (rgb >> 8);
                rows[start + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(side).putInt(side)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(typeBytes);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
