/*
 * Checks the database that AppRouter opens on a fresh install, and that a failed import leaves it
 * as it was. The first test counts the seeded categories and words, loads every DAO and reads a
 * known word through WordQueries. The second stores a marker row and feeds DatabaseImporter bytes
 * that are not a database. It then reopens the database and finds the marker still there and the
 * database still unencrypted.
 */
package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import app.data.db.AudioRecord;
import app.data.db.KeyValueEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.entities.db.WordCategoryDao;

@RunWith(RobolectricTestRunner.class)
public class AppRouterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppRouter router = new AppRouter(context);

    @After
    public void closeDatabase() {
        // Releases the database this router opened, after each test.
        router.invalidate();
    }

    @Test
    public void freshInstallOpensTheSeedWithItsCategoriesAndWords() throws Exception {
        assertFalse(router.isDbEncrypted().blockingGet());
        assertEquals(5, router.getSession().getCategoryDao().loadAll().size());
        assertEquals(25, router.getWordDao().count());
        // Every DAO's columns are in the seed.
        for (AbstractDao<?, ?> dao : router.getSession().getAllDaos()) {
            // Any exception here fails the test; the loaded rows themselves are not checked.
            dao.loadAll();
        }
        List<AudioRecord> food = router.getSession().getWordCategoryDao().queryBuilder()
                .where(WordCategoryDao.Properties.Category.eq("Food")).list();
        // The seed links exactly five words to the Food category.
        assertEquals(5, food.size());

        // WordQueries finds its word in the seed.
        Word fire = WordQueries.resetFireWord(router);
        assertEquals("fire", LabelFormatter.ENGLISH.getTranslation(fire));
        assertEquals("#Oheň# hoří.", LabelFormatter.ENGLISH.getExamples(fire).get(0).getSentence());
        assertEquals(QueueState.NEW, fire.getQueueRecognitionEnum());
    }

    @Test
    public void importOfAnythingElseKeepsTheDatabase() throws Exception {
        router.getKeyValueDao().insertOrReplace(new KeyValueEntity("kept", "1"));

        try {
            DatabaseImporter.importDatabase(context, new ByteArrayInputStream("not a database".getBytes(StandardCharsets.UTF_8)));
            fail();
        } catch (IOException expected) {
            // the database is left as it was
        }
        // Reopens the database so that the checks below see what is stored after the import
        // attempt.
        router.invalidate();
        router.reload();

        assertTrue(router.getKeyValueDao().load("kept") != null);
        assertFalse(router.isDbEncrypted().blockingGet());
    }
}
