/*
 * Robolectric tests of importing words from a CSV file, an Anki deck and a shared category file.
 * pickFile goes from the vocabulary tab's import button through the import menu. It answers the
 * file picker with the file's URI and builds the screen that follows. importWords waits for that
 * screen's import button, presses it, and waits for the screen to finish. wordsIn then reads the
 * result from the database as word/translation/transcription for a category, in id order. The file
 * and apkg helpers write the input files into the app's cache directory.
 */
package ru.prideren.englishwords.importing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static ru.prideren.englishwords.TestApp.nextScreen;
import static ru.prideren.englishwords.VocabularyScreens.main;
import static ru.prideren.englishwords.VocabularyScreens.next;
import static ru.prideren.englishwords.VocabularyScreens.row;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.IdResources;
import app.scheduler.AppRouter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.greendao.database.Database;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.category.CategoryActivity;
import ru.prideren.englishwords.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @Test
    public void csvImportsIntoANewCategoryNamedAfterIt() throws Exception {
        // The blank line is skipped, and the quoted second field keeps its comma, giving a single
        // translation, to eat, to have a meal; the category takes its name, Verbs, from the file.
        File csv = file("Verbs.csv", "vidět,to see\n\n\"jíst\",\"to eat, to have a meal\"\n");
        CategoryImportActivity screen = pickFile(R.string.import_menu_csv, csv, CategoryImportActivity.class);
        importWords(screen);

        // CSV rows carry no transcription, so the third part reads null.
        assertEquals("[vidět/to see/null, jíst/to eat, to have a meal/null]", wordsIn("Verbs").toString());
    }

    @Test
    public void aMalformedLineIsReported() throws Exception {
        // The second line has a word but no translation.
        File csv = file("Broken.csv", "vidět,to see\njíst\n");
        pickFile(R.string.import_menu_csv, csv, CategoryImportActivity.class);

        // The error shows in a dialog once reading is done.
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Line 2 needs a word and its translation.", message.getText().toString());
    }

    @Test
    public void apkgImportsWithItsFieldsMapped() throws Exception {
        ApkgImportActivity mapping = pickFile(R.string.import_menu_apkg, apkg(), ApkgImportActivity.class);
        Spinner word = mapping.findViewById(IdResources.import_word_field_word);
        // The field lists are set only after the deck has been read.
        TestApp.idleUntil(() -> word.getAdapter() != null);
        // Fields in order Front, Back, IPA; the transcription's list starts with "leave empty".
        word.setSelection(1);
        ((Spinner) mapping.findViewById(IdResources.import_word_field_transcription)).setSelection(3);
        ((Spinner) mapping.findViewById(IdResources.import_word_field_translation)).setSelection(0);
        // The condition already holds; this only lets queued work, such as the spinners' selection
        // handling, run before the button is pressed.
        TestApp.idleUntil(() -> true);
        mapping.findViewById(R.id.apkg_import_button).performClick();

        // The mapping screen leads on to the import screen; the category is named after the deck
        // file, Czech deck.
        importWords(Robolectric.buildActivity(CategoryImportActivity.class, nextScreen(mapping)).setup().get());
        // The fields are listed by ord (Front giraffe, Back žirafa, IPA), so word index 1 is Back
        // žirafa, translation index 0 is Front giraffe, and transcription index 3 is IPA after
        // leave empty; velbloud loses its bold tags, and its empty IPA reads as an empty string.
        assertEquals("[žirafa/giraffe/[ʒɪrafa], velbloud/camel/]", wordsIn("Czech deck").toString());
    }

    @Test
    public void sharedCategoryFileImportsBackWithItsPictureAndRecording() throws Exception {
        TestApp.forgetFileProviderRoots();
        AppRouter router = new AppRouter(TestApp.app());
        Database words = router.getSession().getDatabase();
        // ryba, moved to My words from Animals, with a transcription, a picture and a recording.
        words.execSQL("UPDATE WORD_CATEGORY SET CATEGORY = 'My words' WHERE WORD_ID = 25");
        // Picture row 1, which ryba is linked to below.
        words.execSQL("INSERT INTO PICTURE (_id, IMAGE_DATA, CACHED) VALUES (1, X'FFD8FFD9', 1)");
        words.execSQL("UPDATE WORD SET TRANSCRIPTION = '[riba]', PICTURE_ID = 1 WHERE _id = 25");
        words.execSQL("INSERT INTO AUDIO VALUES ('ryba.mp3', 1, X'494433', NULL)");
        words.execSQL("INSERT INTO WORD_AUDIO (WORD_ID, FILE_NAME) VALUES (25, 'ryba.mp3')");
        MainActivity main = main();
        row(main, R.id.categories_list, "My words").performClick();
        CategoryActivity category = next(main, CategoryActivity.class);

        row(category, R.id.category_words_list, category.getString(R.string.category_share)).performClick();
        // Sharing starts a chooser; the send intent inside it carries the file's URI as
        // EXTRA_STREAM.
        Uri stream = nextScreen(category).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class)
                .getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The app it is shared with keeps the file (FileProvider's path "shared" is the cache's
        // shared/), and the file picker gives it back.
        File shared = new File(TestApp.app().getCacheDir(), "shared/" + stream.getLastPathSegment());
        // The category goes, and ryba with it; its file brings both back.
        row(category, R.id.category_words_list, category.getString(R.string.custom_category_menu_delete)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting finishes the screen, and ryba, which was only in My words, goes with it.
        TestApp.idleUntil(category::isFinishing);
        // The shared file is picked through the menu's reword entry.
        importWords(pickFile(R.string.import_menu_reword, shared, CategoryImportActivity.class));

        // The import brings ryba back into My words with its translation and transcription.
        assertEquals("[ryba/fish/[riba]]", wordsIn("My words").toString());
        // Joins the word to its picture and recording and compares both as hex, so the bytes must
        // come back unchanged.
        try (Cursor media = words.rawQuery("SELECT hex(p.IMAGE_DATA) || '/' || hex(a.CONTENT) FROM WORD w"
                + " JOIN PICTURE p ON p._id = w.PICTURE_ID JOIN WORD_AUDIO l ON l.WORD_ID = w._id"
                + " JOIN AUDIO a ON a.FILE_NAME = l.FILE_NAME WHERE w.WORD = 'ryba'", null)) {
            media.moveToFirst();
            assertEquals("FFD8FFD9/494433", media.getString(0));
        }

        // Imported from Food's "Import words", the words go into Food, which the locked destination row shows.
        MainActivity vocabulary = main();
        row(vocabulary, R.id.categories_list, "Food").performClick();
        CategoryActivity food = next(vocabulary, CategoryActivity.class);
        row(food, R.id.category_words_list, food.getString(R.string.import_words_btn)).performClick();
        // This time the import menu is the one Food started, not the vocabulary tab's.
        CategoryImportActivity screen = pickFile(nextScreen(food), R.string.import_menu_reword, shared, CategoryImportActivity.class);
        // The destination spinner appears only after the file has been read.
        TestApp.idleUntil(() -> screen.findViewById(IdResources.import_category_destination_spinner) != null);
        TextView destination = screen.<Spinner>findViewById(IdResources.import_category_destination_spinner)
                .getSelectedView().findViewById(R.id.edit_word_category_name);
        assertEquals("Food", destination.getText().toString());
        importWords(screen);
        // contains, because Food already holds its own words.
        assertTrue(wordsIn("Food").contains("ryba/fish/[riba]"));
        router.invalidate();
    }

    /**
     * From the vocabulary tab's import button, the menu's entry, with the file picked.
     */
    private static <T extends Activity> T pickFile(int entry, File file, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view in the header whose text contains Import.
        main.findViewById(IdResources.categories_header).findViewsWithText(found, "Import", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return pickFile(nextScreen(main), entry, file, screen);
    }

    /**
     * From the import menu the intent opens, the entry, with the file picked.
     */
    private static <T extends Activity> T pickFile(Intent importMenu, int entry, File file, Class<T> screen) {
        ImportMenuActivity menu = Robolectric.buildActivity(ImportMenuActivity.class, importMenu).setup().get();
        ArrayList<View> found = new ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(found, menu.getString(entry), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // nextScreen(menu) is called twice: first it gives the picker intent, whose result carries
        // the file's URI, and then the screen the menu starts after it.
        shadowOf(menu).receiveResult(nextScreen(menu), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return Robolectric.buildActivity(screen, nextScreen(menu)).setup().get();
    }

    /**
     * Waits for the button to become enabled, presses it, and waits until the screen finishes.
     */
    private static void importWords(CategoryImportActivity screen) {
        View button = screen.findViewById(R.id.category_import_button);
        TestApp.idleUntil(button::isEnabled);
        button.performClick();
        TestApp.idleUntil(screen::isFinishing);
    }

    /**
     * Each call opens its own router; a null column shows as null, so vidět/to see/null means no
     * transcription.
     */
    private static List<String> wordsIn(String category) {
        List<String> words = new ArrayList<>();
        try (Cursor cursor = new AppRouter(TestApp.app()).getSession().getDatabase().rawQuery(
                "SELECT w.WORD, w.ENG, w.TRANSCRIPTION FROM WORD w JOIN WORD_CATEGORY c ON c.WORD_ID = w._id"
                        + " WHERE c.CATEGORY = ? ORDER BY w._id", new String[] {category})) {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0) + "/" + cursor.getString(1) + "/" + cursor.getString(2));
            }
        }
        return words;
    }

    /**
     * Writes the text as UTF-8 into the cache directory, replacing any file of the same name.
     */
    private static File file(String name, String text) throws Exception {
        File file = new File(TestApp.app().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * A deck of one note type (Front, Back, IPA) and two notes, one of them formatted.
     */
    private static File apkg() throws Exception {
        File collection = new File(TestApp.app().getCacheDir(), "collection.anki2");
        // try-with-resources closes the database before its bytes are read into the zip.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(collection, null)) {
            db.execSQL("CREATE TABLE col (models TEXT)");
            db.execSQL("CREATE TABLE notes (id INTEGER, mid INTEGER, flds TEXT)");
            // The models JSON is keyed by model id 7, which both notes give as mid; the fields are
            // listed out of order, and their ord sets the order.
            db.execSQL("INSERT INTO col VALUES (?)", new Object[] {"{\"7\": {\"name\": \"Basic\", \"flds\": [{\"name\":"
                    + " \"Back\", \"ord\": 1}, {\"name\": \"Front\", \"ord\": 0}, {\"name\": \"IPA\", \"ord\": 2}]}}"});
            db.execSQL("INSERT INTO notes VALUES (1, 7, ?), (2, 7, ?)",
                    new Object[] {"giraffe\u001fžirafa\u001f[ʒɪrafa]", "camel\u001f<b>velbloud</b>\u001f"});
        }
        File apkg = new File(TestApp.app().getCacheDir(), "Czech deck.apkg");
        // The deck is a zip with the collection and a media map, which is empty here.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apkg))) {
            zip.putNextEntry(new ZipEntry("collection.anki2"));
            zip.write(Files.readAllBytes(collection.toPath()));
            zip.putNextEntry(new ZipEntry("media"));
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        return apkg;
    }
}
