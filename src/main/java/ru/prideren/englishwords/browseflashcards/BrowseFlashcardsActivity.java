/*
 * Runs the flashcard browsing screen. onCreate reads the settings that createIntent packed into
 * the intent, hands them to the presenter's startSession, and the presenter answers through the
 * WordsView methods that fill the pager, open menus and report results. Each page selection in
 * CardsListPagerView runs onPageChanged, which updates the progress, saves the position, speaks
 * the word and refreshes the buttons. In hands-free mode a finished speech callback starts a
 * presenter timer with the translation or swipe delay, and the handsFreePaused flag gates that
 * loop. Leaving the screen during a running hands-free session starts BrowseFlashcardsService in
 * onStop, and onStart stops it again.
 */
package ru.prideren.englishwords.browseflashcards;

import android.app.BackgroundServiceStartNotAllowedException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ads.AdsPreferences;

import app.availability.FeatureAvailability;

import com.google.android.material.appbar.AppBarLayout;

import config.AppConfig;

import app.talrilia.TalriLiaDialog;

import flashcards.FlashcardsMode;

import java.util.ArrayList;
import java.util.List;

import app.data.db.FrequencyDictionary;

import ru.prideren.englishwords.R;

import review.ReviewPhase;
import review.ReviewWord;

import ru.prideren.data.entities.db.Example;
import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.report.ReportWordMistakeActivity;
import ru.prideren.englishwords.widget.AnimatedProgressView;
import ru.prideren.englishwords.widget.ToastHelper;
import ru.prideren.englishwords.widget.WordCardView;

import app.scheduler.QueueState;

import model.SpeechMode;

import app.ui.DialogUtils;
import app.ui.FontHelper;
import app.ui.LoadingStateView;
import app.ui.ProgressOverlay;
import app.ui.SpeechPlayer;
import app.ui.ViewAnimations;
import app.ui.WordPictureLoader;

import app.words.WordsView;

import app.word.WordStatusHelper;

/**
 * The activity is its own WordsView, so every view call the presenter makes lands on the overrides
 * below.
 */
public class BrowseFlashcardsActivity extends BaseMvpActivity<WordsView, BrowseFlashcardsPresenter>
    implements WordsView {
  private View startButton;
  private View stopButton;
  /**
   * These package-private fields are filled by the members injector, which runs at the start of
   * onCreate before super.onCreate.
   */
  AppSettingsPreferences preferences;
  AppConfig appConfig;
  WordPictureLoader pictureLoader;
  FeatureAvailability cardsFilter;
  FontHelper fontHelper;
  SpeechPlayer audioPlayer;
  AdsPreferences analytics;
  private CardsListPagerView cardsPager;
  private ProgressOverlay loadingIndicator;
  private LoadingStateView pageIndicator;
  /**
   * The first delayed playback in scheduleWordPlayback sets this flag. Nothing here clears it, so
   * every later playback starts at once.
   */
  private boolean translationScheduled = false;
  /**
   * Copied from int intent extras, with 2000 ms as the default when an extra is missing.
   */
  private long translationDelayMillis;
  private long swipeDelayMillis;
  /**
   * True while hands-free is stopped. onPageChanged also sets it when the finish page is reached.
   */
  private boolean handsFreePaused = false;
  private boolean foreignWordFirst;
  private List<String> categoryIds;
  /**
   * onPause sets this when it interrupts a running hands-free session; onStop reads it to decide
   * on the service, and onStart clears it.
   */
  private boolean pausedInHandsFree = false;
  /**
   * Set before the report or edit screen opens, so that onStop does not hand playback over to the
   * service while that screen is in front.
   */
  private boolean returningFromScreen = false;
  private View nextButton;
  private View previousButton;
  private TextView progressTitle;
  private AnimatedProgressView progressBar;
  private boolean autoTts;
  private boolean hideTranslation;
  private Toolbar toolbar;

  /**
   * Fades the view over 300 ms. It passes INVISIBLE as the hidden state, so a hidden button keeps
   * its place in the layout.
   */
  private void animateViewVisibility(View view, boolean shouldShow) {
    ViewAnimations.fadeVisibilityTo(view, shouldShow, 300, View.INVISIBLE);
  }

  /**
   * Does nothing unless auto TTS is on. The first call whose translation is visible, or that runs
   * in hands-free, waits 500 ms and sets the flag. Every other call speaks at once.
   */
  private void scheduleWordPlayback(ReviewWord reviewWord, boolean shouldRecognize) {
    if (autoTts) {
      if (!translationScheduled && (!hideTranslation || handsFreeMode == FlashcardsMode.HANDS_FREE)) {
        cardsPager.postDelayed(() -> playWordDelayed(reviewWord, shouldRecognize), 500);
        translationScheduled = true;
      } else {
        playWord(reviewWord, shouldRecognize, true);
      }
    }
  }

  /**
   * Target of the posted runnable. It passes true as playWord's autoTts argument, so !autoTts
   * reaches the player as false.
   */
  private void playWordDelayed(ReviewWord reviewWord, boolean shouldRecognize) {
    playWord(reviewWord, shouldRecognize, true);
  }

  /**
   * Read with an unchecked cast from the intent. Every check uses ==, so a null value matches
   * neither HANDS_FREE nor MANUAL.
   */
  private FlashcardsMode handsFreeMode;
  /**
   * Handles card gestures. Most of these handlers first stop hands-free, so a timer cannot move
   * the pager while the user works with a card.
   */
  private final WordCardView.Listener cardListener = new WordCardView.Listener() {
    @Override
    public void onInputFocused(ReviewWord reviewWord, EditText editText) {
      pauseHandsFree();
      // Posted so the keyboard request runs after the current focus event has been handled.
      editText.post(() -> showKeyboard(editText));
    }

    @Override public void onTextClick(String text, ReviewWord reviewWord) {
    }

    @Override public void onTextLongClick(String note, ReviewWord reviewWord) {
    }

    @Override
    public void onPremiumClick() {

    }


    @Override
    public void onInputFinished(EditText editText) {
      hideKeyboard();
    }

    @Override
    public void onHintsDisabled() {
      // Saves DISABLE as the speech mode and records an interaction on the injected
      // AdsPreferences.
      preferences.setSpeechMode(SpeechMode.DISABLE);
      analytics.markInteraction();
    }

    @Override
    public void onAnswerChecked(ReviewWord word, boolean isFirstFlip) {
        // Only the first flip of a card pauses hands-free; later flips leave the timers as they
        // are.
        if (isFirstFlip) {
          pauseHandsFree();
      }
        // Speaks after a REPRODUCTION card is checked, or after any card in hands-free. The
        // foreign word is spoken only in the REPRODUCTION case.
        if (word.getPhase() == ReviewPhase.REPRODUCTION || handsFreeMode == FlashcardsMode.HANDS_FREE) {
          scheduleWordPlayback(word, word.getPhase() == ReviewPhase.REPRODUCTION);
        }
    }

    @Override
    public void onCardShown(ReviewWord reviewWord) {

    }



    @Override
    public void onCardClick() {
      pauseHandsFree();
    }

    @Override
    public void onExampleClick(ReviewWord reviewWord, Example example) {
      // Speaking an example does not pause hands-free, unlike the other taps on a card.
      audioPlayer.speakExample(example, BrowseFlashcardsActivity.this);
    }

      @Override
      public void onSpeakClick(ReviewWord reviewWord) {
        pauseHandsFree();
        // Passes false as autoTts, so the player receives true for that option, the reverse of
        // automatic playback.
        playWord(reviewWord, true, false);
      }

      @Override
      public void onMenuClick(ReviewWord reviewWord) {
        pauseHandsFree();
        // Pauses hands-free first, so no timer fires while the word menu is being prepared.
        presenter.loadCategories(reviewWord);
      }
  };
  /**
   * Answers the card's questions about the screen. Swiping is reported as unavailable, and the
   * left and right swipe requests page backward and forward.
   */
  private final WordCardView.Callbacks cardActionListener = new WordCardView.Callbacks() {
    @Override
    public void onPrimaryAction() {

    }

    @Override
    public String getStatusText(Word word, ReviewPhase reviewPhase) {
      return WordStatusHelper.getStatusLabel(BrowseFlashcardsActivity.this, word);
    }

    @Override
    public boolean isInteractionAvailable() {
      // Cards allow interaction only when the translation starts hidden.
      return hideTranslation;
    }

    @Override
    public boolean isSwipeAvailable() {
      return false;
    }

    @Override
    public void setSwipeEnabled(boolean isFlipped) {

    }

    @Override
    public boolean isActive() {
      return true;
    }

    @Override
    public void onSwipeLeftRequested() {
        cardsPager.showPreviousCard();
    }

    @Override
    public void onSwipeRightRequested() {
        cardsPager.showNextCard();
    }

      @Override
      public void onSecondaryAction() {
        presenter.markOnboardingShown();
      }
  };

  /**
   * Both lists are copied into ArrayList so they can be stored as Serializable extras. onCreate
   * reads them back with unchecked casts under the same keys.
   */
  public static Intent createIntent(Context context, List<String> categoryIds,
                                    boolean hideTranslation, boolean foreignWordFirst,
                                    List<QueueState> statuses, boolean autoTts,
                                    int translationDelayMillis, int swipeDelayMillis, FlashcardsMode handsFreeMode) {
    Intent intent = new Intent(context, BrowseFlashcardsActivity.class);
    intent.putExtra("category_ids", new ArrayList<>(categoryIds));
    intent.putExtra("hide_translation", hideTranslation);
    intent.putExtra("foreign_word_first", foreignWordFirst);
    intent.putExtra("word_statuses", new ArrayList<>(statuses));
    intent.putExtra("auto_tts", autoTts);
    intent.putExtra("hands_free_translation_delay_millis", translationDelayMillis);
    intent.putExtra("hands_free_swipe_delay_millis", swipeDelayMillis);
    intent.putExtra("hands_free_mode", handsFreeMode);
    return intent;
  }

  private void hideKeyboard() {
    InputMethodManager inputMethodManager =
        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (inputMethodManager == null) {
      return;
    }
    // Any view attached to the window supplies a valid window token; the progress bar is used
    // here.
    inputMethodManager.hideSoftInputFromWindow(progressBar.getWindowToken(), 0);
  }


  private void copyToCategory(ReviewWord reviewWord, String categoryTitle) {
    presenter.copyToCategory(reviewWord, categoryTitle);
  }

  private void reportMistake(Word word) {
    // Marked as a deliberate trip to another screen, so onStop does not start the background
    // service.
    returningFromScreen = true;
    startActivity(ReportWordMistakeActivity.createIntent(this, word.getWord(),
        preferences.getLanguage().getTranslation(word)));
  }

  private void editWord(Word word) {
    returningFromScreen = true;
    // Request code 1 is the code onActivityResult checks for when the edited word returns.
    startActivityForResult(EditWordActivity.createEditIntent(this, word), 1);
  }

  private void removeWordConfirmed(ReviewWord reviewWord, DialogInterface dialog, int which) {
    // Passes the index of the last page, the finish page, rather than the index of the removed
    // card.
    int position = cardsPager.getItemCount() - 1;
    presenter.deleteWord(reviewWord, position);
  }

  private void confirmRemoveWord(ReviewWord reviewWord) {
    // Only the positive button acts; cancel has no listener, so the word stays.
    DialogUtils.showTwoButtonDialog(null, getString(R.string.word_dialog_action_remove_confirmation),
        getString(R.string.btn_yes),
        getString(R.string.common_cancel),
        (dialog, which) -> removeWordConfirmed(reviewWord, dialog, which), null, this);
  }

  private void markWordAsNew(ReviewWord reviewWord) {
    presenter.resetWordProgress(reviewWord);
  }

  /**
   * Pads the app bar by the status bar height and the bottom container by the navigation bar
   * height, so neither sits under a system bar.
   */
  private static void applyWindowInsets(AppBarLayout appBarLayout, FrameLayout bottomContainer, int statusBarHeight, int navigationBarHeight) {
appBarLayout.setPadding(0, statusBarHeight, 0, 0);
      bottomContainer.setPadding(0, 0, 0, navigationBarHeight);
  }

  /**
   * Called for each new page the pager reports. A null word, on a page with no word, skips speech
   * but still saves progress and updates the buttons.
   */
  private void onPageChanged(int position, int totalCount, ReviewWord word) {
    updateProgress(position, totalCount);
      if (word != null) {
        if (word.getPhase() == ReviewPhase.RECOGNITION || !hideTranslation || handsFreeMode == FlashcardsMode.HANDS_FREE) {
            // Speaks the foreign word in MANUAL mode or on RECOGNITION cards. Otherwise, as on a
            // hands-free REPRODUCTION card, it speaks the translation.
            scheduleWordPlayback(word, handsFreeMode == FlashcardsMode.MANUAL || word.getPhase() == ReviewPhase.RECOGNITION);
        }
      }

    // Runs on every page change, so the saved position always follows the visible page.
    getPresenter().saveProgress(word, position, handsFreeMode);

    // Reaching the last page in running hands-free stops the timers and pauses. updateNavButtons
    // still sees the unpaused state and fades the stop button out, e.g. position 9 of 10. The
    // keep-screen-on flag is cleared before the early return.
    if (handsFreeMode == FlashcardsMode.HANDS_FREE && !handsFreePaused && position == totalCount - 1) {
      getPresenter().disposeTimers();
      updateNavButtons(position, totalCount);
      handsFreePaused = true;
      updateKeepScreenOn();
        return;
    }
    updateKeepScreenOn();
      updateNavButtons(position, totalCount);
  }

  /**
   * The pager calls this from the finish page's close action. The caller receives RESULT_OK.
   */
  private void finishWithResult() {
    setResult(RESULT_OK);
    finish();
  }

  private void goToNextCard(View view) {
    cardsPager.showNextCard();
  }

  private void goToPreviousCard(View view) {
    cardsPager.showPreviousCard();
  }

  private void startHandsFree(View view) {
    resumeCards();
  }

  private void stopHandsFree(View view) {
    pauseHandsFree();
  }

  /**
   * Hands-free continuation after the foreign word has been spoken. A RECOGNITION card starts the
   * timer with the translation delay; otherwise the swipe delay is used. If the user paused while
   * the word was being spoken, the chain stops here.
   */
  private void scheduleNextAfterRecognition(ReviewWord word) {
    if (handsFreePaused) {
      return;
    }
    if (word.getPhase() == ReviewPhase.RECOGNITION) {
      getPresenter().startSecondTimer(translationDelayMillis);
    } else {
      getPresenter().startTimer(swipeDelayMillis);
    }
  }

  /**
   * Mirror of the method above for the translation: a REPRODUCTION card waits the translation
   * delay, any other card waits the swipe delay.
   */
  private void scheduleNextAfterReproduction(ReviewWord word) {
    if (handsFreePaused) {
      return;
    }
    if (word.getPhase() == ReviewPhase.REPRODUCTION) {
      getPresenter().startSecondTimer(translationDelayMillis);
    } else {
      getPresenter().startTimer(swipeDelayMillis);
    }
  }

  @Override
  public void flipCurrentCard() {
    cardsPager.flipCurrentCard();
  }

  /**
   * Shows an error dialog; both OK and dismissing it finish the activity.
   */
  @Override
  public void hideLoading() {
    DialogUtils.showDismissableDialog(getString(R.string.error), getString(R.string.import_words_error_title),
        getString(R.string.common_ok), this::finishOnErrorOk, this::finishOnErrorDismiss, this);
  }

  /**
   * The reset entry appears only for words whose status is not NEW, and report only when the word
   * allows it. Copy, edit and delete are always offered.
   */
  @Override
  public void showWordMenu(ReviewWord reviewWord, List<FrequencyDictionary> options) {
    Word word = reviewWord.getWord();
    TalriLiaDialog.Builder builder = new TalriLiaDialog.Builder(this, getSupportFragmentManager());
    if (WordStatusHelper.getWordStatus(word) != QueueState.NEW) {
      builder.addResetStatus(() -> markWordAsNew(reviewWord));
    }
    builder.addCopyToMyWords(options, preferences.getLanguage(), value -> copyToCategory(reviewWord, value));
    if (reviewWord.canReportMistake()) {
      builder.addReportMistake(() -> reportMistake(word));
    }
    builder.addEdit(() -> editWord(word))
        .addDelete(() -> confirmRemoveWord(reviewWord))
        .show(preferences.getLanguage());
  }

  @Override
  public void scrollToPosition(int position) {
    cardsPager.scrollToPosition(position);
  }

  @Override
  protected boolean hasUpNavigation() {
    return true;
  }

  @Override
  public void setRefreshing(boolean isRefreshing) {
    loadingIndicator.setProgressVisible(isRefreshing);
  }

  @Override
  public void showWordCopied(Word word, String category) {
    ToastHelper.showShortToast(R.string.word_dialog_notification_copied, this);
  }

  /**
   * After a removal the count shrinks, so the progress and buttons are worked out again from the
   * pager's current state.
   */
  @Override public void showWordRemoved(ReviewWord reviewWord) {
      cardsPager.removeWord(reviewWord);
    updateProgress(cardsPager.getCurrentPos(), cardsPager.getItemCount());
      updateNavButtons(cardsPager.getCurrentPos(),cardsPager.getItemCount());
  }

  @Override public void showWordReset(ReviewWord reviewWord) {
    ToastHelper.showShortToast(R.string.word_dialog_notification_reset, this);
    cardsPager.updateWord(reviewWord);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful edit launched by editWord with a returned intent restarts the session on
    // that one word. A missing word_id arrives as -1.
    if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
      long wordId = data.getLongExtra("word_id", -1);
      getPresenter().startSingleWordSession(wordId, categoryIds,
          foreignWordFirst ? ReviewPhase.RECOGNITION : ReviewPhase.REPRODUCTION);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate so that the injected fields are set before any base
    // class code or view setup uses them.
    getAppComponent().injectBrowseFlashcardsActivity(this);

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_browse_flashcards);
    AppBarLayout appBarLayout = findViewById(R.id.browse_flashcards_app_bar);
    toolbar = findViewById(R.id.word_toolbar);
    setSupportActionBar(toolbar);
    progressTitle = findViewById(R.id.words_progress_title);
    progressBar = findViewById(R.id.words_progress_bar);
    autoTts = getIntent().getBooleanExtra("auto_tts", false);
    hideTranslation = getIntent().getBooleanExtra("hide_translation", false);
    foreignWordFirst = getIntent().getBooleanExtra("foreign_word_first", true);
    // Unchecked cast; createIntent stored an ArrayList of strings under this key.
    categoryIds = (List<String>) getIntent().getSerializableExtra("category_ids");
    handsFreeMode = (FlashcardsMode) getIntent().getSerializableExtra("hands_free_mode");
    translationDelayMillis = getIntent().getIntExtra("hands_free_translation_delay_millis", 2000);
    swipeDelayMillis = getIntent().getIntExtra("hands_free_swipe_delay_millis", 2000);

    loadingIndicator = new ProgressOverlay(this);
    pageIndicator = new LoadingStateView(this,
        R.id.words_pager, R.id.browse_flashcards_progress, -1);
    cardsPager = findViewById(R.id.words_pager);
    cardsPager.initAdapter(appConfig, preferences, pictureLoader, cardsFilter, fontHelper, cardListener, cardActionListener);
    FrameLayout bottomContainer = findViewById(R.id.browse_flashcards_bottom_container);
    setSystemBars((statusBarHeight, navigationBarHeight) ->
        applyWindowInsets(appBarLayout, bottomContainer, statusBarHeight, navigationBarHeight));
    cardsPager.setOnPageSelectedListener((position, totalCount, word) ->
        onPageChanged(position, totalCount, word));
    cardsPager.setOnCloseClickListener(this::finishWithResult);
      nextButton = findViewById(R.id.review_btn_next);
      previousButton = findViewById(R.id.review_btn_previous);
      startButton = findViewById(R.id.review_btn_start);
      stopButton = findViewById(R.id.review_btn_stop);
    nextButton.setOnClickListener(this::goToNextCard);
    previousButton.setOnClickListener(this::goToPreviousCard);
    List<QueueState> statuses = (List<QueueState>) getIntent().getSerializableExtra("word_statuses");
    // The foreign-word-first setting chooses the starting phase: RECOGNITION when true (the
    // default), REPRODUCTION otherwise.
    ReviewPhase phase = foreignWordFirst ? ReviewPhase.RECOGNITION : ReviewPhase.REPRODUCTION;

    // Starts loading. The presenter later fills the pager through showWordsPage and showViewState.
    getPresenter().startSession(categoryIds,
        hideTranslation, statuses, phase, handsFreeMode);

      startButton.setOnClickListener(this::startHandsFree);
      stopButton.setOnClickListener(this::stopHandsFree);
    // Sets the keep-screen-on flag for the initial state; after this, each change of page or pause
    // state updates it again.
    updateKeepScreenOn();
  }

  @Override public void onError(Throwable message) {
    DialogUtils.showPositiveDialog(getString(R.string.error), message.getLocalizedMessage(),
        getString(android.R.string.ok), null, this);
  }

  @Override
  public void onPause() {
    // Speech always stops when the screen loses focus. A running hands-free session is also paused
    // and marked so onStop can continue it in the service.
    audioPlayer.stopSpeaking();
      if (handsFreeMode == FlashcardsMode.HANDS_FREE && !handsFreePaused) {
      pausedInHandsFree = true;
      pauseHandsFree();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Replays the current card only if hands-free is still running. After onPause has paused it,
    // handsFreePaused stays true until the start button is pressed.
    if (handsFreeMode == FlashcardsMode.HANDS_FREE && !handsFreePaused) {
      ReviewWord current = cardsPager.getCurrentWord();
      if (current != null) {
        playWord(current, current.getPhase() == ReviewPhase.RECOGNITION, autoTts);
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
    // Both flags are cleared on every return to the foreground, so the next onStop decides afresh.
    returningFromScreen = false;
    pausedInHandsFree = false;
    // Stops any service that continued playback while the screen was away.
    stopService(new Intent(this, BrowseFlashcardsService.class));
    if (handsFreeMode == FlashcardsMode.HANDS_FREE) {
      // Asks the presenter for the saved hands-free position, which may come back through
      // scrollToPosition or showWordsPage.
      getPresenter().showSavedPosition(handsFreeMode);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // hands-free playback was interrupted by leaving the screen: continue it in the service
    if (pausedInHandsFree && !returningFromScreen && !isFinishing()) {
      // A clone of the launch intent carries the same settings to the service; SINGLE_TOP is added
      // to it.
      Intent intent = (Intent) getIntent().clone();
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // From Android 12 a service started from the background can throw, so only there is the
      // start wrapped in a catch that ignores the failure.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        try {
          startService(BrowseFlashcardsService.createServiceIntent(this, intent));
        } catch (BackgroundServiceStartNotAllowedException exception) {
          // the service may not be started while the app is in the background
        }
      } else {
        startService(BrowseFlashcardsService.createServiceIntent(this, intent));
      }
    }
  }

  @Override
  public void showWordSelected(ReviewWord reviewWord) {
      cardsPager.updateWord(reviewWord);
      // Posted so the keyboard is hidden after the pager has rebound the updated card.
      cardsPager.post(this::hideKeyboard);
  }

  @Override
  public void showViewState(LoadingStateView.ViewState viewState) {
      pageIndicator.setState(viewState);
  }

  @Override
  public void showWordsPage(List<ReviewWord> words, int position) {
      // Replaces all cards and jumps to the given page without animation, then recounts from the
      // pager. An out-of-range position leaves the current page as it is.
      cardsPager.setWords(words);
      cardsPager.scrollToPosition(position);
      updateProgress(cardsPager.getCurrentPos(), cardsPager.getItemCount());
      updateNavButtons(cardsPager.getCurrentPos(),cardsPager.getItemCount());
  }


  @Override
  public void showNextCard() {
      cardsPager.showNextCard();
  }

  /**
   * shouldRecognize picks the foreign word, otherwise the translation in the current language. The
   * completion callback is attached only while hands-free is running, so manual playback never
   * starts timers.
   */
  private void playWord(ReviewWord currentWord, boolean shouldRecognize, boolean autoTts) {
    Word word = currentWord.getWord();
    if (shouldRecognize) {
      audioPlayer.speakWithOptions(word.getWord(), word.getId(), true, !autoTts, this,
          handsFreeMode == FlashcardsMode.HANDS_FREE && !handsFreePaused ? () -> scheduleNextAfterRecognition(currentWord) : null);
    } else {
      audioPlayer.speakWithOptions(preferences.getLanguage().getTranslation(word), word.getId(), false, !autoTts, this,
          handsFreeMode == FlashcardsMode.HANDS_FREE && !handsFreePaused ? () -> scheduleNextAfterReproduction(currentWord) : null);
    }
  }

  private void showKeyboard(EditText noteEdit) {
    InputMethodManager imm =
        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (imm == null) {
      return;
    }
    imm.showSoftInput(noteEdit, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Clears the pause before speaking, so playWord attaches the completion callback that restarts
   * the timer chain.
   */
  private void resumeCards() {
    handsFreePaused = false;
    ReviewWord currentWord = cardsPager.getCurrentWord();
    if (currentWord != null) {
      playWord(currentWord, currentWord.getPhase() == ReviewPhase.RECOGNITION, autoTts);
    }
    startButton.setVisibility(View.INVISIBLE);
    stopButton.setVisibility(View.VISIBLE);
    stopButton.setAlpha(1f);
    updateKeepScreenOn();
  }

  /**
   * Does nothing in MANUAL mode. In hands-free it cancels the presenter timers and swaps the stop
   * button for the start button.
   */
  private void pauseHandsFree() {
    if (handsFreeMode == FlashcardsMode.HANDS_FREE) {
      handsFreePaused = true;
      getPresenter().disposeTimers();
      startButton.setVisibility(View.VISIBLE);
      startButton.setAlpha(1f);
      stopButton.setVisibility(View.INVISIBLE);
        updateKeepScreenOn();
    }
  }

  /**
   * Manual mode fades the previous and next buttons at the edges. Hands-free fades whichever of
   * start or stop is active, hiding it on the last page; for 10 pages, position 9 hides it.
   */
  private void updateNavButtons(int currentPosition, int totalCount) {
      if (handsFreeMode == FlashcardsMode.MANUAL) {
        animateViewVisibility(previousButton, currentPosition > 0);
        animateViewVisibility(nextButton, currentPosition < totalCount - 1);
      } else {
          if (handsFreePaused) {
              animateViewVisibility(startButton, currentPosition < totalCount - 1);
          } else {
              animateViewVisibility(stopButton, currentPosition < totalCount - 1);
          }
      }
  }

  /**
   * With 11 items (10 words plus the finish page), position 0 reads "1 of 10" with the bar at
   * 1/11, and position 10 shows the finish title with the bar at 11/11.
   */
  private void updateProgress(int currentPosition, int totalCount) {
    // the last page is the finish page and is not counted as a word
    int lastIndex = totalCount - 1;
    if (currentPosition == lastIndex) {
      progressTitle.setText(R.string.browse_flashcards_finish_title);
    } else {
      progressTitle.setText(
          getString(R.string.word_n_of_m, currentPosition + 1, lastIndex));
    }
    progressBar.setProgress(currentPosition + 1, totalCount, false);
  }

  /**
   * The screen stays on only while hands-free runs and the finish page has not been reached. The
   * flag is set on the toolbar view, which applies it to the window while the view is shown.
   */
  private void updateKeepScreenOn() {
    boolean shouldKeepScreenOn = handsFreeMode == FlashcardsMode.HANDS_FREE && !handsFreePaused
        && cardsPager.getCurrentPos() < cardsPager.getItemCount() - 1;
    toolbar.setKeepScreenOn(shouldKeepScreenOn);
  }

  private void finishOnErrorDismiss(DialogInterface dialog) {
    finish();
  }

  private void finishOnErrorOk(DialogInterface dialog, int which) {
    finish();
  }
}
