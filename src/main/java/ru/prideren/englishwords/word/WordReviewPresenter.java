/*
 * Drives a flashcard study screen: it loads the next card from the repository, records the user's
 * answers and turns each queue snapshot into one view state. Every answer, postpone, goal change
 * or undo is built as a Single that saves the change, reloads QueueInfo and fetches the next card.
 * subscribeState runs that Single off the main thread and hands the result to onStateLoaded. The
 * loading and processing flags block overlapping work, while currentItem, state and the history
 * list are shared between these chains. createState appends each shown card to the history that
 * undoLastSwipe later walks back, and a timer reloads the queue once a pending review time passes.
 */
package ru.prideren.englishwords.word;

import android.app.Activity;
import android.util.Pair;

import app.feedback.RateAppFragment;
import app.mvp.DisposingPresenter;
import app.resources.DebugFlags;
import app.resources.StringResources;
import app.data.db.FrequencyDictionary;
import app.scheduler.QueueInfo;
import app.scheduler.QueueState;
import app.scheduler.ReviewScheduler;
import domain.CategoriesQuery;
import app.ui.CrashReporter;
import app.ui.LinkUtils;
import app.ui.SupportMailer;

import domain.SubscriptionStatus;
import analytics.Analytics;
import config.AppConfig;
import queue.Schedulers;
import result.QueueResult;
import study.HistoryItem;
import review.ReviewWord;
import review.ReviewPhase;
import model.StudyMode;
import study.WordUpdate;
import ads.AdsPreferences;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.LastGoalDialogPreferences;
import ru.prideren.data.preferences.RatePreferences;
import ru.prideren.data.repository.CategoriesRepository;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class WordReviewPresenter extends DisposingPresenter<WordView> {
    private final CategoriesRepository wordRepository;
    private final CrashReporter errorLogger;
    private final AppSettingsPreferences appSettings;
    private final AppPreferences appPreferences;
    private final AdsPreferences reviewTracker;
    private final LastGoalDialogPreferences reviewStatePreferences;
    private final Schedulers schedulers;
    private final StudyStateMessages studyStateMessages;
    private final AppConfig appConfig;
    private final RatePreferences reviewPreferences;
    private final Analytics billing;

    /**
     * Last state handed to the view. onStateLoaded compares against it to skip repeats and to work
     * out forceUpdate, and undo and the word menu check its type.
     */
    private volatile WordView.WordState state;
    private boolean premium;
    /**
     * True from the moment subscribeState subscribes until its chain ends; while it is set, any
     * further state load is dropped without being subscribed.
     */
    private boolean loading;
    /**
     * While set, swipes, postpone, copy, delete, reset, resume and undo all return at once.
     */
    private boolean processing;
    /**
     * Card on screen. onStateLoaded sets it from a SessionItem and sets it to null for any other
     * state, and onWordRemoved also sets it to null.
     */
    private volatile ReviewWord currentItem;
    /**
     * Cards in the order they were shown, capped at 200 entries. While a SessionItem is on screen,
     * its card is the last entry.
     */
    private volatile List<HistoryItem> history = new LinkedList<>();
    /**
     * Disposable of the delayed reload started by scheduleDelayedStart; null when none is pending.
     */
    private io.reactivex.disposables.Disposable timer;

    /**
     * Starts as the count loaded in attachView and grows by one for each known answer on a
     * NEW_IN_PROGRESS card. It stays null until the count loads, which keeps the rating prompt
     * off.
     */
    private Integer answerCount = null;
    /**
     * True only when that loaded count was zero; it is cleared after the first known answer shows
     * the loading view.
     */
    private boolean firstAnswer = false;

    WordReviewPresenter(CategoriesRepository wordRepository, CrashReporter errorLogger,
                        AppSettingsPreferences appSettings, AppPreferences appPreferences,
                        AdsPreferences reviewTracker, LastGoalDialogPreferences reviewStatePreferences,
                        Schedulers schedulers, StudyStateMessages studyStateMessages,
                        AppConfig appConfig, RatePreferences reviewPreferences, Analytics billing) {
        this.wordRepository = wordRepository;
        this.errorLogger = errorLogger;
        this.appSettings = appSettings;
        this.appPreferences = appPreferences;
        this.reviewTracker = reviewTracker;
        this.reviewStatePreferences = reviewStatePreferences;
        this.schedulers = schedulers;
        this.studyStateMessages = studyStateMessages;
        this.appConfig = appConfig;
        this.reviewPreferences = reviewPreferences;
        this.billing = billing;
    }

    @Override
    public void attachView(WordView view) {
        super.attachView(view);
        // The field is read again in refreshPremiumStatus, which returns early only if both this value
        // and a fresh check report premium.
        premium = billing.isPremium();
        track(wordRepository.countWords(true, false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onCountLoaded, WordReviewPresenter::ignoreError));
    }

    void onCardSwiped(boolean swipedRight, StudyMode mode) {
        if (processing || currentItem == null || currentItem.getWord() == null || currentItem.getPhase() == null) {
            return;
        }
        // The fragment reports the side of the swipe (true: right); which side means "I know it"
        // is the user's setting.
        boolean leftPositive = !appSettings.isSwipeRightPositive();
        final Word word = currentItem.getWord();
        // The queue state comes from the recognition queue for a RECOGNITION phase and from the
        // reproduction queue for any other phase, and it picks which repository answer call runs
        // below.
        QueueState state = currentItem.getPhase() == ReviewPhase.RECOGNITION ?
                word.getQueueRecognitionEnum() :
                word.getQueueReproductionEnum();

        // True exactly when the swipe went to the side that means "I know it": the answers that
        // move the word on.
        if (!swipedRight && leftPositive || swipedRight && !leftPositive) {
            // Known answers: NEW goes to answerNewKnown, NEW_IN_PROGRESS to answerLearningKnown,
            // and any other state to answerReviewSuccessful.
            switch (state) {
                case NEW:
                    loadNewReproduction(mode);
                    setProcessing(true);
                    break;
                case NEW_IN_PROGRESS:
                    loadReviewInProgress(mode);
                    setProcessing(true);
                    break;
                default:
                    loadReviewedReproduction(mode);
                    setProcessing(true);
                    break;
            }
        } else {
            // Other answers: NEW goes to answerNewUnknown, NEW_IN_PROGRESS to
            // answerLearningUnknown, and any other state to answerReviewFailed.
            switch (state) {
                case NEW:
                    loadNew(mode);
                    setProcessing(true);
                    break;
                case NEW_IN_PROGRESS:
                    loadNewInProgress(mode);
                    setProcessing(true);
                    break;
                default:
                    loadReviewed(mode);
                    setProcessing(true);
                    break;
            }
        }
    }

    void postponeCurrentWord(StudyMode mode) {
        if (processing || currentItem == null || currentItem.getWord() == null) {
            return;
        }
        final Word word = currentItem.getWord();
        // Postpones the word, stores the log id it returns, reloads QueueInfo and fetches the
        // queue after the current word. currentItem is read again only when the last flatMap runs.
        subscribeState(mode, wordRepository.postponeWord(word, 86400L)
                .flatMapCompletable(this::toCompletable)
                .andThen(schedulers.loadQueueInfo())
                .flatMap(card -> fetchCurrentWordQueue(mode, card)));
    }

    void increaseGoal(StudyMode mode, QueueInfo dailyLimitInfo, int goalIncrease) {
        // Today's goal becomes the new words learned so far plus goalIncrease; the queue then
        // loads again from the beginning.
        subscribeState(mode, wordRepository.raiseTodayGoal(dailyLimitInfo.getNewCount(), goalIncrease)
                .map(dailyLimitInfo::withGoal)
                .flatMap(cardCopy -> loadWithoutWord(mode, cardCopy)));
    }

    void start(StudyMode mode) {
        if (currentItem == null || currentItem.getWord() == null) {
            return;
        }
        // Reloads the shown word by id. An empty lookup becomes an empty QueueResult, so
        // onWordLoaded sees a null value instead of the chain ending without any call.
        final Long cardId = currentItem.getWord().getId();
        track(wordRepository.getWord(cardId, true)
                .map(QueueResult::unwrap)
                .defaultIfEmpty(QueueResult.empty())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(word -> onWordLoaded(mode, word), this::onWordLoadError));
    }

    /**
     * A changed word replaces the card's word, refreshes the newest history entry when it is the
     * same word, and asks the view to select the mode again; an equal word changes nothing. A
     * missing word makes the queue load from the start.
     */
    private void onWordLoaded(StudyMode mode, QueueResult<Word> wordResult) {
        Word word = wordResult.getValue();
        if (word != null) {
            if (!word.equals(currentItem.getWord())) {
                currentItem.setWord(word);
                final HistoryItem historyItem = findHistoryItem(word.getId());
                if (historyItem != null) {
                    historyItem.setCardState(ReviewScheduler.CardState.fromWord(word));
                }
                getView().selectMode(currentItem);
            }
        } else {
            resumeQueue(mode);
        }
    }

    private void onWordLoadError(Throwable error) {
        getView().onError(error);
    }

    void onWordMenuRequested(ReviewWord item) {
        // Works only while a card is on screen, because showWordMenu needs the session's undo flag
        // and total.
        if (!(state instanceof WordView.SessionItem)) {
            return;
        }
        final WordView.SessionItem session = (WordView.SessionItem) state;
        final String category = item.getCategoryId();

        // Only the user's own categories that are not locked, leaving out the item's category,
        // with no progress, search text or limit.
        track(wordRepository.getCategories(CategoriesQuery.builder()
                .includeLocked(false)
                .withProgress(false)
                .includeBuiltIn(false)
                .includeActive(true)
                .includeInactive(true)
                .includeCustom(true)
                .excludedIds(java.util.Collections.singletonList(category))
                .searchQuery(null)
                .limit(null))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(categories -> showWordMenu(item, session, categories), this::onLoadError));
    }

    private void showWordMenu(ReviewWord item, WordView.SessionItem session, List<FrequencyDictionary> categories) {
        // The flag is true only for a session with undo on that has no total.
        getView().showWords(item, categories, session.undoVisible && session.total == null);
    }

    void refreshPremiumStatus(Activity activity) {
        if (premium && billing.isPremium()) {
            return;
        }
        // The request runs only when the cached check or the fresh check says the user is not
        // premium.
        track(billing.loadPremiumState(activity)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onReviewState, WordReviewPresenter::ignoreRequestError));
    }

    /**
     * Any status other than FREE clears the words in the view. The Boolean half of the pair is not
     * read.
     */
    private void onReviewState(Pair<SubscriptionStatus, Boolean> pair) {
        if (pair.first != SubscriptionStatus.FREE) {
            getView().clearWords();
        }
    }

    void onRateAppChoice(StudyMode mode, Activity activity, RateAppFragment.RateChoice choice) {
        // The time is saved in seconds before the switch, so every choice, LATER included,
        // restarts the 48-hour gap checked in shouldShowRatingPrompt.
        reviewPreferences.setLastRateAlert(System.currentTimeMillis() / 1000);
        switch (choice) {
            case LIKE:
                reviewTracker.trackLike();
                // LIKE and DONT_LIKE both set rated, after which shouldShowRatingPrompt always
                // returns false; LATER leaves it unset.
                reviewPreferences.setRated(true);
                LinkUtils.openStore(activity, activity.getPackageName(),
                        activity.getString(StringResources.app_gallery_app_id), null, null);
                // Each choice reloads the queue from the start, which replaces the IdleState that
                // createState returned for the prompt.
                resumeQueue(mode);
                break;
            case DONT_LIKE:
                reviewTracker.trackDontLike();
                reviewPreferences.setRated(true);
                SupportMailer.sendSupportEmail(activity);
                resumeQueue(mode);
                break;
            case LATER:
                reviewTracker.trackLater();
                resumeQueue(mode);
                break;
        }
    }

    void copyWordToCategory(String categoryTitle) {
        if (processing || currentItem == null || currentItem.getWord() == null) {
            return;
        }
        // The spinner is hidden in doFinally, so it goes away on success, error or disposal. On
        // success the view gets the current word and the category title.
        getView().setRefreshing(true);
        track(wordRepository.addToCategory(currentItem.getWord().getId(), categoryTitle)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> hideLoadingAfterSend())
                .subscribe(() -> onCopiedToCategory(categoryTitle), this::onSaveError));
    }

    void removeCurrentWord() {
        if (processing || currentItem == null || currentItem.getWord() == null) {
            return;
        }
        getView().setRefreshing(true);
        // The id is copied before the delete starts, so onWordRemoved gets the deleted word's id
        // whatever currentItem holds by then.
        final long wordId = currentItem.getWord().getId();
        track(wordRepository.deleteWord(wordId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> hideLoadingAfterDelete())
                .subscribe(() -> onWordRemoved(wordId), this::onRemoveError));
    }

    void resetCurrentWord() {
        if (processing || currentItem == null || currentItem.getWord() == null) {
            return;
        }
        getView().setRefreshing(true);
        // markWord with false returns the updated Word, which onWordMarked puts on the card.
        track(wordRepository.markWord(currentItem.getWord().getId(), false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> hideLoading())
                .subscribe(this::onWordMarked, this::onMarkError));
    }

    private void onCountLoaded(Integer count) {
        this.answerCount = count;
        this.firstAnswer = count == 0;
    }

    /**
     * Reloads from the front of the queue: loadWithoutWordRetry passes a null last word id.
     */
    void resumeQueue(StudyMode mode) {
        if (processing) {
            return;
        }
        subscribeState(mode, schedulers.loadQueueInfo()
                .flatMap(card -> loadWithoutWordRetry(mode, card)));
    }

    boolean isLoading() {
        return loading;
    }

    boolean isProcessing() {
        return processing;
    }

    /**
     * Set while a swipe runs, from its start in the deck until its answer is applied.
     */
    void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public Word getCurrentWord() {
        return currentItem == null ? null : currentItem.getWord();
    }

    void markPictureLimitShown() {
        // The stored flag makes the tracking happen only once; later calls return at once.
        if (appPreferences.isPictureLimitFirstDisplayTracked()) return;
        appPreferences.setPictureLimitFirstDisplayTracked(true);
        reviewTracker.trackOnboardingShown();
    }

    void undoLastSwipe(StudyMode mode) {
        // Tracked on every call, even when the guard below returns.
        reviewTracker.trackPendingShown();
        // With a SessionItem on screen, the last history entry is that card itself, so the
        // answered card is second from the end; otherwise it is the last entry. Example: history
        // [A, B] while B is shown gives needCount 2 and prev A.
        int needCount = state instanceof WordView.SessionItem ? 2 : 1;
        if (loading || processing || history.size() < needCount) {
            return;
        }
        // processing blocks swipes and a second undo while the pending word loads.
        processing = true;
        final HistoryItem prev = history.get(history.size() - needCount);
        // Asks the repository to restore the word using the card state, log id, phase and queue
        // saved when it was shown.
        subscribeState(mode, wordRepository.loadPendingWords(prev.getWordId(),
                prev.getCardState(), prev.getLogId(), prev.getPhase(), prev.getQueue())
                .doOnSuccess(result -> removeRecentAnswers(needCount, result))
                .flatMap(this::mapToWordPair)
                .map(pair -> attachQueueItem(mode, pair)));
    }

    private static void ignoreError(Throwable error) {}

    /**
     * Passes the shown word's id as the last word id. currentItem is read when this flatMap runs,
     * after the answer is saved, and the same holds for each Current method below.
     */
    private io.reactivex.SingleSource<Pair<WordView.WordState, QueueInfo>> fetchCurrentWordQueue(
            StudyMode mode, QueueInfo card) throws Exception {
        return loadWords(mode, card, currentItem.getWord().getId());
    }

    private void onLoadError(Throwable error) throws Exception {
        getView().onError(error);
    }

    private void hideLoading() {
        getView().setRefreshing(false);
    }

    /**
     * Setting currentItem to null makes swipe, postpone, copy, delete and reset return until a new
     * card loads. Every history entry for the word is dropped, so undo never reaches it.
     */
    private void onWordRemoved(long wordId) {
        currentItem = null;
        removeHistoryById(wordId);
        getView().hideContent();
    }

    private void onRemoveError(Throwable error) {
        getView().onError(error);
    }

    private void hideLoadingAfterDelete() {
        getView().setRefreshing(false);
    }

    /**
     * Works like onWordLoaded, but it always replaces the word and calls showMode instead of
     * selectMode.
     */
    private void onWordMarked(Word word) {
        currentItem.setWord(word);
        final HistoryItem historyItem = findHistoryItem(word.getId());
        if (historyItem != null) {
            historyItem.setCardState(ReviewScheduler.CardState.fromWord(word));
        }
        getView().showMode(currentItem);
    }

    private void onMarkError(Throwable error) {
        getView().onError(error);
    }

    /**
     * Stores the log id of the saved answer on the newest history entry if that entry is the
     * answered word, so a later undo can pass it to loadPendingWords.
     */
    private void applyWordUpdate(WordUpdate wordUpdate) throws Exception {
        HistoryItem item = findHistoryItem(wordUpdate.word.getId());
        if (item != null) {
            item.setLogId(wordUpdate.logId);
        }
    }

    private io.reactivex.SingleSource<Pair<WordView.WordState, QueueInfo>> loadNewInProgressCurrent(
            StudyMode mode, QueueInfo card) throws Exception {
        return loadWords(mode, card, currentItem.getWord().getId());
    }

    /**
     * Runs when the delayed-reload timer completes.
     */
    private void retryAfterDelay(StudyMode mode) throws Exception {
        cancelPendingTimer();
        resumeQueue(mode);
    }

    /**
     * Called on each 5-second tick before the review time; the tick value is not used.
     */
    private void onDelayPassed(Long ts) {
        getView().showEmpty();
    }

    private void clearLoading() {
        loading = false;
    }

    private void onStateLoaded(StudyMode mode, Pair<WordView.WordState, QueueInfo> pair) {
        final WordView.WordState newState = pair.first;
        final QueueInfo card = pair.second;
        // currentItem follows every result, even one equal to the current state, so a freshly
        // loaded card object replaces the old one.
        currentItem = newState instanceof WordView.SessionItem ? ((WordView.SessionItem) newState).item : null;
        // An equal state is not shown again and gets no new timer or tracking.
        if (newState.equals(state)) {
            return;
        }
        // Both of these states carry a review time, so a timer reloads the queue once that time
        // passes.
        if (newState instanceof WordView.ReviewPendingState || newState instanceof WordView.CheckedRow) {
            scheduleDelayedStart(mode, card);
        }
        if (newState instanceof WordView.CheckedItem ||
                newState instanceof WordView.CheckedRow ||
                newState instanceof WordView.CheckedCard) {
            reviewTracker.trackCardShown();
        }
        // forceUpdate is true for the first state and whenever the state class changes; an update
        // of the same class passes false.
        final boolean forceUpdate = state == null || !state.getClass().equals(newState.getClass());
        final WordView view = getView();
        this.state = newState;
        view.showState(newState, forceUpdate);
    }

    private void handleStateError(Throwable error) throws Exception {
        // StopQueueException means the undo found no pending word and is not logged. The undo
        // controls are set by whether an older answer is left, which needs two entries with a card
        // on screen and one otherwise. Any other error, or that exception while the state is not
        // Toggleable, is logged and shown.
        if (error instanceof StopQueueException && state instanceof WordView.Toggleable) {
            final boolean done = state instanceof WordView.SessionItem ?
                    history.size() > 1 :
                    !history.isEmpty();
            ((WordView.Toggleable) state).setChecked(done);
            getView().setUndoEnabled(done);
        } else {
            errorLogger.recordException(error);
            getView().onError(error);
        }
    }

    /**
     * Runs inside the undo chain before the new state is built. With no word to restore, only the
     * answered entry is dropped, processing is cleared and the exception stops the chain.
     * Otherwise the last count entries go and createState adds the restored card back: [A, B] with
     * count 2 becomes [] and then [A].
     */
    private void removeRecentAnswers(int count, QueueResult<ReviewWord> result) throws Exception {
        if (!result.isPresent()) {
            history.remove(history.size() - count);
            processing = false;
            throw new StopQueueException();
        } else {
            for (int i = 0; i < count; i++) {
                history.remove(history.size() - 1);
            }
        }
    }

    private io.reactivex.SingleSource<Pair<WordView.WordState, QueueInfo>> loadReviewCurrent(
            StudyMode mode, QueueInfo card) throws Exception {
        return loadWords(mode, card, currentItem.getWord().getId());
    }

    private io.reactivex.SingleSource<Pair<WordView.WordState, QueueInfo>> loadReviewedReproductionCurrent(
            StudyMode mode, QueueInfo card) throws Exception {
        return loadWords(mode, card, currentItem.getWord().getId());
    }

    private io.reactivex.SingleSource<Pair<WordView.WordState, QueueInfo>> loadReviewedCurrent(
            StudyMode mode, QueueInfo card) throws Exception {
        return loadWords(mode, card, currentItem.getWord().getId());
    }

    private io.reactivex.SingleSource<Pair<WordView.WordState, QueueInfo>> loadNewReproductionCurrent(
            StudyMode mode, QueueInfo card) throws Exception {
        return loadWords(mode, card, currentItem.getWord().getId());
    }

    /**
     * Reads currentItem when the copy finishes; the title comes from the caller.
     */
    private void onCopiedToCategory(String categoryTitle) {
        getView().showWordDialog(currentItem.getWord(), categoryTitle);
    }

    private void onSaveError(Throwable error) {
        getView().onError(error);
    }

    private void hideLoadingAfterSend() {
        getView().setRefreshing(false);
    }

    private Pair<WordView.WordState, QueueInfo> attachQueueItem(StudyMode mode,
                                 Pair<QueueResult<ReviewWord>, QueueInfo> pair) throws Exception {
        // fromUndo true lets a returned item skip the rating prompt and always become a
        // SessionItem.
        return Pair.create(createState(mode, pair.second, pair.first.getValue(), true), pair.second);
    }

    private io.reactivex.SingleSource<Pair<QueueResult<ReviewWord>, QueueInfo>> mapToWordPair(QueueResult<ReviewWord> result) throws Exception {
        // The QueueInfo half of the pair comes from schedulers.loadQueueInfo().
        return io.reactivex.Single.zip(io.reactivex.Single.just(result), schedulers.loadQueueInfo(), Pair::create);
    }

    private static void ignoreRequestError(Throwable error) {}

    /**
     * Each answer method below has the same shape. The repository call saves the answer and emits
     * a WordUpdate, toCompletable copies its log id into the history, then QueueInfo is reloaded
     * and the queue is fetched after the answered word.
     */
    private void loadNewReproduction(StudyMode mode) {
        subscribeState(mode, wordRepository.answerNewKnown(currentItem.getWord())
                .flatMapCompletable(this::toCompletable)
                .andThen(schedulers.loadQueueInfo())
                .flatMap(card -> loadNewReproductionCurrent(mode, card)));
    }

    private void loadNew(StudyMode mode) {
        subscribeState(mode, wordRepository.answerNewUnknown(currentItem.getWord())
                .flatMapCompletable(this::toCompletable)
                .andThen(schedulers.loadQueueInfo())
                .flatMap(card -> loadNewCurrent(mode, card)));
    }

    private io.reactivex.SingleSource<Pair<WordView.WordState, QueueInfo>> loadNewCurrent(
            StudyMode mode, QueueInfo card) throws Exception {
        return loadWords(mode, card, currentItem.getWord().getId());
    }

    private void loadReviewed(StudyMode mode) {
        subscribeState(mode, wordRepository.answerReviewFailed(currentItem.getWord(), currentItem.getPhase())
                .flatMapCompletable(this::toCompletable)
                .andThen(schedulers.loadQueueInfo())
                .flatMap(card -> loadReviewedCurrent(mode, card)));
    }

    private void loadReviewedReproduction(StudyMode mode) {
        subscribeState(mode, wordRepository.answerReviewSuccessful(currentItem.getWord(), currentItem.getPhase())
                .flatMapCompletable(this::toCompletable)
                .andThen(schedulers.loadQueueInfo())
                .flatMap(card -> loadReviewedReproductionCurrent(mode, card)));
    }

    private void loadNewInProgress(StudyMode mode) {
        subscribeState(mode, wordRepository.answerLearningUnknown(currentItem.getWord(),
                currentItem.getPhase())
                .flatMapCompletable(this::toCompletable)
                .andThen(schedulers.loadQueueInfo())
                .flatMap(card -> loadNewInProgressCurrent(mode, card)));
    }

    // also counts the answers given in this session
    private void loadReviewInProgress(StudyMode mode) {
        // The loading view appears only on the first known answer of a user whose loaded count was
        // zero.
        if (firstAnswer) {
            getView().showLoading();
            firstAnswer = false;
        }
        // No increment happens before the count from attachView arrives.
        if (answerCount != null) answerCount++;

        subscribeState(mode, wordRepository.answerLearningKnown(currentItem.getWord(),
                currentItem.getPhase())
                .flatMapCompletable(this::toCompletable)
                .andThen(schedulers.loadQueueInfo())
                .flatMap(card -> loadReviewCurrent(mode, card)));
    }

    private boolean shouldShowRatingPrompt(QueueInfo card, StudyMode mode) {
        if (DebugFlags.disableRatingPrompt) {
            return false;
        }
        if (mode != StudyMode.NEW_ONLY) {
            return false;
        }
        if (answerCount == null) {
            return false;
        }
        if (answerCount < 5) {
            return false;
        }
        if (reviewPreferences.isRated()) {
            return false;
        }
        // This check passes if the learned-count threshold is set and not above answerCount, or if
        // asking after a premium purchase is on and the card is recognized. Example: threshold 10
        // with answerCount 12 passes; a null threshold needs the premium rule.
        AppConfig.RateAppStrategy strategy = appConfig.getRateAppStrategy();
        if ((strategy.getAskOnWordsLearnedCount() == null ||
                strategy.getAskOnWordsLearnedCount() > answerCount) &&
                !(strategy.isAskOnPremiumBought() && card.isRecognized())) {
            return false;
        }
        // Both times are in seconds, and a stored 0 counts as never prompted. Example: a last
        // alert 100000 seconds ago is under 172800, so no prompt appears.
        long lastAlerted = reviewPreferences.getLastRateAlert();
        long currentTime = System.currentTimeMillis() / 1000;
        // at most once every 48 hours
        return lastAlerted == 0 || (currentTime - lastAlerted) >= 172800;
    }

    /**
     * Maps one queue snapshot and the fetched card, if any, to a view state. Because it also
     * appends each shown card to history, it must run once per result.
     */
    private WordView.WordState createState(StudyMode mode,
                                           QueueInfo card,
                                           ReviewWord reviewItem,
                                           boolean fromUndo) {
        // Without an item from undo the rating prompt takes priority over everything else.
        if ((!fromUndo || reviewItem == null) && shouldShowRatingPrompt(card, mode)) {
            return new WordView.IdleState();
        }
        // CheckedCard is returned only when there is no item from undo, the mode is NEW_ONLY and
        // today's goal is reached.
        if (!(!fromUndo || reviewItem == null) || !(mode == StudyMode.NEW_ONLY && card.isGoalReached())) {
            if (reviewItem != null) {
                Long newCount = null;
                Long reviewCount = null;
                Long progressCount = null;
                Long targetCount = null;
                // Counts are set per mode, and the ones a mode does not use stay null. Example:
                // NEW_ONLY with 4 new and goal 10 gives progress 4 and target 10; REVIEW_ONLY with
                // 5 reviewed and 3 due gives progress 5 and target 8.
                switch (mode) {
                    case NEW_ONLY:
                        newCount = (long) card.getNewCount();
                        targetCount = card.getGoal();
                        progressCount = newCount;
                        break;
                    case REVIEW_ONLY:
                        reviewCount = (long) wordRepository.getReviewCount();
                        targetCount = reviewCount + wordRepository.countReviewsDueNow();
                        progressCount = reviewCount;
                        break;
                    case SMART:
                        newCount = (long) card.getNewCount();
                        reviewCount = (long) wordRepository.getReviewCount();
                        final Long goal = card.getGoal();
                        // Example: new 3, review 7, goal 2, due now 1 gives target 10 and
                        // progress 10. A null goal leaves target null.
                        targetCount = goal != null ? goal + reviewCount + wordRepository.countReviewsDueNow() : null;
                        progressCount = reviewCount + newCount;
                        break;
                }
                // the history keeps at most 200 entries
                if (history.size() == 200) {
                    history.remove(0);
                }
                history.add(new HistoryItem(reviewItem.getWord().getId(), ReviewScheduler.CardState.fromWord(reviewItem.getWord()),
                        CategoriesRepository.toQueueState(reviewItem.getQueueState()),
                        reviewItem.getPhase()));
                // The undo flag needs two entries, because the last entry is this card.
                return new WordView.SessionItem(reviewItem, card.isRecognized(), newCount, reviewCount, progressCount, targetCount,
                        history.size() > 1);
            }
            // With no card, the mode and QueueInfo choose the state, and any case that matches
            // nothing falls through to WordEntry with a study-state message.
            final Long reviewTs = card.getReviewTs();
            switch (mode) {
                case NEW_ONLY:
                    if (card.isInProgress()) {
                        return new WordView.FlagState(card.getFlag());
                    }
                    break;
                case REVIEW_ONLY:
                    if (reviewTs != null) {
                        return new WordView.ReviewPendingState(card, !history.isEmpty());
                    }
                    break;
                case SMART:
                    if (card.isGoalReached()) {
                        return reviewTs != null ?
                                new WordView.CheckedRow(card, isNewDay(), !history.isEmpty()) :
                                new WordView.CheckedItem(card, isNewDay(), !history.isEmpty());
                    }
                    if (card.isInProgress()) {
                        return new WordView.FlagState(card.getFlag());
                    }
                    break;
                default:
                    break;
            }
            final StudyStateMessages.StateMessage message = studyStateMessages
                    .getMessage(wordRepository.getStudyState().get(), mode);
            return new WordView.WordEntry(message.text, message.target, !history.isEmpty());
        }
        return new WordView.CheckedCard(card, isNewDay(), !history.isEmpty());
    }

    /**
     * Returns true for the first call on a day after the stored date, or when no date is stored,
     * and saves today; later calls that day return false. Example: stored yesterday, so today's
     * first call gives true and stores today. Days are counted in the default time zone.
     */
    private boolean isNewDay() {
        final hirondelle.date4j.DateTime today = hirondelle.date4j.DateTime.now(TimeZone.getDefault())
                .truncate(hirondelle.date4j.DateTime.Unit.DAY);
        final hirondelle.date4j.DateTime prev = reviewStatePreferences.getLastDisplayDate();
        final boolean dayChanged = prev != null && !today.gt(prev);
        if (!dayChanged) {
            reviewStatePreferences.setLastDisplayDate(today);
        }
        return !dayChanged;
    }

    /**
     * Checks only the newest entry, so it finds the word only when it was the card shown last; an
     * older match returns null.
     */
    private HistoryItem findHistoryItem(long wordId) {
        if (history.isEmpty()) {
            return null;
        }
        final HistoryItem last = history.get(history.size() - 1);
        return last.getWordId() == wordId ? last : null;
    }

    private io.reactivex.Single<Pair<WordView.WordState, QueueInfo>> loadWords(
            StudyMode mode,
            QueueInfo card,
            Long lastWordId) {
        // The fetched card is paired with the same QueueInfo that was passed to loadQueue.
        return fetchQueue(mode, card, lastWordId)
                .map(result -> pairWithState(mode, card, result));
    }

    private void scheduleDelayedStart(StudyMode mode, QueueInfo card) {
        cancelPendingTimer();

        // Any earlier timer is cancelled first, so at most one is pending; without a review time
        // no timer starts.
        if (card.getReviewTs() == null) {
            return;
        }
        // The review time is read as seconds from now. Example: a reviewTs of 12 ends the ticks at
        // 17 seconds, after ticks at 5, 10 and 15 that each show the empty view, and completion
        // then reloads the queue.
        final long gapSeconds = 5;
        final TimeUnit timeUnit = TimeUnit.SECONDS;
        // ticks until the review time has passed, then reloads the queue
        final io.reactivex.Observable<Long> observable = io.reactivex.Observable.interval(gapSeconds, timeUnit)
                .takeUntil(io.reactivex.Observable.timer(card.getReviewTs() + gapSeconds, timeUnit))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(() -> retryAfterDelay(mode));
        // The disposable is also kept in timer so cancelPendingTimer can stop it.
        track(timer = observable.subscribe(this::onDelayPassed));
    }

    /**
     * Removes every entry for the word, not only the newest.
     */
    private void removeHistoryById(long wordId) {
        final Iterator<HistoryItem> iterator = history.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getWordId() == wordId) {
                iterator.remove();
            }
        }
    }

    private void cancelPendingTimer() {
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }

    private io.reactivex.Completable toCompletable(WordUpdate word) throws Exception {
        // fromAction defers applyWordUpdate until the Completable is subscribed, which is after
        // the answer is saved and before QueueInfo is reloaded.
        return io.reactivex.Completable.fromAction(() -> applyWordUpdate(word));
    }

    private io.reactivex.Single<QueueResult<ReviewWord>> fetchQueue(
            StudyMode mode,
            QueueInfo card,
            Long lastWordId) {
        // The first two flags are true for SMART and NEW_ONLY, and the third for SMART and
        // REVIEW_ONLY. Example: REVIEW_ONLY passes false, false, true.
        return wordRepository.loadQueue(lastWordId, card,
                mode == StudyMode.SMART || mode == StudyMode.NEW_ONLY,
                mode == StudyMode.SMART || mode == StudyMode.NEW_ONLY,
                mode == StudyMode.SMART || mode == StudyMode.REVIEW_ONLY);
    }

    private Pair<WordView.WordState, QueueInfo> pairWithState(
            StudyMode mode,
            QueueInfo card,
            QueueResult<ReviewWord> queueItemQueueResult) throws Exception {
        // fromUndo is false here, so the rating prompt and the goal-reached CheckedCard can take
        // the place of the fetched card.
        return Pair.create(createState(mode, card,
                queueItemQueueResult.getValue(), false), card);
    }

    private io.reactivex.SingleSource<Pair<WordView.WordState, QueueInfo>> loadWithoutWord(
            StudyMode mode, QueueInfo card) throws Exception {
        // The null last word id is used after a goal change.
        return loadWords(mode, card, null);
    }

    private io.reactivex.SingleSource<Pair<WordView.WordState, QueueInfo>> loadWithoutWordRetry(
            StudyMode mode, QueueInfo card) throws Exception {
        // Same as loadWithoutWord, used by resumeQueue.
        return loadWords(mode, card, null);
    }

    private void subscribeState(final StudyMode mode, io.reactivex.Single<Pair<WordView.WordState, QueueInfo>> single) {
        // Only one state load runs at a time: while one is loading, a new Single is dropped
        // without being subscribed.
        if (loading) {
            return;
        }
        loading = true;
        // A pending review timer is cancelled, so it cannot reload over this result.
        cancelPendingTimer();
        // doFinally clears loading on success, error or disposal, and handleStateError receives
        // every failure.
        track(single.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> clearLoading())
                .subscribe(pair -> onStateLoaded(mode, pair), this::handleStateError));
    }

    /**
     * Thrown by removeRecentAnswers to end an undo that has no pending word; handleStateError
     * treats it as a stop, not an error.
     */
    private static class StopQueueException extends Exception {
    }
}
