/*
 * Shows the card deck for one study mode and turns each presenter state into what is on screen:
 * either the deck with a progress bar and undo button, or one child fragment laid over the
 * background container (rate prompt, goal reached, daily goal, premium offer or a message). Swipes
 * from the deck listener reach the presenter as right or wrong answers, and card callbacks route
 * speech, the keyboard and the word menu. The mode comes from the arguments written by
 * newInstance, falls back to SMART, and is passed to every presenter call that needs it. Undo is
 * gated: without premium a bottom alert offers premium or a rewarded ad, and the ad callback sets
 * a one-shot flag that lets the next undo through and makes onResume pulse the undo button.
 * currentFragment records which overlay is shown, and several methods branch on it.
 */
package ru.prideren.englishwords.word;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import ads.AdsPreferences;
import app.word.WordAdsView;
import app.word.WordCardViewHolder;
import app.word.WordStatusHelper;
import config.AppConfig;
import app.data.db.FrequencyDictionary;
import app.availability.FeatureAvailability;
import app.feedback.DailyGoalDialog;
import app.feedback.GoalReachedDialog;
import app.feedback.RateAppFragment;
import app.feedback.UndoHost;
import app.feedback.WordMessageFragment;
import language.LanguageRules;
import app.scheduler.QueueInfo;
import app.scheduler.QueueState;
import location.PremiumLocation;
import review.ReviewPhase;
import review.ReviewWord;
import model.StudyMode;
import app.mvp.MvpActivity2;
import analytics.Analytics;
import resources.AnimResources;
import app.resources.AppDrawables;
import resources.BuildFlags;
import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringIds;
import app.resources.StringResources;
import app.sheet.BottomAlertDialogFragment;
import app.ui.DialogUtils;
import app.ui.FontHelper;
import app.ui.LinkUtils;
import app.ui.ProgressOverlay;
import app.ui.SpeechPlayer;
import app.ui.WordPictureLoader;
import app.ui.WordTextUtils;
import app.talrilia.TalriLiaDialog;

import java.util.List;

import javax.inject.Inject;

import ru.prideren.data.entities.db.Example;
import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.LastGoalDialogPreferences;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.ads.RewardedAdPresenter;
import ru.prideren.englishwords.product.PremiumDialog;
import ru.prideren.englishwords.product.PremiumFragment;
import ru.prideren.englishwords.product.PurchaseFragment;
import ru.prideren.englishwords.report.ReportWordMistakeActivity;
import ru.prideren.englishwords.selectcategories.SelectCategoriesActivity;
import ru.prideren.englishwords.share.ShareActivity;
import ru.prideren.englishwords.widget.AnimatedProgressView;
import ru.prideren.englishwords.widget.WordCardView;
import ru.prideren.englishwords.widget.ToastHelper;

/**
 * Card deck screen. Use {@link WordSwipeFragment#newInstance} to
 * create an instance of this fragment.
 */
public class WordSwipeFragment extends MvpActivity2<WordView, WordReviewPresenter>
    implements WordView, WordMessageFragment.WordMessageListener,
    GoalReachedDialog.GoalReachedListener, RateAppFragment.RateAppListener, DailyGoalDialog.DailyGoalListener, BottomAlertDialogFragment.BottomAlertListener,
    PremiumDialog.Listener {


  @Inject
  StudyStateMessages studyStateMessages;
  /**
   * Despite its AdsPreferences type, every log call in this fragment is made on this field.
   */
  @Inject
  AdsPreferences analytics;
  @Inject
  AppSettingsPreferences preferences;
  @Inject
  LastGoalDialogPreferences settings;
  @Inject
  SpeechPlayer speechPlayer;
  @Inject
  FontHelper fontHelper;
  @Inject
  WordPictureLoader pictureLoader;
  @Inject
  FeatureAvailability resources;
  /**
   * Supplies the daily limit tracker and the full-version flag that picks the undo prompt texts,
   * and is handed to the deck view.
   */
  @Inject
  AppConfig wordCardSettings;
  /**
   * Only asked isPremium, which decides in undoSwipe whether an undo first needs the premium
   * prompt.
   */
  @Inject
  Analytics premiumManager;
  @Inject
  RewardedAdPresenter adManager;

  private WordCardDeckView wordCardDeckView;

  /**
   * Set in onAttach only when the host activity implements WordAdsView and null otherwise, so each
   * use checks it; the rewarded-ad undo path is offered only when it is set.
   */
  private WordAdsView listener;
  private AnimatedProgressView progressView;
  private TextView progressText;
  private View undoButton;
  private ProgressOverlay progressOverlay;

  /**
   * Both swipe directions share one path: clear the processing flag, ignore the swipe when no word
   * is current, hide ads, vibrate, then report the answer.
   */
  private final WordCardDeckView.WordCardDeckListener deckListener = new WordCardDeckView.WordCardDeckListener() {
    @Override
    public void onRightSwipe() {
      // Cleared before the null check so isSwipeInProgress reports false again even when the swipe
      // is then ignored.
      presenter.setProcessing(false);

      Word atWord = presenter.getCurrentWord();
      if (atWord == null) {
        return;
      }
      if (listener != null) {
        listener.hideAds();
      }
      vibrateOnAnswer();
      // Right swipe is reported as a correct answer (true), left swipe as false, with the mode
      // read in onCreate.
      presenter.onCardSwiped(true, mode);
    }

    @Override
    public void onLeftSwipe() {
      presenter.setProcessing(false);

      Word atWord = presenter.getCurrentWord();
      if (atWord == null) {
        return;
      }
      if (listener != null) {
        listener.hideAds();
      }
      vibrateOnAnswer();
      presenter.onCardSwiped(false, mode);
    }
  };

  /**
   * Routes card events: hints and premium taps, speech, the word menu, keyboard handling for typed
   * answers and auto speech after a check.
   */
  private final WordCardView.Listener cardListener = new WordCardView.Listener() {
    @Override
    public void onHintsDisabled() {
      // Turning hints off is saved in the settings first and then logged.
      preferences.setLearningHints(false);
      analytics.logHintsDisabled();
    }

    @Override
    public void onPremiumClick() {
      getChildFragmentManager().beginTransaction().add(PremiumDialog.newInstance(PremiumLocation.OTHER),
          "word_premium").commit();
    }

    @Override
    public void onTextClick(String field, ReviewWord word) {

    }

    @Override
    public void onMenuClick(ReviewWord word) {
      presenter.onWordMenuRequested(word);
    }

    @Override
    public void onSpeakClick(ReviewWord word) {
      speakCurrentWord(false);
    }

    @Override
    public void onCardShown(ReviewWord word) {

    }

    @Override
    public void onTextLongClick(String field, ReviewWord word) {

    }

    private void focusInput(EditText editText) {
      showKeyboard(editText);
    }

    @Override
    public void onInputFocused(ReviewWord word, EditText editText) {
      // Posted to the view's message queue so the keyboard request runs after the current event is
      // handled and the field has taken focus.
      requireView().post(() -> focusInput(editText));
    }

    @Override
    public void onInputFinished(EditText editText) {
      hideKeyboard();
    }

    @Override
    public void onCardClick() {

    }

    @Override
    public void onAnswerChecked(ReviewWord word, boolean correct) {
      // Only cards in the reproduction phase trigger speech after a check; autoReproduce still
      // applies its own setting and visibility checks.
      if (word.getPhase() == ReviewPhase.REPRODUCTION) {
        autoReproduce();
      }
    }

    @Override
    public void onExampleClick(ReviewWord word, Example example) {
      speechPlayer.speakExample(example, getActivity());
    }
  };

  /**
   * Set by allowUndoAfterAd and cleared by the next undo that runs, so one watched ad grants a
   * non-premium user a single undo.
   */
  private boolean undoPremiumPending = false;
  /**
   * Set with undoPremiumPending; onResume reads and clears it to pulse the undo button once.
   */
  private boolean animateOnResume = false;

  private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
      new ActivityResultContracts.RequestPermission(),
      granted -> {
        // ignore user choice
      });

  // fragment shown in place of the card deck
  @Nullable
  private Fragment currentFragment;

  /** A short vibration for an answer, where the settings ask for it. */
  private void vibrateOnAnswer() {
    // A 50 ms vibration, only when the vibration setting is on.
    if (preferences.isVibration()) {
      ((Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
    }
  }

  // tell the host whether the card deck is visible
  private void notifyCardVisible(boolean visible) {
    WordAdsView l = listener;
    if (l != null) l.setAdsVisible(visible);
  }

  /**
   * Set in onCreate from the "mode" argument and SMART when absent, so it is non-null from then
   * on.
   */
  private StudyMode mode;
  private final WordShowcase showcase = new WordShowcase(this);

  /**
   * Kind of the last message overlay, read back by onAction when the message's button is pressed;
   * NONE until a message is shown.
   */
  private StudyStateMessages.ActionTarget actionTarget = StudyStateMessages.ActionTarget.NONE;
  /**
   * Set from outside and false by default; autoReproduce speaks only while it is true.
   */
  private boolean swipeAllowed;

  /**
   * The mode is stored under the key "mode", which onCreate reads back.
   */
  public static WordSwipeFragment newInstance(StudyMode mode) {
    WordSwipeFragment fragment = new WordSwipeFragment();
    Bundle args = new Bundle();
    args.putSerializable("mode", mode);
    fragment.setArguments(args);
    return fragment;
  }

  public void setSwipeAllowed(boolean swipeAllowed) {
    this.swipeAllowed = swipeAllowed;
  }

  @Override
  public void showLoading() {
    if (getActivity() == null) {
      return;
    }
    // The dialog tag "first_memorized_word" is matched in onBottomAlertDismissed to ask for the
    // notification permission; the message text depends on whether the card face is one-way.
    BottomAlertDialogFragment.newInstance(
            getString(StringResources.first_memorized_word_dialog_title),
            getString(preferences.getCardFace().isOneWay() ? StringResources.first_memorized_word_dialog_message_one_way : StringResources.first_memorized_word_dialog_message_two_way),
            AppDrawables.ic_mission,
            getString(StringResources.achieved_goal_continue),
            null)
        .show(getChildFragmentManager(), "first_memorized_word");
  }

  @Override
  public void onFinish() {
    requireActivity().finish();
  }

  @Override
  public void onChoice(RateAppFragment.RateChoice choice) {
    getPresenter().onRateAppChoice(mode, getActivity(), choice);
  }

  @Override
  public void showEmpty() {
    // Has an effect only while the overlay is a DailyGoalDialog; other overlays and the bare deck
    // are left unchanged.
    if (currentFragment instanceof DailyGoalDialog) {
      ((DailyGoalDialog) currentFragment).updateRepeatHint();
    }
  }

  @Override
  public void showState(WordView.WordState state, boolean animate) {
    // Filled only for a message state whose kind has a button; otherwise null is passed, and the
    // message shows no action.
    String actionText = null;
    // Clearing the field matters because refreshDailyGoal, setUndoEnabled and onResume all branch
    // on the current overlay.
    if (currentFragment != null) {
      getChildFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
      currentFragment = null;
    }
    // The keyboard is hidden on every state change so an open answer field does not keep it up
    // over the next card or overlay.
    hideKeyboard();
    if (state instanceof WordView.SessionItem) {
      WordView.SessionItem cards = (WordView.SessionItem) state;
      wordCardDeckView.setVisibility(View.VISIBLE);
      wordCardDeckView.updateWord(cards.item);
      // Progress controls appear only when the state carries both counts, a mode is set and the
      // build flag does not hide them; otherwise all three are hidden.
      if (cards.progress != null && cards.total != null && mode != null && !BuildFlags.hideProgress) {
        int progress = cards.progress.intValue();
        int total = cards.total.intValue();
        // The maximum is raised to at least progress, so the bar is never more than full: progress
        // 12 with total 10 draws as 12 of 12.
        progressView.setProgress(progress, Math.max(progress, total), true);
        switch (mode) {
          case SMART:
            // SMART shows learned and reviewed counts side by side; if either count is missing the
            // text is cleared instead.
            if (cards.newCount != null && cards.reviewCount != null) {
              String learned = getResources().getQuantityString(StringIds.progress_bar_mixed_mode_new_words_learned,
                  cards.newCount.intValue(), cards.newCount.intValue());
              String reviewed = getResources().getQuantityString(StringIds.progress_bar_mixed_mode_words_reviewed,
                  cards.reviewCount.intValue(), cards.reviewCount.intValue());
              progressText.setText(getString(StringResources.progress_bar_mixed_mode_format, learned, reviewed));
              break;
            }
            progressText.setText(null);
            break;
          case REVIEW_ONLY:
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            progressText.setText(getResources().getQuantityString(StringIds.progress_bar_words_reviewed, progress, progress));
            break;
          case NEW_ONLY:
            progressText.setText(getResources().getQuantityString(StringIds.progress_bar_new_words_learned, progress, progress));
            break;
          default:
            throw new IllegalStateException("Unexpected value: " + mode);
        }
        undoButton.setEnabled(cards.undoVisible);
        progressText.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
      } else {
        progressText.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        undoButton.setVisibility(View.GONE);
      }
      // The host's ad area is shown when the item's flag is false and hidden when it is true.
      notifyCardVisible(!cards.flag);
      autoReproduce();
      showcase.scheduleSwipeShowcase();
    } else {
      // Any non-card state hides the deck while INVISIBLE keeps its layout space, and clears
      // processing so a pending swipe flag cannot carry over.
      wordCardDeckView.setVisibility(View.INVISIBLE);
      getPresenter().setProcessing(false);
    }
    // Each state type maps to one overlay; the two goal-reached states differ only in the third
    // argument, and states with no match leave currentFragment null.
    if (state instanceof WordView.IdleState) {
      currentFragment = RateAppFragment.newInstance();
    } else if (state instanceof WordView.CheckedCard) {
      WordView.CheckedCard goalReached = (WordView.CheckedCard) state;
      currentFragment = GoalReachedDialog.newInstance(goalReached.item, goalReached.enabled, true, goalReached.checked);
    } else if (state instanceof WordView.CheckedItem) {
      WordView.CheckedItem goalExceeded = (WordView.CheckedItem) state;
      currentFragment = GoalReachedDialog.newInstance(goalExceeded.item, goalExceeded.enabled, false, goalExceeded.checked);
    } else if (state instanceof WordView.FlagState) {
      analytics.logDailyLimitReached();
      // The limit is logged and reported to the tracker every time this state is shown, not once
      // per day.
      wordCardSettings.getDailyLimitTracker().onLimitReached();
      currentFragment = PremiumFragment.newInstance(PremiumLocation.LEARNING, ((WordView.FlagState) state).flag,
          getString(StringResources.premium_free_daily_limit_reached), Boolean.FALSE);
    } else if (state instanceof WordView.WordEntry) {
      WordView.WordEntry message = (WordView.WordEntry) state;
      switch (message.kind) {
        case LEARN_NEW_WORDS:
          actionText = getString(StringResources.btn_learn_new_words);
          break;
        case VOCABULARY:
          actionText = getString(StringResources.btn_choose_categories);
          break;
        default:
          break;
      }
      // Stored so onAction knows which button was offered when the message fragment calls back.
      actionTarget = message.kind;
      currentFragment = WordMessageFragment.newInstance(message.text, actionText, message.checked);
    } else if (state instanceof WordView.CheckedRow) {
      WordView.CheckedRow goalProgress = (WordView.CheckedRow) state;
      currentFragment = DailyGoalDialog.newInstance(goalProgress.item, mode, goalProgress.enabled, goalProgress.checked);
    } else if (state instanceof WordView.ReviewPendingState) {
      WordView.ReviewPendingState goalSetup = (WordView.ReviewPendingState) state;
      // Goal setup reuses DailyGoalDialog with the enabled argument forced to false.
      currentFragment = DailyGoalDialog.newInstance(goalSetup.item, mode, false, goalSetup.checked);
    }
    // When an overlay is shown it replaces the deck, so the progress controls are hidden;
    // commitAllowingStateLoss keeps a late call after state saving from throwing.
    if (currentFragment != null) {
      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      if (animate) {
        transaction.setCustomAnimations(AnimResources.fade_in, AnimResources.fade_out);
      }
      transaction.add(IdResources.background_fragment_container, currentFragment).commitAllowingStateLoss();
      progressText.setVisibility(View.GONE);
      progressView.setVisibility(View.GONE);
      undoButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void onAction() {
    // NONE and any other kind do nothing; starting new words needs the host to implement
    // WordSwipeHost.
    switch (actionTarget) {
      case LEARN_NEW_WORDS:
        if (getActivity() instanceof WordSwipeHost) {
          ((WordSwipeHost) getActivity()).startLearningNewWords();
        }
        break;
      case VOCABULARY:
        startActivity(SelectCategoriesActivity.newIntent(getContext()));
        break;
    }
  }

  @Override
  public void setUndoEnabled(boolean show) {
    // With an overlay, the value is forwarded only if it implements UndoHost and is otherwise
    // dropped; with no overlay it enables the deck's undo button.
    if (currentFragment != null) {
      if (currentFragment instanceof UndoHost)
        ((UndoHost) currentFragment).setUndoVisible(show);
    } else {
      undoButton.setEnabled(show);
    }
  }

  @Override
  public void onUndo() {
    undoSwipe();
  }

  @Override
  public void onSecondaryAction(BottomAlertDialogFragment dialog) {
    // Second button of the undo prompt: plays a rewarded ad, and only when an ad host exists;
    // allowUndoAfterAd is the reward callback and progressOverlay covers loading.
    if ("undo_premium".equals(dialog.getTag())) {
      // 2) Rewarded ad
      if (listener != null) {
        analytics.logUndoAdRequested();
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        adManager.showRewardedAd(activity,
            listener.getAdType(),
            listener.getAdsController(),
            this::allowUndoAfterAd,
            progressOverlay);
      }
    }
  }

  @Override
  public void onGoalIncreased(QueueInfo dailyLimitInfo, int dailyLimitValue) {
    analytics.logGoalIncreased();
    getPresenter().increaseGoal(mode, dailyLimitInfo, dailyLimitValue);
  }


  @Override
  public void onPrimaryAction(BottomAlertDialogFragment dialog) {
    // First button of the same undo prompt opens the premium dialog.
    if ("undo_premium".equals(dialog.getTag())) {
      // 1) Go premium
      analytics.logUndoPremiumRequested();
      getChildFragmentManager().beginTransaction().add(PremiumDialog.newInstance(PremiumLocation.OTHER),
          "menu_premium").commit();
    }
  }

  @Override
  public void showMode(ReviewWord word) {
    ToastHelper.showShortToast(StringResources.word_dialog_notification_reset, getContext());
    wordCardDeckView.updateWord(word);
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    progressOverlay.setProgressVisible(refreshing);
  }

  @Override
  public void showLoadingWords() {
    // Triggers a premium status refresh through the presenter rather than showing anything
    // directly.
    getPresenter().refreshPremiumStatus(requireActivity());
  }

  @Override
  public void showWordDialog(Word word, String action) {
    ToastHelper.showShortToast(StringResources.word_dialog_notification_copied, getContext());
  }

  @Override
  public void clearWords() {
    // Loads the next word if none is current, then collapses an expanded picture on the current
    // card and hides its hide button.
    loadNextWord();
    WordCardViewHolder viewHolder = wordCardDeckView.getWordHolder();
    if (viewHolder != null && viewHolder.pictureView.isExpanded()) {
      viewHolder.pictureView.collapse();
      viewHolder.pictureHideButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void selectMode(ReviewWord word) {
    wordCardDeckView.refreshWordCard(word);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (context instanceof WordAdsView) {
      listener = (WordAdsView) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    getAppComponent().injectWordSwipeFragment(this);
    // The saved state is dropped before the superclass sees it, so super.onCreate always receives
    // null.
    savedInstanceState = null;
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null && args.containsKey("mode")) {
      mode = (StudyMode) getArguments().getSerializable("mode");
    }
    if (mode == null) {
      mode = StudyMode.SMART;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(LayoutResources.fragment_word_swipe, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Created before any state can arrive, since setRefreshing and the rewarded ad use it.
    progressOverlay = new ProgressOverlay(getActivity());

    wordCardDeckView = view.findViewById(IdResources.word_card_deck_view);
    // The deck gets the card and swipe listeners plus a DeckListener, through which it reads and
    // sets the presenter's processing flag.
    wordCardDeckView.setDependencies(fontHelper, wordCardSettings, preferences, cardListener, deckListener, new DeckListener(), pictureLoader, resources);

    progressView = view.findViewById(IdResources.progress_view);
    progressText = view.findViewById(IdResources.progress_text);

    undoButton = view.findViewById(IdResources.word_swipe_undo_button);
    undoButton.setOnClickListener(this::onUndoClicked);

    // Highlight colour per mode; a mode outside these three keeps the view's default.
    switch (mode) {

      case SMART:
        progressView.setHighlightSegmentColor(ColorRes.textSecondary);
        break;
      case REVIEW_ONLY:
        progressView.setHighlightSegmentColor(ColorRes.chartCategoryWordLearned);
        break;
      case NEW_ONLY:
        progressView.setHighlightSegmentColor(ColorRes.chartCategoryWordNewInProgress);
        break;
    }

    // Returns without effect while presenter is null; onStart then starts the presenter with the
    // mode.
    loadNextWord();
  }

  @Override
  public void onStart() {
    super.onStart();
    getPresenter().start(mode);
  }

  @Override
  public void hideContent() {
    loadNextWord();
  }

  /**
   * Resumes the queue only when no word is current and nothing is loading, so its many callers
   * (view creation, resume, activity results, clearWords, hideContent) cannot start overlapping
   * loads.
   */
  private void loadNextWord() {
    if (presenter == null) {
      return;
    }
    if (presenter.getCurrentWord() == null && !presenter.isLoading()) {
      presenter.resumeQueue(mode);
    }
  }

  private void reportMistake(Word word) {
    startActivity(ReportWordMistakeActivity.createIntent(requireContext(), word.getWord(), preferences.getLanguage().getTranslation(word)));
  }

  private void editWord() {
    // Request code 2; onActivityResult reloads only for codes 1 and 3.
    startActivityForResult(EditWordActivity.createEditIntent(getContext(), presenter.getCurrentWord()), 2);
  }

  private void resetCurrentWord() {
    presenter.resetCurrentWord();
  }

  private void copyToCategory(String categoryTitle) {
    presenter.copyWordToCategory(categoryTitle);
  }

  @Override
  public void onError(Throwable e) {
    DialogUtils.showPositiveDialog(getString(StringResources.error),
        e.getLocalizedMessage(), getString(android.R.string.ok), null,
        getContext());
  }

  private void removeWordConfirmed(DialogInterface dialog, int which) {
    presenter.removeCurrentWord();
  }

  @Override
  public void onResume() {
    super.onResume();
    // When a purchase screen is the overlay, premium status is refreshed on return, since buying
    // may have happened elsewhere.
    loadNextWord();
    if (currentFragment instanceof PurchaseFragment) {
      getPresenter().refreshPremiumStatus(requireActivity());
    }
    // The swipe showcase is scheduled only when a card holder exists.
    if (wordCardDeckView.getWordHolder() != null)
      showcase.scheduleSwipeShowcase();

    if (animateOnResume) {
      animateOnResume = false;
      View target = undoButton;
      if (currentFragment instanceof UndoHost) {
        target = ((UndoHost) currentFragment).getUndoButton();
      }

      // Pulse that grows to 1.6 times, shrinks back to 0.7 and settles at 1.0 over 700 ms after a
      // 500 ms delay, applied to the overlay's undo button if it has one.
      ValueAnimator scale = ValueAnimator.ofFloat(0.7f, 1.6f, 0.7f, 1.0f);
      scale.setDuration(700);
      scale.setStartDelay(500);

      // Copied to an effectively final local so the lambda can capture it.
      View finalTarget = target;
      scale.addUpdateListener(anim -> applyScaleAnimation(finalTarget, anim));
      scale.start();
    }
  }

  @Override
  public void onLearnNew() {
    if (getActivity() instanceof WordSwipeHost) {
      ((WordSwipeHost) getActivity()).startLearningNewWords();
    }
  }

  @Override
  public void onReview() {
    if (getActivity() instanceof WordSwipeHost) {
      ((WordSwipeHost) getActivity()).openReview();
    }
  }

  /**
   * Builds the word menu: undo when asked, postpone for NEW words or reset status otherwise, copy
   * to a category, report when the word allows it, then edit and delete.
   */
  @Override
  public void showWords(ReviewWord word, List<FrequencyDictionary> dictionaries,
                        boolean showUndo) {
    Word w = word.getWord();
    TalriLiaDialog.Builder builder = new TalriLiaDialog.Builder(getContext(), getParentFragmentManager());
    if (showUndo) {
      builder.addUndo(this::undoSwipe);
    }
    if (WordStatusHelper.getWordStatus(word.getWord()) == QueueState.NEW)
      builder.addPostpone(this::postponeCurrentWord);
    else builder.addResetStatus(this::resetCurrentWord);

    builder.addCopyToMyWords(dictionaries, preferences.getLanguage(), this::copyToCategory);
    if (word.canReportMistake()) {
      builder.addReportMistake(() -> reportMistake(w));
    }
    builder.addEdit(this::editWord)
        .addDelete(this::confirmRemoveWord).show(preferences.getLanguage());
  }

  @Override
  public void onShare(QueueInfo goal) {
    // The new-word count of the goal is used both to pick the plural form and as the number in the
    // share text.
    int quantity = goal.getNewCount();
    String s = LinkUtils.formatQuantity(requireContext(),
        LanguageRules.forLanguage(WordTextUtils.getEmptyText()).getLocale(),
        StringIds.share_screen_text_template_goal, quantity, quantity);
    analytics.logGoalShared();
    startActivity(ShareActivity.newIntent(getContext(), s));
  }

  private void allowUndoAfterAd() {
    undoPremiumPending = true;
    animateOnResume = true;
  }

  private static void applyScaleAnimation(View target, ValueAnimator anim) {
    float scale = (float) anim.getAnimatedValue();
    target.setScaleX(scale);
    target.setScaleY(scale);
  }

  /**
   * Shared undo path for the undo button, overlay callbacks and the word menu; without premium and
   * without a pending ad grant it shows the prompt tagged "undo_premium", whose buttons are
   * handled in onPrimaryAction and onSecondaryAction.
   */
  private void undoSwipe() {
    // Allow undo for non-premium if rewarded ad was just watched
    if (!premiumManager.isPremium() && !undoPremiumPending) {
      analytics.logUndoPremiumShown();
      BottomAlertDialogFragment.newInstance(
              getString(StringResources.word_dialog_action_undo_previous_swipe),
              getString(wordCardSettings.isFullVersion() ? StringResources.premium_feature_only_available_in_full_version : StringResources.premium_feature_only_available_in_premium_version),
              AppDrawables.ic_premium_feature_undo_swipes,
              getString(wordCardSettings.isFullVersion() ? StringResources.premium_get_full_version : StringResources.premium_get_premium),
              getString(StringResources.rewarded_ad_watch_ad))
          .show(getChildFragmentManager(), "undo_premium");
    } else {
      // The grant is cleared before undoing, so one ad covers exactly one undo.
      undoPremiumPending = false;
      presenter.undoLastSwipe(mode);
    }
  }

  @Override
  public void onBottomAlertDismissed(BottomAlertDialogFragment dialog) {
    // Runs only after the first-memorized-word dialog and on Android 13 or later, where
    // notifications need a runtime permission; the result is not used.
    if ("first_memorized_word".equals(dialog.getTag()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
      }
    }
  }

  /**
   * Implemented by the hosting activity to switch between reviewing and learning new words; each
   * call site checks for it and does nothing otherwise.
   */
  public interface WordSwipeHost {
    void openReview();

    void startLearningNewWords();
  }

  private void onUndoClicked(View view) {
    undoSwipe();
  }

  /**
   * Delegate the deck queries during swipes; the processing flag it reads and writes lives in the
   * presenter, shared with the swipe callbacks and showState.
   */
  private class DeckListener implements WordCardDeckView.WordCardDeckDelegate {

    @Override
    public boolean isActive() {
      // True only while the fragment is added and its view is attached to a window, since
      // getWindowId is null for a detached view.
      return (isAdded() && getView() != null && getView().getWindowId() != null);
    }

    @Override
    public void onPrimaryAction() {
      showcase.scheduleGuessingShowcase();
    }

    @Override
    public void onSecondaryAction() {
      presenter.markPictureLimitShown();
    }

    @Override
    public void setSwipeInProgress(boolean inProgress) {
      presenter.setProcessing(inProgress);
    }

    @Override
    public void onWordShown() {
      presenter.setProcessing(false);
    }

    @Override
    public boolean isSwipeInProgress() {
      return getPresenter().isProcessing();
    }
  }

  private void confirmRemoveWord() {
    DialogUtils.showTwoButtonDialog(
        null, getString(StringResources.word_dialog_action_remove_confirmation),
        getString(StringResources.btn_yes), getString(StringResources.common_cancel),
        this::removeWordConfirmed, null,
        getContext());
  }

  private void postponeCurrentWord() {
    presenter.postponeCurrentWord(mode);
  }

  private void speakCurrentWord(boolean auto) {
    // The auto flag is inverted for the fourth argument, so manual taps and automatic speech
    // differ only there.
    Word word = presenter != null ? presenter.getCurrentWord() : null;
    if (word == null) return;

    speechPlayer.speakWord(word.getWord(), word.getId(), true, !auto, getActivity());
  }

  private void autoReproduce() {
    WordCardViewHolder wordHolder = wordCardDeckView.getWordHolder();
    // Speaks automatically only when swipes are allowed, auto speech is enabled and the current
    // card shows its speak button.
    if (isSwipeAllowed()
        && preferences.isAutoSpeakEnabled()
        && wordHolder != null && wordHolder.speakButton.getVisibility() == View.VISIBLE) {
      speakCurrentWord(true);
    }
  }

  private void showKeyboard(EditText editText) {
    Context context = getContext();
    if (context == null)
      return;
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null)
      return;
    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
  }

  private void hideKeyboard() {
    Context context = getContext();
    View view = getView();
    if(context == null || view == null)
      return;
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null)
      return;
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result other than RESULT_OK is ignored; codes 1 and 3 only reload, and loadNextWord does
    // nothing when a word is already current.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case 1: {
        loadNextWord();
        break;
      }
      case 3: {
        loadNextWord();
        break;
      }
    }
  }

  WordCardViewHolder getWordHolder() {
    return wordCardDeckView.getWordHolder();
  }

  public boolean isSwipeAllowed() {
    return swipeAllowed;
  }
}
