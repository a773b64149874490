package ru.prideren.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.scheduler.AppRouter;
import app.scheduler.QueueInfo;
import app.scheduler.QueueState;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import result.QueueResult;

import review.ReviewPhase;
import review.ReviewWord;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.SettingsPreferences;

@RunWith(RobolectricTestRunner.class)
public class CategoriesRepositoryTest {

    /** 2023-11-14 22:13:20 UTC. */
    private static final long T0 = 1_700_000_000L;
    private static final long DAY = 86400L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppRouter router = new AppRouter(context);
    private final AppSettingsPreferences preferences =
            new AppSettingsPreferences(new SettingsPreferences(context), new AppSettings(router));
    private TimeZone zone;
    private long time = T0;
    private final CategoriesRepository repository = new CategoriesRepository(router, preferences, null, null) {
        @Override
        long now() {
            return time;
        }
    };

    @Before
    public void useUtc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void closeDatabase() {
        router.invalidate();
        TimeZone.setDefault(zone);
    }

    private ReviewWord next(boolean includeNew) {
        QueueInfo info = repository.loadQueueInfo(true, null, false);
        QueueResult<ReviewWord> result = repository.loadQueue(null, info, includeNew, true, true).blockingGet();
        return result.getValue();
    }

    @Test
    public void answeredWordMovesThroughTheQueueWithTheSchedulersIntervals() {
        // The first new word of the active category "Common words" is asked in recognition.
        ReviewWord card = next(true);
        Word word = card.getWord();
        assertEquals("oheň", word.getWord());
        assertEquals(ReviewPhase.RECOGNITION, card.getPhase());
        assertEquals("Common words", card.getCategoryId());

        // "Don't know": learning starts, due in 30 s; it is not offered before then.
        repository.answerNewUnknown(word).blockingGet();
        assertEquals(QueueState.NEW_IN_PROGRESS, word.getQueueRecognitionEnum());
        assertEquals(QueueState.NEW, word.getQueueReproductionEnum());
        time = T0 + 10;
        assertNull(next(false));
        time = T0 + 30;
        assertEquals(word.getId(), next(false).getWord().getId());

        // "Know it": learned on step 1, due in 1800 s.
        repository.answerLearningKnown(word, ReviewPhase.RECOGNITION).blockingGet();
        assertEquals(QueueState.LEARNED, word.getQueueRecognitionEnum());
        assertEquals(Long.valueOf(1800), word.getIntervalRecognition());

        // The other direction is learned on its own; its due time would fall 30 s after
        // recognition's, so recognition is moved a step-1 base interval (900 s) after it.
        repository.answerNewUnknown(word).blockingGet();
        assertEquals(QueueState.NEW_IN_PROGRESS, word.getQueueReproductionEnum());
        time = T0 + 60;
        repository.answerLearningKnown(word, ReviewPhase.REPRODUCTION).blockingGet();
        assertEquals(Long.valueOf(T0 + 60 + 1800), dueReproduction(word));
        assertEquals(Long.valueOf(T0 + 60 + 1800 + 900), dueRecognition(word));

        // A failed review before the word is due changes nothing and logs nothing.
        long logged = router.getSession().getLogDao().count();
        assertNull(repository.answerReviewFailed(word, ReviewPhase.RECOGNITION).blockingGet().logId);
        assertEquals(logged, router.getSession().getLogDao().count());

        // Reproduction is due first; a success takes it to step 2 (10800 s) with ease 2.75.
        time = T0 + 1860;
        assertEquals(ReviewPhase.REPRODUCTION, next(false).getPhase());
        repository.answerReviewSuccessful(word, ReviewPhase.REPRODUCTION).blockingGet();
        assertEquals(Long.valueOf(10800), word.getIntervalReproduction());
        assertEquals(2.75f, word.getEfReproduction(), 0f);

        // Recognition fails when due: due again 30 s later, ease down to 2.0, and reproduction
        // keeps its own schedule.
        time = T0 + 2760;
        assertEquals(ReviewPhase.RECOGNITION, next(false).getPhase());
        assertTrue(repository.answerReviewFailed(word, ReviewPhase.RECOGNITION).blockingGet().logId != null);
        assertEquals(QueueState.LEARNED, word.getQueueRecognitionEnum());
        assertEquals(Long.valueOf(T0 + 2790), dueRecognition(word));
        assertEquals(2.0f, word.getEfRecognition(), 0f);
        assertEquals(1, word.getFailsRecognition());
        assertEquals(Long.valueOf(T0 + 1860 + 10800), dueReproduction(word));
        assertEquals(0, word.getFailsReproduction());

        // The states were saved, and the word started learning today.
        Word saved = repository.getWord(word.getId(), true).blockingGet();
        assertEquals(Long.valueOf(T0 + 2790), dueRecognition(saved));
        assertEquals(1, repository.loadQueueInfo(true, null, false).getNewCount());
    }

    @Test
    public void streakCountsDaysWithTheGoalReachedUpToToday() {
        preferences.setDailyGoal(2);
        List<Word> words = router.getWordDao().loadAll();
        long today = T0 - T0 % DAY + 3600;
        // Goal reached three days ago and yesterday, missed two days ago.
        learn(words, 0, 2, today - 3 * DAY);
        learn(words, 2, 1, today - 2 * DAY);
        learn(words, 3, 2, today - DAY);
        time = today;
        assertEquals(1, repository.observeStatistics().blockingGet().getDays());
        // Today counts once its goal is reached; a word marked known does not count.
        learn(words, 5, 1, today);
        repository.answerNewKnown(words.get(6)).blockingGet();
        assertEquals(1, repository.observeStatistics().blockingGet().getDays());
        learn(words, 7, 1, today + 60);
        assertEquals(2, repository.observeStatistics().blockingGet().getDays());
        assertTrue(repository.observeGoalStats().blockingGet().isGoalReached());
    }

    private void learn(List<Word> words, int from, int count, long at) {
        time = at;
        for (int i = from; i < from + count; i++) {
            repository.answerNewUnknown(words.get(i)).blockingGet();
        }
    }

    private static Long dueRecognition(Word word) {
        return word.getTsLastRecognition() + word.getIntervalRecognition();
    }

    private static Long dueReproduction(Word word) {
        return word.getTsLastReproduction() + word.getIntervalReproduction();
    }
}
