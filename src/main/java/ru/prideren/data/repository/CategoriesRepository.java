package ru.prideren.data.repository;

import android.graphics.Bitmap;
import android.util.Pair;

import app.data.db.AudioRecord;
import app.data.db.CachedFile;
import app.data.db.DaoSession;
import app.data.db.FrequencyDictionary;
import app.data.db.PictureRecord;
import app.data.db.StatsRecord;
import app.data.db.TimedKey;
import app.data.db.WordAudioRecord;
import app.scheduler.AppRouter;
import app.scheduler.GoalStats;
import app.scheduler.LabelFormatter;
import app.scheduler.QueueInfo;
import app.scheduler.QueueState;
import app.scheduler.ReviewScheduler;
import app.ui.WordTextUtils;

import domain.CategoriesQuery;

import hirondelle.date4j.DateTime;

import importer.EditWordAdapter;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.inject.Provider;

import model.CardFace;
import model.ExistingWord;
import model.LanguageOption;
import model.ReviewMode;

import result.QueueResult;

import review.ReviewPhase;
import review.ReviewWord;

import ru.prideren.data.Exceptions.CategoryExistsException;
import ru.prideren.data.entities.db.LogDao;
import ru.prideren.data.entities.db.Word;
import ru.prideren.data.entities.db.WordAudioDao;
import ru.prideren.data.entities.db.WordCategoryDao;
import ru.prideren.data.entities.db.WordDao;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;

import sorting.SortOrder;

import stats.StatsSource;

import study.WordStudyState;
import study.WordUpdate;

import util.ProgressListener;
import util.UriFiles;

import words.SearchableWord;

/**
 * The words, their categories and their study on the word database. Categories are keyed by
 * title, and the active ones are the learning selection: new words come from them, and reviews
 * too unless the user reviews all words (ReviewMode.ALL).
 *
 * A word is studied in the directions the card face (AppSettingsPreferences.getCardFace) names. Answers
 * move a direction through ReviewScheduler's rules and each writes a row of the study log (LOG):
 * correct is 1 for a right answer, note the word id, firstSeen 1 when the word was new in both
 * directions, lastSeen the direction's previous review time, interval and ease (x100) the
 * direction's new ones, reviews the direction's queue code before the answer, createdAt the
 * answer time. A word learned today is one whose first answer was "don't know" (it started
 * learning); "know it" on a new word marks it known instead.
 *
 * The daily goal of new words is the user's (AppSettingsPreferences.getDailyGoal) unless the day has a
 * row in DAILY_GOAL: key the day (YYYY-MM-DD), start the goal the day began with, end the goal
 * it has now. Times are in seconds; days are in the device's time zone.
 */
public class CategoriesRepository implements StatsSource {

    private static final String REMINDER_KEY = "reminder";

    private final AppRouter router;
    private final AppSettingsPreferences preferences;
    private final AccountRepository accountRepository;
    private final AppPreferences appPreferences;

    public CategoriesRepository(AppRouter router, AppSettingsPreferences preferences, AccountRepository accountRepository,
                                AppPreferences appPreferences) {
        this.router = router;
        this.preferences = preferences;
        this.accountRepository = accountRepository;
        this.appPreferences = appPreferences;
    }

    /**
     * How loadWords picks words: at random, the given ids in their order, or the given ids as
     * stored.
     */
    public enum ChoiceStrategy {
        RANDOM,
        WORD_IDS_PASSED,
        NONE
    }

    public enum Period {
        DAY,
        WEEK,
        MONTH
    }

    /**
     * A recording to play.
     */
    public static class Clip {
        public final byte[] content;

        public Clip(byte[] content) {
            this.content = content;
        }
    }

    /**
     * Study from date up to end (excluded): new words learned, reviews, words marked known, and
     * the goal of new words over those days (0 for none).
     */
    public static class DayStat {
        private final int count;
        private final int reviews;
        private final int known;
        private final int goal;
        private final DateTime date;

        public DayStat(int count, int reviews, int known, int goal, DateTime date, DateTime end) {
            this.count = count;
            this.reviews = reviews;
            this.known = known;
            this.goal = goal;
            this.date = date;
        }

        public DateTime getDate() {
            return date;
        }

        /**
         * New words learned.
         */
        public int getCount() {
            return count;
        }

        public int getReviews() {
            return reviews;
        }

        public int getKnown() {
            return known;
        }

        public int getGoal() {
            return goal;
        }

        /**
         * The goal was reached, so the day keeps the streak going.
         */
        public boolean isStreakActive() {
            return goal > 0 && count >= goal;
        }
    }

    /**
     * Days in a row, up to today, with the goal reached. Today counts once its goal is reached;
     * until then the streak is the one that ended yesterday.
     */
    public static class StreakStats {
        private final int days;

        public StreakStats(int days) {
            this.days = days;
        }

        public int getDays() {
            return days;
        }
    }

    /**
     * Today at a glance: the streak, new words learned and the goal, words due for review.
     */
    public static class Summary {
        private final int streakDays;
        private final int learnedToday;
        private final int goal;
        private final int wordsToReview;

        public Summary(int streakDays, int learnedToday, int goal, int wordsToReview) {
            this.streakDays = streakDays;
            this.learnedToday = learnedToday;
            this.goal = goal;
            this.wordsToReview = wordsToReview;
        }

        public int getStreakDays() {
            return streakDays;
        }

        public int getLearnedToday() {
            return learnedToday;
        }

        public int getGoal() {
            return goal;
        }

        public int getWordsToReview() {
            return wordsToReview;
        }
    }

    /**
     * Study over a period: new words learned, reviews, words marked known and days studied.
     */
    public static class Totals {
        private final int learned;
        private final int reviews;
        private final int known;
        private final int days;

        public Totals(int learned, int reviews, int known, int days) {
            this.learned = learned;
            this.reviews = reviews;
            this.known = known;
            this.days = days;
        }

        public int getLearned() {
            return learned;
        }

        public int getReviews() {
            return reviews;
        }

        public int getKnown() {
            return known;
        }

        public int getDays() {
            return days;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Study queue and answers

    /**
     * The next card: first words being learned that are due, then reviews that are due, then new
     * words of the active categories, each group oldest due or lowest id first; new words in random
     * order when the user shuffles them. Fresh new words are left out once today's goal or the
     * free limit is reached. The word just answered (lastWordId) comes again only when nothing
     * else is due.
     */
    public Single<QueueResult<ReviewWord>> loadQueue(Long lastWordId, QueueInfo info, boolean includeNew,
                                                     boolean includeInProgress, boolean includeReviews) {
        return Single.fromCallable(() -> {
            Library library = new Library();
            long now = now();
            Card next = null;
            Card repeat = null;
            List<Card> cards = library.cards(now, includeNew && !info.isGoalReached() && !info.isInProgress(),
                    includeNew, includeInProgress, includeReviews);
            // Shuffled, the first new word of the shuffled list is taken instead of the lowest id.
            boolean shuffle = preferences.isShuffle();
            if (shuffle) {
                Collections.shuffle(cards);
            }
            for (Card card : cards) {
                if (lastWordId != null && lastWordId.equals(card.word.getId())) {
                    if (repeat == null) {
                        repeat = card;
                    }
                } else if (next == null || card.before(next) && !(shuffle && card.group == 2 && next.group == 2)) {
                    next = card;
                }
            }
            next = next != null ? next : repeat;
            return next == null ? QueueResult.<ReviewWord>empty()
                    : QueueResult.unwrap(library.reviewWord(next.word, next.phase, next.queue));
        });
    }

    /**
     * Today's limits: the goal, the new words learned, and the free limit when freeWords is not
     * null.
     */
    public QueueInfo loadQueueInfo(boolean premium, Integer freeWords, boolean offerRewardedAds) {
        long now = now();
        int learned = dayStat(today(), loadLog()).getCount();
        Long goal = todayGoal();
        Long wait = null;
        for (Card card : new Library().cards(Long.MAX_VALUE, false, false, true, true)) {
            if (card.due != null && card.due > now && (wait == null || card.due - now < wait)) {
                wait = card.due - now;
            }
        }
        return new QueueInfo(goal, preferences.getDailyGoal(), learned, premium,
                freeWords != null && learned >= freeWords, offerRewardedAds, wait);
    }

    /**
     * "Don't know" on a new word: it starts learning in the direction that is new.
     */
    public Single<WordUpdate> answerNewUnknown(Word word) {
        return answer(word, null, false, Rule.NEW);
    }

    /**
     * "Know it" on a new word: it is marked known in both directions.
     */
    public Single<WordUpdate> answerNewKnown(Word word) {
        return answer(word, null, true, Rule.KNOWN);
    }

    /**
     * "Don't know" on a word being learned: its learning starts over.
     */
    public Single<WordUpdate> answerLearningUnknown(Word word, ReviewPhase phase) {
        return answer(word, phase, false, Rule.NEW);
    }

    /**
     * "Know it" on a word being learned: it is learned.
     */
    public Single<WordUpdate> answerLearningKnown(Word word, ReviewPhase phase) {
        return answer(word, phase, true, Rule.LEARNED);
    }

    /**
     * A failed review.
     */
    public Single<WordUpdate> answerReviewFailed(Word word, ReviewPhase phase) {
        return answer(word, phase, false, Rule.FAILED);
    }

    /**
     * A successful review.
     */
    public Single<WordUpdate> answerReviewSuccessful(Word word, ReviewPhase phase) {
        return answer(word, phase, true, Rule.SUCCESSFUL);
    }

    /**
     * Puts the word off: both directions fall due the given seconds from now. No answer is logged.
     */
    public Single<WordUpdate> postponeWord(Word word, long seconds) {
        return Single.fromCallable(() -> {
            ReviewScheduler.CardState state = ReviewScheduler.CardState.fromWord(word);
            ReviewScheduler.cardStateAt(now(), seconds, state.queueRecognition, state.queueReproduction,
                    state.stepRecognition, state.stepReproduction, state.efRecognition,
                    state.efReproduction, state.failsRecognition, state.failsReproduction).applyTo(word);
            session().getWordDao().update(word);
            return new WordUpdate(word, null);
        });
    }

    /**
     * Undoes an answer: the word gets back its state from before it, the answer's log row is
     * removed, and the word is shown again as it was. Empty when the word is gone.
     */
    public Single<QueueResult<ReviewWord>> loadPendingWords(long wordId, ReviewScheduler.CardState state,
                                                            Long logId, ReviewPhase phase, QueueState queue) {
        return Single.fromCallable(() -> {
            if (logId != null) {
                session().getLogDao().deleteByKey(logId);
            }
            Word word = session().getWordDao().load(wordId);
            if (word == null) {
                return QueueResult.<ReviewWord>empty();
            }
            state.applyTo(word);
            session().getWordDao().update(word);
            return QueueResult.unwrap(new Library().reviewWord(word, phase, queue.getCode()));
        });
    }

    /**
     * Raises today's goal to the new words learned today and more; gives the new goal.
     */
    public Single<Integer> raiseTodayGoal(int learnedToday, int more) {
        return Single.fromCallable(() -> {
            String day = dayKey(today());
            TimedKey row = session().getDailyGoalDao().load(day);
            Long start = row != null && row.getStartTime() != null ? row.getStartTime() : todayGoal();
            int goal = learnedToday + more;
            session().getDailyGoalDao().insertOrReplace(new TimedKey(day, start, (long) goal));
            return goal;
        });
    }

    public static QueueState toQueueState(int code) {
        return QueueState.fromCode(code, QueueState.NEW);
    }

    /**
     * Reviews answered today.
     */
    public int getReviewCount() {
        return dayStat(today(), loadLog()).getReviews();
    }

    /**
     * Reviews due now (a word due in both directions counts twice).
     */
    public long countReviewsDueNow() {
        return new Library().cards(now(), false, false, false, true).size();
    }

    public Provider<WordStudyState> getStudyState() {
        return this::readStudyState;
    }

    public Single<WordStudyState> loadStudyState() {
        return Single.fromCallable(this::readStudyState);
    }

    /**
     * Words learned (or completely learned) in some direction, and words marked known.
     */
    public Single<Integer> countWords(boolean learned, boolean known) {
        return Single.fromCallable(() -> {
            int count = 0;
            for (Word word : session().getWordDao().loadAll()) {
                if (learned && (isLearned(word.getQueueRecognition()) || isLearned(word.getQueueReproduction()))
                        || known && word.getQueueRecognition() == QueueState.ALREADY_KNOWN.getCode()) {
                    count++;
                }
            }
            return count;
        });
    }

    // ---------------------------------------------------------------------------------------
    // Words

    /**
     * With reload the word is read again from the database into a new entity, so changes made
     * elsewhere show and a holder of the earlier one can tell it changed.
     */
    public Maybe<Word> getWord(Long id, boolean reload) {
        return Maybe.fromCallable(() -> {
            Word word = session().getWordDao().load(id);
            if (word != null && reload) {
                session().getWordDao().detach(word);
                word = session().getWordDao().load(id);
            }
            return word;
        });
    }

    /**
     * Marks the word known in both directions, or (known false) new again, as it was before any
     * study.
     */
    public Single<Word> markWord(Long id, boolean known) {
        return Single.fromCallable(() -> {
            Word word = session().getWordDao().load(id);
            if (known) {
                ReviewScheduler.knownCardState(now()).applyTo(word);
            } else {
                new ReviewScheduler.CardState(QueueState.NEW.getCode(), QueueState.NEW.getCode(), null, null,
                        null, null, 0, 0, 2.5f, 2.5f, 0, 0).applyTo(word);
            }
            session().getWordDao().update(word);
            return word;
        });
    }

    /**
     * Removes the word with its category links and recordings; its study log stays.
     */
    public Completable deleteWord(long id) {
        return Completable.fromAction(() -> {
            List<String> titles = titlesOf(id);
            session().getWordCategoryDao().deleteInTx(linksOf(id));
            session().getWordAudioDao().deleteInTx(recordingsOf(id));
            Word word = session().getWordDao().load(id);
            if (word != null && word.getPictureId() != null) {
                session().getPictureDao().deleteByKey(word.getPictureId());
            }
            session().getWordDao().deleteByKey(id);
            for (String title : titles) {
                updateTotalCount(title);
            }
        });
    }

    /**
     * Adds the word to a category (copies it to the user's words); nothing when it is in it.
     */
    public Completable addToCategory(Long wordId, String categoryTitle) {
        return Completable.fromAction(() -> link(wordId, categoryTitle));
    }

    /**
     * Saves a new word in the category. A word not to be learned is marked known.
     */
    public Single<Word> insertWord(Word word, String categoryTitle, boolean learn) {
        return Single.fromCallable(() -> {
            if (!learn) {
                ReviewScheduler.knownCardState(now()).applyTo(word);
            }
            session().getWordDao().insert(word);
            link(word.getId(), categoryTitle);
            return word;
        });
    }

    public Single<Word> updateWord(Word word) {
        return Single.fromCallable(() -> {
            session().getWordDao().update(word);
            return word;
        });
    }

    /**
     * The words spelt so (ignoring surrounding spaces), each with its categories.
     */
    public Single<List<ExistingWord>> findExistingWords(String text) {
        return Single.fromCallable(() -> {
            Library library = new Library();
            List<ExistingWord> found = new ArrayList<>();
            for (Word word : wordsSpelt(text.trim())) {
                found.add(new ExistingWord(word, library.categoriesOf(word.getId())));
            }
            return found;
        });
    }

    /**
     * Cards to browse, asked in phase. The words are the given ids, or (ids null) those of the
     * categories (the active ones when categories is empty and useDefaultGroupId is set, all
     * otherwise) whose phase direction is in one of queueStates (any when null); with queueStates
     * null, known words come only with includeKnown and completely learned ones only with
     * includeCompleted.
     */
    public Single<List<ReviewWord>> loadWords(boolean includeKnown, boolean includeCompleted, List<Long> ids,
                                              List<QueueState> queueStates, List<String> categories,
                                              ReviewPhase phase, boolean useDefaultGroupId,
                                              ChoiceStrategy strategy) {
        return Single.fromCallable(() -> {
            Library library = new Library();
            Collection<String> titles = categories == null || categories.isEmpty()
                    ? (useDefaultGroupId ? library.activeTitles() : library.categories.keySet())
                    : categories;
            List<Word> words = new ArrayList<>();
            if (ids != null) {
                for (Long id : ids) {
                    Word word = session().getWordDao().load(id);
                    if (word != null) {
                        words.add(word);
                    }
                }
            } else {
                for (Word word : library.wordsIn(titles)) {
                    int queue = queueOf(word, phase);
                    if (queueStates != null ? queueStates.contains(toQueueState(queue))
                            : (includeKnown || queue != QueueState.ALREADY_KNOWN.getCode())
                            && (includeCompleted || queue != QueueState.COMPLETELY_LEARNED.getCode())) {
                        words.add(word);
                    }
                }
            }
            if (strategy == ChoiceStrategy.RANDOM) {
                Collections.shuffle(words);
            }
            List<ReviewWord> cards = new ArrayList<>(words.size());
            for (Word word : words) {
                cards.add(library.reviewWord(word, phase, queueOf(word, phase)));
            }
            return cards;
        });
    }

    /**
     * A picture chosen for the word: a "user" picture is kept as image data only, others by their
     * address, with the image data too when keep is set.
     */
    public Completable saveWordPicture(Word word, String type, String location, Bitmap bitmap, boolean keep) {
        return Completable.fromAction(() -> {
            byte[] data = null;
            if (keep || "user".equals(type)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                data = out.toByteArray();
            }
            savePictureData(word, "user".equals(type) ? null : location, null, data, data != null);
        });
    }

    public Completable removeWordPicture(Word word) {
        return Completable.fromAction(() -> {
            if (word.getPictureId() != null) {
                session().getPictureDao().deleteByKey(word.getPictureId());
                word.setPictureId(null);
                session().getWordDao().update(word);
            }
        });
    }

    public void savePicture(Word word, String url, String thumbnailUrl, File file, boolean cached) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            savePictureData(word, url, thumbnailUrl, UriFiles.readBytes(in), cached);
        }
    }

    /**
     * Replaces the word's picture.
     */
    public void savePictureData(Word word, String url, String thumbnailUrl, byte[] data, boolean cached) {
        if (word.getPictureId() != null) {
            session().getPictureDao().deleteByKey(word.getPictureId());
        }
        PictureRecord picture = new PictureRecord(null, url, thumbnailUrl, data, cached);
        session().getPictureDao().insert(picture);
        word.setPictureId(picture.getPictureId());
        session().getWordDao().update(word);
    }

    /**
     * The word's recordings. The database keeps one set per word, whatever the language code asked
     * for. Without withContent the files come without their data; with cachedOnly only the ones
     * whose data is stored.
     */
    public Single<List<CachedFile>> getSoundFiles(long wordId, String languageCode, boolean withContent,
                                                  boolean cachedOnly) {
        return Single.fromCallable(() -> loadRecordings(wordId, withContent, cachedOnly));
    }

    /**
     * The word's recordings, as getSoundFiles gives them; the recordings do not depend on the
     * pronunciation variant.
     */
    public Single<List<CachedFile>> getRecordings(Long wordId, Long variantId, boolean withContent,
                                                        boolean cachedOnly) {
        return Single.fromCallable(() -> loadRecordings(wordId, withContent, cachedOnly));
    }

    public Single<CachedFile> getCachedFile(String fileName, boolean withContent) {
        return Single.fromCallable(() -> {
            CachedFile file = session().getAudioDao().load(fileName);
            return withContent ? file : withoutContent(file);
        });
    }

    public CachedFile saveFile(String fileName, byte[] content, Long modifiedAt) {
        CachedFile file = new CachedFile(fileName, content != null, content, modifiedAt);
        session().getAudioDao().insertOrReplace(file);
        return file;
    }

    public Completable saveWordAttachments(Long wordId, Long modifiedAt, List<CachedFile> files) {
        return Completable.fromAction(() -> attachFiles(wordId, modifiedAt, files));
    }

    /**
     * Makes these the word's recordings of the given time: its recordings of that time that are
     * not among them are dropped. A file not stored yet is stored with the time.
     */
    public void attachFiles(Long wordId, Long modifiedAt, List<CachedFile> files) {
        Set<String> names = new HashSet<>();
        for (CachedFile file : files) {
            names.add(file.getFileName());
            if (session().getAudioDao().load(file.getFileName()) == null) {
                saveFile(file.getFileName(), file.getContent(),
                        file.getModifiedAt() != null ? file.getModifiedAt() : modifiedAt);
            }
        }
        for (WordAudioRecord record : recordingsOf(wordId)) {
            CachedFile file = session().getAudioDao().load(record.getFileName());
            boolean sameTime = file == null || modifiedAt == null || modifiedAt.equals(file.getModifiedAt());
            if (!names.remove(record.getFileName()) && sameTime) {
                session().getWordAudioDao().delete(record);
            }
        }
        for (String name : names) {
            session().getWordAudioDao().insert(new WordAudioRecord(null, wordId, name));
        }
    }

    /**
     * Imports into the category: the new words are stored as new, and the words already stored
     * are added to it.
     */
    public Completable addWords(List<Word> words, List<SearchableWord> existing, String categoryTitle,
                                ProgressListener listener) {
        return Completable.fromAction(() -> {
            int total = words.size() + existing.size();
            int done = 0;
            for (Word word : words) {
                session().getWordDao().insert(word);
                linkOnly(word.getId(), categoryTitle);
                listener.onProgress(++done / (float) total);
            }
            for (SearchableWord word : existing) {
                linkOnly(word.word.getId(), categoryTitle);
                listener.onProgress(++done / (float) total);
            }
            updateTotalCount(categoryTitle);
        });
    }

    /**
     * Splits imported words into those still to store and those already stored (the same word
     * with the same translation), the latter with their categories.
     */
    public Single<Pair<List<EditWordAdapter>, List<SearchableWord>>> prepareWords(List<EditWordAdapter> items,
                                                                                 ProgressListener listener) {
        return Single.fromCallable(() -> {
            Library library = new Library();
            List<EditWordAdapter> fresh = new ArrayList<>();
            List<SearchableWord> stored = new ArrayList<>();
            int done = 0;
            for (EditWordAdapter item : items) {
                Word match = null;
                for (Word word : wordsSpelt(item.word.getWord())) {
                    if (match == null && equalText(word.getEng(), item.word.getEng())) {
                        match = word;
                    }
                }
                if (match == null) {
                    fresh.add(item);
                } else {
                    stored.add(new SearchableWord(match, library.categoryTitles(match.getId())));
                }
                listener.onProgress(++done / (float) items.size());
            }
            return Pair.create(fresh, stored);
        });
    }

    /**
     * A new category of the user's own, not being learned.
     */
    public Single<FrequencyDictionary> createCategory(String title, String description) {
        return Single.fromCallable(() -> {
            FrequencyDictionary existing = session().getCategoryDao().load(title);
            if (existing != null) {
                throw new CategoryExistsException(existing);
            }
            FrequencyDictionary category = new FrequencyDictionary(title, false, false, description, 0L,
                    "custom", null, null);
            session().getCategoryDao().insert(category);
            return category;
        });
    }

    // ---------------------------------------------------------------------------------------
    // Categories

    public Single<List<FrequencyDictionary>> getCategories(CategoriesQuery query) {
        return Single.fromCallable(() -> {
            Library library = new Library();
            List<FrequencyDictionary> result = new ArrayList<>();
            for (FrequencyDictionary category : library.categories.values()) {
                if (!query.accepts(category)) {
                    continue;
                }
                if (query.isWithProgress()) {
                    int learned = 0;
                    List<Word> words = library.wordsIn(Collections.singletonList(category.getTitle()));
                    for (Word word : words) {
                        if (isDone(word)) {
                            learned++;
                        }
                    }
                    category.setOffset(learned);
                    category.setRate(words.isEmpty() ? 0f : learned / (float) words.size());
                }
                result.add(category);
                if (query.getLimit() != null && result.size() >= query.getLimit()) {
                    break;
                }
            }
            return result;
        });
    }

    /**
     * Starts or stops learning the category.
     */
    public Single<FrequencyDictionary> setCategoryLearning(String title, boolean active) {
        return Single.fromCallable(() -> {
            FrequencyDictionary category = session().getCategoryDao().load(title);
            category.setActive(active);
            session().getCategoryDao().update(category);
            return category;
        });
    }

    /**
     * Makes these categories, and only these, the ones being learned.
     */
    public Completable setSelectedCategories(List<String> titles) {
        return selectCategories(titles, true);
    }

    /**
     * As setSelectedCategories among the built-in categories, the ones onboarding's screen shows;
     * the user's own keep their learning flag.
     */
    public Completable saveSelectedCategories(List<String> titles) {
        return selectCategories(titles, false);
    }

    private Completable selectCategories(List<String> titles, boolean includeCustom) {
        return Completable.fromAction(() -> {
            for (FrequencyDictionary category : session().getCategoryDao().loadAll()) {
                if ((includeCustom || !category.isCustom()) && category.isActive() != titles.contains(category.getTitle())) {
                    category.setActive(!category.isActive());
                    session().getCategoryDao().update(category);
                }
            }
        });
    }

    /**
     * The stored image data of the picture, or null when only its address is kept.
     */
    public byte[] getPictureData(Long pictureId) {
        PictureRecord picture = session().getPictureDao().load(pictureId);
        return picture != null ? picture.getImageData() : null;
    }

    /**
     * The category with this title, if there is one.
     */
    public Maybe<FrequencyDictionary> getCategory(String title) {
        return Maybe.fromCallable(() -> session().getCategoryDao().load(title));
    }

    /**
     * The category's words: as added, alphabetically, or by status (the recognition queue code:
     * new, learning, learned, known, completely learned), each order turned round when reversed.
     */
    public Single<List<Word>> getCategoryWords(String title, SortOrder order, boolean reversed) {
        return Single.fromCallable(() -> {
            List<Word> words = new Library().wordsIn(Collections.singletonList(title));
            Comparator<Word> comparator;
            if (order == SortOrder.ALPHABETICAL) {
                Collator collator = Collator.getInstance(new Locale("cs"));
                comparator = (a, b) -> collator.compare(a.getWord(), b.getWord());
            } else if (order == SortOrder.STATUS) {
                comparator = Comparator.comparingInt(Word::getQueueRecognition);
            } else {
                comparator = Comparator.comparing(Word::getId);
            }
            Collections.sort(words, reversed ? comparator.reversed() : comparator);
            return words;
        });
    }

    /**
     * Makes every word of the category new again, as markWord does with known false.
     */
    public Completable resetCategoryProgress(String title) {
        return Completable.fromAction(() -> {
            for (Word word : new Library().wordsIn(Collections.singletonList(title))) {
                markWord(word.getId(), false).blockingGet();
            }
        });
    }

    /**
     * Takes every word out of the category; a word that is in no other category is deleted.
     */
    public Completable clearCategory(String title) {
        return Completable.fromAction(() -> {
            Library library = new Library();
            for (Word word : library.wordsIn(Collections.singletonList(title))) {
                if (library.categoryTitles(word.getId()).size() > 1) {
                    session().getWordCategoryDao().deleteInTx(session().getWordCategoryDao().queryBuilder()
                            .where(WordCategoryDao.Properties.WordId.eq(word.getId()),
                                    WordCategoryDao.Properties.Category.eq(title)).list());
                } else {
                    deleteWord(word.getId()).blockingAwait();
                }
            }
            updateTotalCount(title);
        });
    }

    /**
     * Clears the category (see clearCategory) and removes it.
     */
    public Completable deleteCategory(String title) {
        return clearCategory(title)
                .andThen(Completable.fromAction(() -> session().getCategoryDao().deleteByKey(title)));
    }

    /**
     * Renames the category, its words going with it, and sets its description. A new title that
     * another category has throws CategoryExistsException.
     */
    public Single<FrequencyDictionary> updateCategory(String title, String newTitle, String description) {
        return Single.fromCallable(() -> {
            FrequencyDictionary category = session().getCategoryDao().load(title);
            if (!title.equals(newTitle)) {
                FrequencyDictionary existing = session().getCategoryDao().load(newTitle);
                if (existing != null) {
                    throw new CategoryExistsException(existing);
                }
                for (AudioRecord link : session().getWordCategoryDao().queryBuilder()
                        .where(WordCategoryDao.Properties.Category.eq(title)).list()) {
                    session().getWordCategoryDao().insert(new AudioRecord(null, link.getWordId(), newTitle));
                    session().getWordCategoryDao().delete(link);
                }
                session().getCategoryDao().deleteByKey(title);
            }
            FrequencyDictionary updated = new FrequencyDictionary(newTitle, category.isActive(), category.isLocked(),
                    description, category.getTotalCount(), category.getSource(), category.getPath(),
                    category.getImageUrl());
            session().getCategoryDao().insertOrReplace(updated);
            return updated;
        });
    }

    /**
     * The words whose spelling or translation contains the text, ignoring case, each with the
     * titles of its categories.
     */
    public Single<List<SearchableWord>> searchWords(String text) {
        return Single.fromCallable(() -> {
            Library library = new Library();
            String query = text.trim().toLowerCase(Locale.ROOT);
            List<SearchableWord> found = new ArrayList<>();
            for (Word word : library.words) {
                if (word.getWord().toLowerCase(Locale.ROOT).contains(query)
                        || word.getEng() != null && word.getEng().toLowerCase(Locale.ROOT).contains(query)) {
                    found.add(new SearchableWord(word, library.categoryTitles(word.getId())));
                }
            }
            return found;
        });
    }

    // ---------------------------------------------------------------------------------------
    // Account

    /**
     * Signs the account out on this device: AccountRepository.clearAccount forgets the session and
     * the plan the server gave, and the server's discount offer goes too, which the app keeps only
     * for a signed-in free account (EnglishWordsApp.scheduleDiscountUpdate). The words stay.
     */
    public Completable signOut() {
        return accountRepository.clearAccount()
                .andThen(Completable.fromAction(() -> appPreferences.setDiscountPushText(null)));
    }

    // ---------------------------------------------------------------------------------------
    // Settings

    /**
     * A deck change. Going from studying both directions to one (previous two-way, deck one-way)
     * copies every word's studied direction onto the other, so the two are in step from then on.
     */
    public Completable updatePrimaryDeck(CardFace previous, CardFace deck) {
        return Completable.fromAction(() -> {
            if (previous.isPremium() || !deck.isPremium()) {
                return;
            }
            List<Word> words = session().getWordDao().loadAll();
            for (Word word : words) {
                ReviewScheduler.CardState s = ReviewScheduler.CardState.fromWord(word);
                if (deck.syncsReproduction()) {
                    new ReviewScheduler.CardState(s.queueRecognition, s.queueRecognition, s.tsLastRecognition,
                            s.tsLastRecognition, s.intervalRecognition, s.intervalRecognition, s.stepRecognition,
                            s.stepRecognition, s.efRecognition, s.efRecognition, s.failsRecognition,
                            s.failsRecognition).applyTo(word);
                } else {
                    new ReviewScheduler.CardState(s.queueReproduction, s.queueReproduction, s.tsLastReproduction,
                            s.tsLastReproduction, s.intervalReproduction, s.intervalReproduction,
                            s.stepReproduction, s.stepReproduction, s.efReproduction, s.efReproduction,
                            s.failsReproduction, s.failsReproduction).applyTo(word);
                }
            }
            session().getWordDao().updateInTx(words);
        });
    }

    public Single<List<LabelFormatter>> getCourses() {
        return Single.just(Arrays.asList(LabelFormatter.values()));
    }

    /**
     * The current course's languages: of its words and of their translations.
     */
    public Single<List<LanguageOption>> getLanguages() {
        return Single.fromCallable(() -> Arrays.asList(new LanguageOption(WordTextUtils.getNativeLanguage()),
                new LanguageOption(preferences.getLanguage().getCode())));
    }

    /**
     * Keeps the reminder's time with the goal's days.
     */
    public Single<TimedKey> saveReminder(Long start, Long end) {
        return Single.fromCallable(() -> {
            TimedKey reminder = new TimedKey(REMINDER_KEY, start, end);
            session().getDailyGoalDao().insertOrReplace(reminder);
            return reminder;
        });
    }

    // ---------------------------------------------------------------------------------------
    // Statistics

    /**
     * The number of words due for review and their texts, earliest due first.
     */
    public Single<Pair<Long, List<String>>> observeWordsToRevise() {
        return Single.fromCallable(() -> {
            Set<Long> seen = new HashSet<>();
            List<Card> due = new ArrayList<>();
            for (Card card : new Library().cards(now(), false, false, false, true)) {
                if (seen.add(card.word.getId())) {
                    due.add(card);
                }
            }
            Collections.sort(due, (a, b) -> Long.compare(a.due, b.due));
            List<String> words = new ArrayList<>(due.size());
            for (Card card : due) {
                words.add(card.word.getWord());
            }
            return Pair.create((long) words.size(), words);
        });
    }

    public Single<StreakStats> observeStatistics() {
        return Single.fromCallable(() -> new StreakStats(streakDays(loadLog())));
    }

    @Override
    public Single<GoalStats> observeGoalStats() {
        return Single.fromCallable(() -> {
            Long goal = todayGoal();
            WordStudyState state = readStudyState();
            return new GoalStats(dayStat(today(), loadLog()).getCount(), goal == null ? 0 : goal.intValue(),
                    !state.hasSelectedCategories || state.newWordsExhausted);
        });
    }

    /**
     * One stat per day, week (from start on) or month from start's day to end's day.
     */
    public Single<List<DayStat>> getStatistics(DateTime start, DateTime end, Period period) {
        return Single.fromCallable(() -> {
            Map<String, DayStat> days = loadLog();
            List<DayStat> stats = new ArrayList<>();
            DateTime last = end.truncate(DateTime.Unit.DAY);
            DateTime from = start.truncate(DateTime.Unit.DAY);
            while (!from.gt(last)) {
                DateTime to = period == Period.DAY ? from.plusDays(1)
                        : period == Period.WEEK ? from.plusDays(7)
                        : from.getEndOfMonth().truncate(DateTime.Unit.DAY).plusDays(1);
                stats.add(sum(days, from, to.gt(last) ? last.plusDays(1) : to));
                from = to;
            }
            return stats;
        });
    }

    public Single<Totals> getTotals(DateTime start, DateTime end) {
        return Single.fromCallable(() -> {
            Map<String, DayStat> days = loadLog();
            int learned = 0;
            int reviews = 0;
            int known = 0;
            int studied = 0;
            for (DateTime day : WeekRangeProvider.getDays(start, end)) {
                DayStat stat = days.get(dayKey(day));
                if (stat != null) {
                    learned += stat.getCount();
                    reviews += stat.getReviews();
                    known += stat.getKnown();
                    studied++;
                }
            }
            return new Totals(learned, reviews, known, studied);
        });
    }

    /**
     * This week's days, Monday to Sunday.
     */
    public Single<List<DayStat>> getBonuses() {
        return Single.fromCallable(() -> {
            Map<String, DayStat> days = loadLog();
            Pair<DateTime, DateTime> week = WeekRangeProvider.getWeekRange();
            List<DayStat> stats = new ArrayList<>(7);
            for (DateTime day : WeekRangeProvider.getDays(week.first, week.second)) {
                stats.add(dayStat(day, days));
            }
            return stats;
        });
    }

    public Single<Summary> getDiscounts() {
        return Single.fromCallable(() -> {
            Map<String, DayStat> days = loadLog();
            DayStat today = dayStat(today(), days);
            WordStudyState state = readStudyState();
            return new Summary(streakDays(days), today.getCount(), today.getGoal(),
                    state.reviewSelectedCategoriesOnly ? state.selectedReviewCount : state.totalReviewCount);
        });
    }

    /**
     * The year of the first answer; this year before any.
     */
    public Single<Integer> getTotalPlans() {
        return Single.fromCallable(() -> {
            List<StatsRecord> first = session().getLogDao().queryBuilder()
                    .orderAsc(LogDao.Properties.CreatedAt).limit(1).list();
            DateTime day = first.isEmpty() ? today() : DateTime.forInstant(first.get(0).getCreatedAt() * 1000,
                    TimeZone.getDefault());
            return day.getYear();
        });
    }

    /**
     * Sets today's goal: start is the goal the day began with, end the one it has now; null
     * leaves the day to the user's goal.
     */
    public Single<TimedKey> fetchStats(Long start, Long end) {
        return Single.fromCallable(() -> {
            TimedKey day = new TimedKey(dayKey(today()), start, end);
            session().getDailyGoalDao().insertOrReplace(day);
            return day;
        });
    }

    // ---------------------------------------------------------------------------------------
    // Internals

    /**
     * The current time in seconds.
     */
    long now() {
        return System.currentTimeMillis() / 1000;
    }

    private DaoSession session() {
        return router.getSession();
    }

    private enum Rule {
        NEW,
        LEARNED,
        FAILED,
        SUCCESSFUL,
        KNOWN
    }

    /**
     * Applies a rule to the word in the phase (null: the direction that is new) and logs the
     * answer. A rule that gives no state (a review that is not due) changes nothing.
     */
    private Single<WordUpdate> answer(Word word, ReviewPhase phase, boolean correct, Rule rule) {
        return Single.fromCallable(() -> {
            long now = now();
            CardFace face = preferences.getCardFace();
            ReviewPhase asked = phase != null ? phase : newPhase(word, face);
            ReviewScheduler.CardState s = ReviewScheduler.CardState.fromWord(word);
            boolean recognition = asked == ReviewPhase.RECOGNITION;
            long full = ReviewScheduler.defaultInterval(preferences);
            ReviewScheduler.CardState next;
            switch (rule) {
                case NEW -> next = ReviewScheduler.newCardState(now, asked, face, s.queueRecognition,
                        s.queueReproduction, s.tsLastRecognition, s.tsLastReproduction, s.intervalRecognition,
                        s.intervalReproduction, s.stepRecognition, s.stepReproduction, s.efRecognition,
                        s.efReproduction, s.failsRecognition, s.failsReproduction);
                case LEARNED -> next = space(now, asked, face, ReviewScheduler.learnedCardState(now, asked, face,
                        full, s.queueRecognition, s.queueReproduction, s.tsLastRecognition, s.tsLastReproduction,
                        s.intervalRecognition, s.intervalReproduction, s.stepRecognition, s.stepReproduction,
                        s.efRecognition, s.efReproduction, s.failsRecognition, s.failsReproduction));
                case FAILED -> next = ReviewScheduler.reviewCardState(now, asked, face, s.queueRecognition,
                        s.queueReproduction, s.tsLastRecognition, s.tsLastReproduction, s.intervalRecognition,
                        s.intervalReproduction, s.stepRecognition, s.stepReproduction, s.efRecognition,
                        s.efReproduction, s.failsRecognition, s.failsReproduction);
                case SUCCESSFUL -> next = space(now, asked, face, ReviewScheduler.nextCardState(now, asked, face,
                        full, s.queueRecognition, s.queueReproduction, s.tsLastRecognition, s.tsLastReproduction,
                        s.intervalRecognition, s.intervalReproduction, s.stepRecognition, s.stepReproduction,
                        s.efRecognition, s.efReproduction, s.failsRecognition, s.failsReproduction));
                default -> next = ReviewScheduler.knownCardState(now);
            }
            if (next == null) {
                return new WordUpdate(word, null);
            }
            next.applyTo(word);
            session().getWordDao().update(word);
            Long last = recognition ? s.tsLastRecognition : s.tsLastReproduction;
            Long interval = recognition ? next.intervalRecognition : next.intervalReproduction;
            StatsRecord record = new StatsRecord(null, correct ? 1 : 0, String.valueOf(word.getId()),
                    isFresh(s.queueRecognition, s.queueReproduction) ? 1 : 0, last == null ? 0 : last,
                    interval == null ? 0 : interval,
                    Math.round((recognition ? next.efRecognition : next.efReproduction) * 100),
                    recognition ? s.queueRecognition : s.queueReproduction, now);
            session().getLogDao().insert(record);
            return new WordUpdate(word, record.getRecordId());
        });
    }

    /**
     * Keeps the due times of the two directions apart when both are studied: after a recognition
     * answer with spaceRecognitionDue, after a reproduction answer with spaceReproductionDue, and
     * with spaceDueNullable once a direction is completely learned.
     */
    private static ReviewScheduler.CardState space(long now, ReviewPhase phase, CardFace face,
                                                   ReviewScheduler.CardState state) {
        if (state == null) {
            return null;
        }
        if (state.queueRecognition == QueueState.COMPLETELY_LEARNED.getCode()
                || state.queueReproduction == QueueState.COMPLETELY_LEARNED.getCode()) {
            return ReviewScheduler.spaceDueNullable(now, phase, 0, face, state);
        }
        return phase == ReviewPhase.RECOGNITION
                ? ReviewScheduler.spaceRecognitionDue(now, phase, 0, face, state)
                : ReviewScheduler.spaceReproductionDue(now, phase, 0, face, state);
    }

    /**
     * The direction a new word is asked in first: recognition, unless only reproduction is
     * studied or recognition is already past new.
     */
    private static ReviewPhase newPhase(Word word, CardFace face) {
        return face == CardFace.REPRODUCTION || face == CardFace.BOTH
                && word.getQueueRecognition() != QueueState.NEW.getCode()
                ? ReviewPhase.REPRODUCTION : ReviewPhase.RECOGNITION;
    }

    private static int queueOf(Word word, ReviewPhase phase) {
        return phase == ReviewPhase.RECOGNITION ? word.getQueueRecognition() : word.getQueueReproduction();
    }

    private static boolean isFresh(int queueRecognition, int queueReproduction) {
        return queueRecognition == QueueState.NEW.getCode() && queueReproduction == QueueState.NEW.getCode();
    }

    private static boolean isLearned(int queue) {
        return queue == QueueState.LEARNED.getCode() || queue == QueueState.COMPLETELY_LEARNED.getCode();
    }

    /**
     * Learned or known in recognition.
     */
    private static boolean isDone(Word word) {
        return isLearned(word.getQueueRecognition()) || word.getQueueRecognition() == QueueState.ALREADY_KNOWN.getCode();
    }

    private static boolean equalText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private WordStudyState readStudyState() {
        long now = now();
        Library library = new Library();
        Set<Long> activeWords = library.activeWordIds();
        boolean newInActive = false;
        boolean newElsewhere = false;
        boolean inProgress = false;
        boolean learned = false;
        Set<Long> dueAll = new HashSet<>();
        Set<Long> dueActive = new HashSet<>();
        Long nextReview = null;
        for (Word word : library.words) {
            for (ReviewPhase phase : library.phases) {
                int queue = queueOf(word, phase);
                if (queue == QueueState.NEW.getCode()) {
                    if (activeWords.contains(word.getId())) {
                        newInActive = true;
                    } else {
                        newElsewhere = true;
                    }
                } else if (queue == QueueState.NEW_IN_PROGRESS.getCode()) {
                    inProgress = true;
                }
            }
        }
        for (Card card : library.reviews()) {
            learned = true;
            if (card.due == null) {
                continue;
            }
            boolean selected = activeWords.contains(card.word.getId());
            if (card.due <= now) {
                dueAll.add(card.word.getId());
                if (selected) {
                    dueActive.add(card.word.getId());
                }
            } else if ((library.reviewAll || selected) && (nextReview == null || card.due < nextReview)) {
                nextReview = card.due;
            }
        }
        return new WordStudyState(!library.activeTitles().isEmpty(), !newInActive, newElsewhere, inProgress, learned,
                !library.reviewAll, dueAll.size(), dueActive.size(), nextReview, now);
    }

    private String dayKey(DateTime day) {
        return day.format("YYYY-MM-DD");
    }

    private DateTime today() {
        return DateTime.forInstant(now() * 1000, TimeZone.getDefault()).truncate(DateTime.Unit.DAY);
    }

    /**
     * Today's goal of new words; null when the goal is off.
     */
    private Long todayGoal() {
        Long goal = goalOf(dayKey(today()));
        return goal > 0 ? goal : null;
    }

    private long goalOf(String day) {
        TimedKey row = session().getDailyGoalDao().load(day);
        return row != null && row.getEndTime() != null ? row.getEndTime() : preferences.getDailyGoal();
    }

    /**
     * The study log by day (YYYY-MM-DD), each day with the goal 0 (filled in by dayStat).
     */
    private Map<String, DayStat> loadLog() {
        Map<String, int[]> counts = new HashMap<>();
        Map<String, DateTime> dates = new HashMap<>();
        TimeZone zone = TimeZone.getDefault();
        for (StatsRecord record : session().getLogDao().loadAll()) {
            DateTime day = DateTime.forInstant(record.getCreatedAt() * 1000, zone).truncate(DateTime.Unit.DAY);
            String key = dayKey(day);
            int[] c = counts.get(key);
            if (c == null) {
                c = new int[3];
                counts.put(key, c);
                dates.put(key, day);
            }
            if (record.getFirstSeen() == 1) {
                c[record.getCorrect() == 1 ? 2 : 0]++;
            } else if (isLearned((int) record.getReviews())) {
                c[1]++;
            }
        }
        Map<String, DayStat> days = new HashMap<>();
        for (Map.Entry<String, int[]> entry : counts.entrySet()) {
            int[] c = entry.getValue();
            DateTime day = dates.get(entry.getKey());
            days.put(entry.getKey(), new DayStat(c[0], c[1], c[2], 0, day, day.plusDays(1)));
        }
        return days;
    }

    private DayStat dayStat(DateTime day, Map<String, DayStat> days) {
        String key = dayKey(day);
        DayStat stat = days.get(key);
        return new DayStat(stat == null ? 0 : stat.getCount(), stat == null ? 0 : stat.getReviews(),
                stat == null ? 0 : stat.getKnown(), (int) goalOf(key), day, day.plusDays(1));
    }

    private DayStat sum(Map<String, DayStat> days, DateTime from, DateTime to) {
        int learned = 0;
        int reviews = 0;
        int known = 0;
        int goal = 0;
        for (DateTime day = from; day.lt(to); day = day.plusDays(1)) {
            DayStat stat = dayStat(day, days);
            learned += stat.getCount();
            reviews += stat.getReviews();
            known += stat.getKnown();
            goal += stat.getGoal();
        }
        return new DayStat(learned, reviews, known, goal, from, to);
    }

    private int streakDays(Map<String, DayStat> days) {
        DateTime day = today();
        int streak = dayStat(day, days).isStreakActive() ? 1 : 0;
        day = day.minusDays(1);
        while (dayStat(day, days).isStreakActive()) {
            streak++;
            day = day.minusDays(1);
        }
        return streak;
    }

    private List<AudioRecord> linksOf(long wordId) {
        return session().getWordCategoryDao().queryBuilder()
                .where(WordCategoryDao.Properties.WordId.eq(wordId)).list();
    }

    private List<String> titlesOf(long wordId) {
        List<String> titles = new ArrayList<>();
        for (AudioRecord link : linksOf(wordId)) {
            titles.add(link.getCategory());
        }
        return titles;
    }

    private List<WordAudioRecord> recordingsOf(long wordId) {
        return session().getWordAudioDao().queryBuilder()
                .where(WordAudioDao.Properties.WordId.eq(wordId)).list();
    }

    private List<Word> wordsSpelt(String text) {
        return session().getWordDao().queryBuilder().where(WordDao.Properties.Word.eq(text)).list();
    }

    private static CachedFile withoutContent(CachedFile file) {
        return new CachedFile(file.getFileName(), file.isCached(), null, file.getModifiedAt());
    }

    private void link(long wordId, String categoryTitle) {
        if (linkOnly(wordId, categoryTitle)) {
            updateTotalCount(categoryTitle);
        }
    }

    private boolean linkOnly(long wordId, String categoryTitle) {
        if (titlesOf(wordId).contains(categoryTitle)) {
            return false;
        }
        session().getWordCategoryDao().insert(new AudioRecord(null, wordId, categoryTitle));
        return true;
    }

    /**
     * FrequencyDictionary keeps its word count from construction, so a changed count is written
     * through a new instance.
     */
    private void updateTotalCount(String title) {
        FrequencyDictionary c = session().getCategoryDao().load(title);
        if (c == null) {
            return;
        }
        long count = session().getWordCategoryDao().queryBuilder()
                .where(WordCategoryDao.Properties.Category.eq(title)).count();
        session().getCategoryDao().update(new FrequencyDictionary(c.getTitle(), c.isActive(), c.isLocked(),
                c.getDescription(), count, c.getSource(), c.getPath(), c.getImageUrl()));
    }

    private List<CachedFile> loadRecordings(long wordId, boolean withContent, boolean cachedOnly) {
        List<CachedFile> files = new ArrayList<>();
        for (WordAudioRecord record : recordingsOf(wordId)) {
            CachedFile file = session().getAudioDao().load(record.getFileName());
            if (file != null && (!cachedOnly || file.isCached())) {
                files.add(withContent ? file : withoutContent(file));
            }
        }
        return files;
    }

    /**
     * A direction of a word that can be asked, with its queue code and when it is due (null: no
     * time set, so at once).
     */
    private static final class Card {
        final Word word;
        final ReviewPhase phase;
        final int queue;
        final Long due;
        final int group;

        Card(Word word, ReviewPhase phase, int queue, Long due, int group) {
            this.word = word;
            this.phase = phase;
            this.queue = queue;
            this.due = due;
            this.group = group;
        }

        /**
         * Groups in order (learning, reviews, new), then earliest due, then lowest id.
         */
        boolean before(Card other) {
            if (group != other.group) {
                return group < other.group;
            }
            long a = due == null ? Long.MIN_VALUE : due;
            long b = other.due == null ? Long.MIN_VALUE : other.due;
            return a != b ? a < b : word.getId() < other.word.getId();
        }
    }

    /**
     * The categories, their links and the words, read once for one operation.
     */
    private final class Library {
        final Map<String, FrequencyDictionary> categories = new java.util.LinkedHashMap<>();
        final Map<Long, List<String>> titlesByWord = new HashMap<>();
        final List<Word> words;
        final CardFace face;
        final List<ReviewPhase> phases;
        final boolean reviewAll;

        Library() {
            for (FrequencyDictionary category : session().getCategoryDao().loadAll()) {
                categories.put(category.getTitle(), category);
            }
            for (AudioRecord link : session().getWordCategoryDao().loadAll()) {
                List<String> titles = titlesByWord.get(link.getWordId());
                if (titles == null) {
                    titles = new ArrayList<>();
                    titlesByWord.put(link.getWordId(), titles);
                }
                titles.add(link.getCategory());
            }
            words = session().getWordDao().loadAll();
            face = preferences.getCardFace();
            phases = face == CardFace.BOTH ? Arrays.asList(ReviewPhase.RECOGNITION, ReviewPhase.REPRODUCTION)
                    : Collections.singletonList(face == CardFace.RECOGNITION ? ReviewPhase.RECOGNITION
                    : ReviewPhase.REPRODUCTION);
            reviewAll = preferences.getReviewMode() == ReviewMode.ALL;
        }

        Set<String> activeTitles() {
            Set<String> titles = new LinkedHashSet<>();
            for (FrequencyDictionary category : categories.values()) {
                if (category.isActive()) {
                    titles.add(category.getTitle());
                }
            }
            return titles;
        }

        Set<Long> activeWordIds() {
            Set<Long> ids = new HashSet<>();
            for (Word word : wordsIn(activeTitles())) {
                ids.add(word.getId());
            }
            return ids;
        }

        /**
         * The titles of the word's categories; empty when it is in none.
         */
        List<String> categoryTitles(long wordId) {
            List<String> titles = titlesByWord.get(wordId);
            return titles != null ? titles : Collections.<String>emptyList();
        }

        List<Word> wordsIn(Collection<String> titles) {
            List<Word> result = new ArrayList<>();
            for (Word word : words) {
                List<String> own = titlesByWord.get(word.getId());
                if (own != null && !Collections.disjoint(own, titles)) {
                    result.add(word);
                }
            }
            return result;
        }

        List<FrequencyDictionary> categoriesOf(long wordId) {
            List<FrequencyDictionary> result = new ArrayList<>();
            for (String title : categoryTitles(wordId)) {
                if (categories.containsKey(title)) {
                    result.add(categories.get(title));
                }
            }
            return result;
        }

        /**
         * The category a card is shown from: the word's first active one, else its first.
         */
        String cardCategory(long wordId) {
            List<String> titles = categoryTitles(wordId);
            if (titles.isEmpty()) {
                return null;
            }
            for (String title : titles) {
                FrequencyDictionary category = categories.get(title);
                if (category != null && category.isActive()) {
                    return title;
                }
            }
            return titles.get(0);
        }

        boolean isReportable(String title) {
            FrequencyDictionary category = title == null ? null : categories.get(title);
            return category != null && !category.isCustom();
        }

        ReviewWord reviewWord(Word word, ReviewPhase phase, int queue) {
            String title = cardCategory(word.getId());
            return new ReviewWord(word, phase, title, queue, isReportable(title));
        }

        /**
         * The studied directions of all words that are learned (or completely learned), due or
         * not.
         */
        List<Card> reviews() {
            List<Card> result = new ArrayList<>();
            for (Word word : words) {
                for (ReviewPhase phase : phases) {
                    int queue = queueOf(word, phase);
                    if (isLearned(queue)) {
                        result.add(new Card(word, phase, queue, dueOf(word, phase), 1));
                    }
                }
            }
            return result;
        }

        /**
         * The cards that can be asked at the given time: words being learned (any category) and
         * reviews (in the review scope) that are due, and new directions of words in active
         * categories. A fresh word (new in both directions) comes only with fresh; a new direction
         * of a word already studied the other way comes with includeNew.
         */
        List<Card> cards(long at, boolean fresh, boolean includeNew, boolean includeInProgress,
                         boolean includeReviews) {
            List<Card> result = new ArrayList<>();
            Set<Long> activeWords = activeWordIds();
            for (Word word : words) {
                boolean isFresh = isFresh(word.getQueueRecognition(), word.getQueueReproduction());
                for (ReviewPhase phase : phases) {
                    int queue = queueOf(word, phase);
                    Long due = dueOf(word, phase);
                    boolean isDue = due == null || due <= at;
                    if (queue == QueueState.NEW_IN_PROGRESS.getCode()) {
                        if (includeInProgress && isDue) {
                            result.add(new Card(word, phase, queue, due, 0));
                        }
                    } else if (queue == QueueState.LEARNED.getCode()) {
                        if (includeReviews && due != null && due <= at && (reviewAll || activeWords.contains(word.getId()))) {
                            result.add(new Card(word, phase, queue, due, 1));
                        }
                    } else if (queue == QueueState.NEW.getCode() && activeWords.contains(word.getId())
                            && isDue && (isFresh ? fresh : includeNew) && phase == newPhase(word, face)
                            && !(phase == ReviewPhase.REPRODUCTION && word.getQueueRecognition() == QueueState.NEW_IN_PROGRESS.getCode())) {
                        result.add(new Card(word, phase, queue, null, 2));
                    }
                }
            }
            return result;
        }
    }

    private static Long dueOf(Word word, ReviewPhase phase) {
        Long ts = phase == ReviewPhase.RECOGNITION ? word.getTsLastRecognition() : word.getTsLastReproduction();
        Long interval = phase == ReviewPhase.RECOGNITION ? word.getIntervalRecognition() : word.getIntervalReproduction();
        return ts == null || interval == null ? null : ts + interval;
    }
}
