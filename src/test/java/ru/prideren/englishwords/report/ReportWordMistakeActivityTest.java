/*
 * Sends a word-mistake report from ReportWordMistakeActivity and checks the fields the test
 * backend received. The screen is opened for the pair "pes" and "dog". A new translation and a
 * comment are typed in, and once the screen finishes the backend's latest report must carry
 * exactly the expected six fields.
 */
package ru.prideren.englishwords.report;

import static org.junit.Assert.assertEquals;

import static ru.prideren.englishwords.VocabularyScreens.type;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ReportWordMistakeActivityTest {

    /**
     * The backend is kept so the test can read the reports it has received.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestApp.backend();
    }

    @Test
    public void reportReachesTheBackend() {
        ReportWordMistakeActivity screen = Robolectric.buildActivity(ReportWordMistakeActivity.class,
                ReportWordMistakeActivity.createIntent(TestApp.app(), "pes", "dog")).setup().get();
        // Counting first means reports left by earlier tests on the same backend don't upset the
        // +1 check.
        int reports = backend.mistakeReports().size();

        type(screen, R.id.report_word_new_translation, "hound");
        type(screen, R.id.report_word_comment, "A hound is a hunting dog");
        screen.findViewById(R.id.report_word_send_button).performClick();
        // The screen finishes after sending, so finishing marks the report's dispatch.
        TestApp.idleUntil(screen::isFinishing);

        List<Map<String, String>> received = backend.mistakeReports();
        assertEquals(reports + 1, received.size());
        // Map equality ignores order, so the LinkedHashMap only keeps the expected fields
        // readable. wrd_new stays "pes" because only the translation was changed.
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("lang", "");
        expected.put("wrd", "pes");
        expected.put("wrd_new", "pes");
        expected.put("en", "dog");
        expected.put("en_new", "hound");
        expected.put("comment", "A hound is a hunting dog");
        assertEquals(expected, received.get(received.size() - 1));
    }
}
