/*
 * Drives a WordsView that browses flashcards. It loads a session of review words from the
 * repository on the io scheduler, hands results to the view on the main thread, and saves which
 * words were loaded and where the user stopped, so a later session can reopen the same set at the
 * same card. Copy, delete and reset each turn refreshing on and clear it in doFinally, on success
 * or failure. Two one-shot timers show the next card and flip the current one; starting either
 * cancels its previous run, and detachView cancels both.
 */
package ru.prideren.englishwords.browseflashcards;

import ads.AdsPreferences;

import flashcards.FlashcardsMode;

import app.mvp.DisposingPresenter;

import review.ReviewWord;
import review.ReviewPhase;

import app.scheduler.QueueState;
import domain.CategoriesQuery;

import app.ui.LoadingStateView;

import app.words.WordsView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferences;
import ru.prideren.data.repository.CategoriesRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BrowseFlashcardsPresenter extends DisposingPresenter<WordsView> {
	private final CategoriesRepository repository;
	private final AppPreferences preferences;
	private final AdsPreferences analytics;
	private final BrowseFlashcardsStatePreferences wordPreferences;
    /**
     * Pending next-card timer; null before the first start and after disposeTimers.
     */
    private Disposable timerDisposable;
	/**
	 * Pending flip timer, handled the same way as timerDisposable.
	 */
	private Disposable secondTimerDisposable;

	BrowseFlashcardsPresenter(CategoriesRepository repository,
							  AppPreferences preferences,
							  AdsPreferences analytics,
							  BrowseFlashcardsStatePreferences wordPreferences) {
		this.repository = repository;
		this.analytics = analytics;
		this.preferences = preferences;
		this.wordPreferences = wordPreferences;
	}

	/**
	 * Finds the index of the last viewed word id; falls back to the saved position
	 */
	private int findWordPosition(List<Long> idsList, FlashcardsMode type) {
		// If the saved id is null, equals never matches and the saved position is used. For
		// example, ids [5, 8, 13] with saved id 8 give 1; saved id 9 with saved position 2 gives
		// 2; with neither saved, the result is 0.
		final Long lastViewedWordId = wordPreferences.getCurrentWordId(type);
		int toFind = 0;
		for(int i = 0; i < idsList.size(); i++) {
			if(idsList.get(i).equals(lastViewedWordId)) {
				return i;
			}
		}
		// Last saved word could be deleted, use the position of the last viewed word
        final Integer lastViewedWordPosition = wordPreferences.getCurrentWordPosition(type);
		if(lastViewedWordPosition != null) {
			toFind = lastViewedWordPosition.intValue();
		}
		return toFind;
	}

	private void onRequestFinished() throws Exception {
    	getView().setRefreshing(false);
	}

	private void onCopiedToCategory(ReviewWord word, String categoryTitle) throws
            Exception {
    	getView().showWordCopied(word.getWord(), categoryTitle);
	}

	private void onCopyToCategoryError(Throwable t) throws Exception {
    	getView().onError(t);
	}

	private void onCategoriesLoaded(ReviewWord word, List categories) throws
            Exception {
		getView().showWordMenu(word, categories);
	}

	private void onCategoriesError(Throwable t) throws Exception {
    	getView().onError(t);
	}

	// Load words method
	private SingleSource<List<ReviewWord>> createSessionSource(
			FlashcardsMode type,
			List<QueueState> queueStates, List<String> categories,
			ReviewPhase reviewPhase, boolean useDefaultGroupId) throws
            Exception {
        // Saved ids from an earlier session take priority: they are passed as the exact word set
        // with WORD_IDS_PASSED and no queue states. Only an empty saved list asks for a fresh
        // RANDOM pick filtered by queueStates. startSession's repeatEnabled arrives here as
        // useDefaultGroupId.
        List<Long> idsToPass = wordPreferences.getLoadedWordIds(type);
        // First try to load saved words
        if(idsToPass.isEmpty()) {
            return repository.loadWords(
                    true,
                    true,
                    null,
                    queueStates,
                    categories,
                    reviewPhase,
                    useDefaultGroupId,
                    CategoriesRepository.ChoiceStrategy.RANDOM);
        } else {
            return repository.loadWords(
                    true,
                    true,
                    idsToPass,
                    null,
                    categories,
                    reviewPhase,
					useDefaultGroupId,
                    CategoriesRepository.ChoiceStrategy.WORD_IDS_PASSED);
        }
	}

	private android.util.Pair collectWordIds(FlashcardsMode type,
                                             List<ReviewWord> list) throws
            Exception {
		// Runs inside map before observeOn, so this preference write happens on the io thread. The
		// ids written here are what createSessionSource reuses on the next load.
		List<Long> idsList = new ArrayList<>(list.size());
		for (ReviewWord item : list) {
			idsList.add(item.getWord().getId());
		}
        wordPreferences.setLoadedWordIds(idsList, type);
		// Returns the words together with their ids, so showFlashcards does not rebuild the id
		// list.
		return android.util.Pair.create(list, idsList);
	}

	private void showContent() throws Exception {
        getView().showViewState(LoadingStateView.ViewState.Content);
	}

	private void showFlashcards(FlashcardsMode type, android.util.Pair<List<ReviewWord>, List<Long>> pair) throws
            Exception {
		final List<ReviewWord> words = pair.first;
		final List<Long> wordIds = pair.second;
		if (words.isEmpty()) {
            // An empty result clears the saved state for this mode and only hides loading; no page
            // is shown.
            wordPreferences.clear(type);
			getView().hideLoading();
		} else {
            // The start page is the last viewed word's index in this load, or else the saved
            // position.
            final int pos = findWordPosition(wordIds, type);
			getView().showWordsPage(words, pos);
		}
	}

	private void onFlashcardsError(Throwable t) throws Exception {
    	getView().onError(t);
	}

	private void onSingleWordSessionError(Throwable t) throws Exception {
    	getView().onError(t);
	}

	// Load one word method
	private void onSingleWordSessionLoaded(List list) throws Exception {
        // An empty result is ignored; from a non-empty one only the first word is shown.
        if (!list.isEmpty()) {
            getView().showWordSelected((ReviewWord) list.get(0));
        }
	}

	private void onDeleteFinished() throws Exception {
		getView().setRefreshing(false);
	}

	// Remove/repeat methods
	private void onWordRemoved(int action,
                               ReviewWord word) throws Exception {
    		// Only action 1 hides loading. Any other value shows the word as removed.
    		if (action == 1) {
                getView().hideLoading();
            } else {
                getView().showWordRemoved(word);
            }

	}

	private void onDeleteError(Throwable t) throws Exception {
    	getView().onError(t);
	}

	private void onResetFinished() throws Exception {
	    getView().setRefreshing(false);
	}

	private void applyWordUpdate(ReviewWord word, Word w) throws Exception {
	    // The returned Word is set into the same ReviewWord object, which is then passed to
	    // showWordReset.
	    word.setWord(w);
        getView().showWordReset(word);
	}

	private void onResetError(Throwable t) throws Exception {
	    getView().onError(t);
	}

	// Timers
    private void onTimerTick(Long l) throws Exception {
        // Observable.timer emits once, so each startTimer call advances at most one card.
        getView().showNextCard();
    }

    private void onTimerError(Throwable t) throws Exception {
    	getView().onError(t);
	}

    private void onSecondTimerTick(Long l) throws Exception {
        getView().flipCurrentCard();
    }

    private void onSecondTimerError(Throwable t) throws Exception {
    	getView().onError(t);
	}

	/**
	 * Dispose both timers
	 */
	void disposeTimers() {
		// The null checks let this run when either timer was never started; nulling the fields
		// lets the next start skip the dispose.
		if(timerDisposable !=null) {
			timerDisposable.dispose();
			timerDisposable = null;
		}
		if(secondTimerDisposable !=null) {
			secondTimerDisposable.dispose();
			secondTimerDisposable = null;
		}
	}

	void copyToCategory(final ReviewWord word, final String categoryTitle) {
		// Without a word there is no request, and refreshing is not turned on.
		if (word != null && word.getWord() != null) {
            getView().setRefreshing(true);
            track(repository
                    .addToCategory(word.getWord().getId(), categoryTitle)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(this::onRequestFinished)
                    .subscribe(
                            () -> this.onCopiedToCategory(word, categoryTitle),
                            this::onCopyToCategoryError));
		}
	}

	void loadCategories(final ReviewWord word) {
		track(repository
                .getCategories(CategoriesQuery.builder()
                        .includeLocked(false)
                        .withProgress(false)
                        .includeBuiltIn(false)
                        .includeActive(true)
                        .includeInactive(true)
                        .includeCustom(true)
                        .excludedIds(Collections.singletonList(word.getCategoryId()))
                        .searchQuery(null)
                        .limit(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        r -> onCategoriesLoaded(word, r),
                        this::onCategoriesError));
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		// Every detach, retained or not, also drops both pending timers.
		disposeTimers();
	}

    /**
     * Load words method
     * @param categories - list of categories to load
     */
	void startSession(
            List<String> categories,
            boolean repeatEnabled,
            List<QueueState> queueStates,
            ReviewPhase reviewPhase,
            FlashcardsMode type) {
        // doFinally switches Progress to Content after either result handler has run, and also
        // when the subscription is disposed.
        getView().showViewState(LoadingStateView.ViewState.Progress);

        track(Single
                .defer(() -> createSessionSource(
                        type,
                        queueStates, categories,
                        reviewPhase, repeatEnabled))
                .map(r -> collectWordIds(type, r))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::showContent)
                .subscribe(
                        p -> showFlashcards(type, p),
                        this::onFlashcardsError));
	}

    /**
     * Save current word id and position
     * @param word - currently shown word
     * @param position - position
     */
	void saveProgress(ReviewWord word, int position, FlashcardsMode type) {
		// Without a word only the position is saved; findWordPosition falls back to it when the
		// stored id is not in the loaded list.
		if(word!=null) {
            wordPreferences.setCurrentWordId(word.getWord().getId(), type);
        }
        wordPreferences.setCurrentWordPosition(position, type);
	}

    /**
     * Load one word method
     * @param wordId - word to load
     * @param categories - list of categories to use
     * @param reviewPhase - review phase to filter
     */
	void startSingleWordSession(Long wordId, List<String> categories, ReviewPhase reviewPhase) {
		// Requests exactly the given id with strategy NONE, passing true where startSession passes
		// repeatEnabled.
		track(repository
				.loadWords(true,
						true,
						Collections.singletonList(wordId),
						null,
						categories,
						reviewPhase,
						true,
						CategoriesRepository.ChoiceStrategy.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onSingleWordSessionLoaded,
                        this::onSingleWordSessionError));
	}

    /**
     * Remove/repeat a word
     * @param word - word to remove
     * @param action - remove/repeat action
     */
    void deleteWord(final ReviewWord word, final int action) {
		if (word != null && word.getWord() != null) {
			getView().setRefreshing(true);
			// doFinally resets refreshing on success and on error; on success, onWordRemoved
			// chooses between hiding loading and showing the removal.
			track(repository
                    .deleteWord(word.getWord().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(this::onDeleteFinished)
                    .subscribe(
                            () -> this.onWordRemoved(action, word),
                            this::onDeleteError));
		}
	}

	void resetWordProgress(ReviewWord word) {
		if (word != null && word.getWord() != null) {
            getView().setRefreshing(true);
            // Calls markWord with false; the Word it returns replaces the one inside the
            // ReviewWord.
            track(repository.markWord(word.getWord().getId(), false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(this::onResetFinished)
                    .subscribe(
                            w -> applyWordUpdate(word, w),
                            this::onResetError));
		}
	}

	/**
	 * Start a timer, that hides keyboard after specified delay
	 * @param time - keyboard hiding delay, millis
	 */
	void startTimer(long time) {
        // If timer is present and working
        if(timerDisposable !=null) {
            // Cancel it
            timerDisposable.dispose();
        }
        // On its single tick the view is asked to show the next card; errors go to the view's
        // onError.
        timerDisposable = Observable.timer(time, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimerTick, this::onTimerError);
    }

    /**
     * Start a timer, that shows progress bar after specified delay
     * @param time - progress bar showing delay, millis
     */
    void startSecondTimer(long time) {
		// If timer is present and working
        if(secondTimerDisposable !=null) {
            // Cancel it
            secondTimerDisposable.dispose();
        }
		// On its single tick the view flips the current card; errors go to the view's onError.
		secondTimerDisposable = Observable.timer(time, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSecondTimerTick, this::onSecondTimerError);
	}

    void markOnboardingShown() {
    	// The stored flag limits the first-display report to one call; later calls do nothing
    	// while the flag stays set.
    	if(!preferences.isPictureLimitFirstDisplayTracked()) {
			preferences.setPictureLimitFirstDisplayTracked(true);
			analytics.reportFirstDisplay();
		}
	}

	// Pass the saved position to the view, if any
    void showSavedPosition(FlashcardsMode type) {
		Integer cur = wordPreferences.getCurrentWordPosition(type);
		// A null position means nothing was saved for this mode, so the view is not scrolled.
		if(cur!=null) getView().scrollToPosition(cur);
	}
}
