/*
 * A study card view that inflates its layout into itself, binds the views through a holder and
 * shows one ReviewWord at a time. init must run before any word is set, because setNewWord and
 * bind read the preferences and callbacks it stores. setNewWord decides whether the answer starts
 * revealed, and bind fills the texts, examples, swipe buttons and picture for the card's phase.
 * The card field and the answerShown flag are shared by every click handler, and
 * updateAnswerVisibility turns that flag into view visibility. Typed answers, flips and swipe
 * buttons report back through the Listener and Callbacks.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.availability.FeatureAvailability;
import app.scheduler.LabelFormatter;
import app.ui.FontHelper;
import app.ui.WordInput;
import app.ui.WordPictureLoader;
import app.ui.WordTextUtils;
import app.word.WordCardViewHolder;
import app.word.WordStatusHelper;

import config.AppConfig;

import model.TranslationMode;

import review.ReviewPhase;
import review.ReviewWord;

import ru.prideren.data.entities.db.Example;
import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.word.WordPager;

/**
 * The study card. Recognition asks the word and hides its translation; reproduction asks the
 * translation and hides the word. The answer shows on "Show the answer" (at once when the
 * translation mode says so) or after a right typed answer, with the examples and the picture.
 * The two swipe buttons answer the card through the deck.
 */
public class WordCardView extends FrameLayout {

    /**
     * What the user does on the card, for the screen.
     */
    public interface Listener {
        void onHintsDisabled();

        void onPremiumClick();

        void onTextClick(String text, ReviewWord card);

        void onMenuClick(ReviewWord card);

        void onSpeakClick(ReviewWord card);

        void onCardShown(ReviewWord card);

        void onTextLongClick(String text, ReviewWord card);

        void onInputFocused(ReviewWord card, EditText editText);

        void onInputFinished(EditText editText);

        void onCardClick();

        void onAnswerChecked(ReviewWord card, boolean correct);

        void onExampleClick(ReviewWord card, Example example);
    }

    /**
     * What the card asks of its deck.
     */
    public interface Callbacks {
        /**
         * The typed answer is offered on the card.
         */
        void onPrimaryAction();

        boolean isActive();

        /**
         * The card shows the free pictures' limit.
         */
        void onSecondaryAction();

        String getStatusText(Word word, ReviewPhase phase);

        boolean isSwipeAvailable();

        void setSwipeEnabled(boolean enabled);

        boolean isInteractionAvailable();

        void onSwipeRightRequested();

        void onSwipeLeftRequested();
    }

    /**
     * Created with the view and bound in the constructor, so its views exist before init wires
     * them.
     */
    private final WordCardViewHolder holder = new WordCardViewHolder();

    private AppConfig config;
    private AppSettingsPreferences preferences;
    private WordPictureLoader pictureLoader;
    private FeatureAvailability availability;
    private Listener listener;
    private Callbacks callbacks;

    private ReviewWord card;
    /**
     * Reset only by setNewWord; refreshWord keeps it, so an answer already revealed stays
     * revealed.
     */
    private boolean answerShown;

    public WordCardView(Context context) {
        this(context, null);
    }

    public WordCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching and then added, so the layout's root becomes this frame's
        // single child.
        View content = LayoutInflater.from(context).inflate(R.layout.view_word_card, this, false);
        addView(content);
        holder.bindViews(content);
    }

    public WordCardViewHolder getHolder() {
        return holder;
    }

    /**
     * True once init has stored a listener; the setters below depend on init having run.
     */
    public boolean isInitialized() {
        return listener != null;
    }

    public void init(AppConfig config, AppSettingsPreferences preferences, WordPictureLoader pictureLoader,
                     FeatureAvailability availability, FontHelper fontHelper, Listener listener,
                     Callbacks callbacks) {
        this.config = config;
        this.preferences = preferences;
        this.pictureLoader = pictureLoader;
        this.availability = availability;
        this.listener = listener;
        this.callbacks = callbacks;

        fontHelper.applyRegular(holder.wordView);
        fontHelper.applyRegular(holder.translationView);
        // Scales from the size the layout gave: 40px with a font scale of 1.5 becomes 60px.
        holder.wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.wordView.getTextSize() * preferences.getFontScale());
        holder.translationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.translationView.getTextSize() * preferences.getFontScale());
        holder.rootLayout.setOnClickListener(v -> listener.onCardClick());
        // Click handlers read the card field when clicked, so they always refer to the latest card
        // set, and to null before any.
        holder.wordView.setOnClickListener(v -> listener.onTextClick(holder.wordView.getText().toString(), card));
        holder.wordView.setOnLongClickListener(v -> onTextLongClick(holder.wordView));
        holder.translationView.setOnClickListener(v -> listener.onTextClick(holder.translationView.getText().toString(), card));
        holder.translationView.setOnLongClickListener(v -> onTextLongClick(holder.translationView));
        holder.menuButton.setOnClickListener(v -> listener.onMenuClick(card));
        holder.speakButton.setOnClickListener(v -> listener.onSpeakClick(card));
        holder.showTranslationButton.setOnClickListener(v -> showAnswer());
        holder.topHintView.setOnClickListener(v -> onHintClick());
        holder.keyboardButton.setOnClickListener(v -> showInput());
        holder.textCheckButton.setOnClickListener(v -> checkAnswer());
        // The edit text must be a WordInput; each of its handlers casts it.
        holder.textHintButton.setOnClickListener(v -> ((WordInput) holder.editText).showHint());
        holder.pictureView.setOnClickListener(v -> onPictureClick());
        holder.pictureHideButton.setOnClickListener(v -> hidePicture());
        holder.editText.setOnFocusChangeListener((v, focused) -> onInputFocusChanged(focused));
        holder.swipeLeftButton.setOnClickListener(v -> onSwipeButton(false));
        holder.swipeRightButton.setOnClickListener(v -> onSwipeButton(true));
    }

    /**
     * Shows a new card, its answer hidden (unless the translation mode shows it at once).
     */
    public void setNewWord(ReviewWord card) {
        this.card = card;
        // A card that takes no answer (flashcards showing the translation at once) shows it at once.
        answerShown = preferences.getTranslationMode() == TranslationMode.AT_ONCE || !callbacks.isInteractionAvailable();
        // Any input and correct mark left over from the previous card are hidden.
        holder.editWrapper.setVisibility(GONE);
        holder.correctIcon.setVisibility(INVISIBLE);
        holder.topHintView.setVisibility(preferences.isLearningHints() ? VISIBLE : GONE);
        // The tip text is restored, whatever the hint view showed before.
        holder.topHintView.setText(R.string.word_card_tip);
        bind();
        // A card with no word left bind early, so the deck and screen hear nothing about it.
        if (card.getWord() != null) {
            callbacks.onPrimaryAction();
            listener.onCardShown(card);
        }
    }

    /**
     * Shows the card's word again (edited or reset), keeping what is revealed.
     */
    public void refreshWord(ReviewWord card) {
        this.card = card;
        bind();
    }

    /**
     * Highlights the swipe button the pager is heading to: the left page is a left swipe.
     */
    public void setSwipeHintsHighlight(WordPager.PageDirection direction) {
        holder.swipeLeftButton.setSelected(direction == WordPager.PageDirection.DIRECTION_TO_RIGHT);
        holder.swipeRightButton.setSelected(direction == WordPager.PageDirection.DIRECTION_TO_LEFT);
    }

    private void bind() {
        Word word = card.getWord();
        // With no word, the views keep whatever the previous card put there.
        if (word == null) {
            return;
        }
        LabelFormatter course = preferences.getLanguage();
        // Any phase but RECOGNITION is treated as reproduction: the word and the translation swap
        // places below.
        boolean recognition = card.getPhase() == ReviewPhase.RECOGNITION;

        holder.statusIcon.setBackgroundResource(WordStatusHelper.getStatsLegendRes(word));
        holder.statusLabel.setText(callbacks.getStatusText(word, card.getPhase()));
        holder.wordView.setText(recognition ? word.getWord() : course.getTranslation(word));
        holder.transcriptionView.setText(recognition && word.getTranscription() != null
                ? WordTextUtils.getTranscriptionText(word, preferences, getContext()) : "");
        // Hidden when empty, which covers reproduction and words with no transcription.
        holder.transcriptionView.setVisibility(holder.transcriptionView.length() > 0 ? VISIBLE : GONE);
        holder.translationView.setText(recognition ? course.getTranslation(word) : word.getWord());
        holder.secondTranslationView.setVisibility(GONE);

        // Cleared first so that rebinding the same card does not add its examples twice.
        holder.examplesLayout.removeAllViews();
        for (Example example : course.getExamples(word)) {
            TextView view = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_word_card_example, holder.examplesLayout, false);
            // Each '#' is removed, so "a #big# house" shows as "a big house".
            String sentence = example.getSentence().replace("#", "");
            // The example's translation, when there is one, goes on a second line under the
            // sentence.
            view.setText(example.getTranslation() == null ? sentence : sentence + "\n" + example.getTranslation());
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * preferences.getFontScale());
            view.setOnClickListener(v -> listener.onExampleClick(card, example));
            holder.examplesLayout.addView(view);
        }

        boolean swipe = callbacks.isSwipeAvailable();
        // When right is positive, the right button reads "know" and is styled positive, and the
        // left reads "don't know"; otherwise the two swap.
        boolean rightPositive = preferences.isSwipeRightPositive();
        holder.swipeLeftButton.setVisibility(swipe ? VISIBLE : GONE);
        holder.swipeRightButton.setVisibility(swipe ? VISIBLE : GONE);
        holder.swipeLeftButton.setText(getContext().getString(rightPositive ? R.string.word_card_dont_know : R.string.word_card_know));
        holder.swipeRightButton.setText(getContext().getString(rightPositive ? R.string.word_card_know : R.string.word_card_dont_know));
        holder.swipeLeftButton.setPositive(!rightPositive);
        holder.swipeRightButton.setPositive(rightPositive);

        showPicture(word);
        // Runs last so the answer side follows answerShown for the newly bound texts.
        updateAnswerVisibility();
    }

    /**
     * The answer side: the hidden text, the examples, the picture; in reproduction the word is
     * spoken only once it shows.
     */
    private void updateAnswerVisibility() {
        int answer = answerShown ? VISIBLE : GONE;
        holder.translationView.setVisibility(answer);
        holder.dividerView.setVisibility(answer);
        holder.secondDividerView.setVisibility(answer);
        holder.examplesLayout.setVisibility(answer);
        holder.showTranslationButton.setVisibility(answerShown ? GONE : VISIBLE);
        // In recognition the word is on screen, so speaking is always offered; in reproduction it
        // waits until the answer shows the word.
        holder.speakButton.setVisibility(answerShown || card.getPhase() == ReviewPhase.RECOGNITION ? VISIBLE : GONE);
    }

    private void showPicture(Word word) {
        holder.pictureHideButton.setVisibility(GONE);
        // A word without a picture id takes the default branch and hides the picture whatever the
        // availability.
        FeatureAvailability.Availability pictures = word.getPictureId() == null
                ? FeatureAvailability.Availability.NOT_AVAILABLE : availability.getAvailability();
        switch (pictures) {
            case AVAILABLE:
                holder.pictureView.setVisibility(VISIBLE);
                pictureLoader.showWordPicture(word, holder.pictureView, () -> { });
                break;
            case LIMIT_REACHED:
                holder.pictureView.setVisibility(VISIBLE);
                holder.pictureView.showPictureLimit(getContext().getString(R.string.word_card_pictures_limit,
                        config.getTrialPicturesCount()));
                holder.pictureHideButton.setVisibility(VISIBLE);
                // The deck is told each time a card binds with the limit placeholder, including on
                // refresh.
                callbacks.onSecondaryAction();
                break;
            default:
                holder.pictureView.setVisibility(GONE);
                break;
        }
    }

    private void onPictureClick() {
        // Only the limit placeholder leads to premium; a loaded picture ignores clicks.
        if (holder.pictureView.isPictureLimitShown()) {
            listener.onPremiumClick();
        }
    }

    private void hidePicture() {
        // The picture stays hidden until the next bind calls showPicture again.
        holder.pictureView.collapse();
        holder.pictureView.setVisibility(GONE);
        holder.pictureHideButton.setVisibility(GONE);
    }

    private void showAnswer() {
        // Reveals without telling the listener; flip and checkAnswer do the telling.
        answerShown = true;
        updateAnswerVisibility();
    }

    /**
     * Shows the answer as the screen turns the card, not the user: the listener is told (as an
     * answer the user did not give) unless the card is only shown again as it was.
     */
    public void flip(boolean announce, boolean restore) {
        showAnswer();
        // With restore, a card shown again as it was is revealed but no answer is reported a
        // second time.
        if (announce && !restore) {
            listener.onAnswerChecked(card, false);
        }
    }

    private void onHintClick() {
        holder.topHintView.setVisibility(GONE);
        listener.onHintsDisabled();
    }

    private boolean onTextLongClick(TextView view) {
        listener.onTextLongClick(view.getText().toString(), card);
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }

    private void showInput() {
        // The keyboard button does nothing until a card with a word is set.
        if (card == null || card.getWord() == null) {
            return;
        }
        WordInput input = (WordInput) holder.editText;
        // The input is prepared for the expected answer: the translation in recognition, the word
        // in reproduction.
        input.setState(WordTextUtils.createWordInputState(card.getPhase() == ReviewPhase.RECOGNITION,
                preferences.getLanguage(), card.getWord(), preferences, getContext()));
        // A mark from an earlier check is cleared when the input opens again.
        holder.correctIcon.setVisibility(INVISIBLE);
        holder.editWrapper.setVisibility(VISIBLE);
        // Taking focus reaches onInputFocusChanged, which hands the card and edit text to the
        // listener.
        input.requestFocus();
    }

    private void onInputFocusChanged(boolean focused) {
        if (focused && card != null) {
            listener.onInputFocused(card, holder.editText);
        }
    }

    private void checkAnswer() {
        // A right answer reveals the card and shows the mark; a wrong one sets an error and keeps
        // the answer hidden. Either way the listener is told the input is finished before it hears
        // the result.
        boolean correct = ((WordInput) holder.editText).isCorrect();
        holder.correctIcon.setVisibility(correct ? VISIBLE : INVISIBLE);
        if (correct) {
            showAnswer();
        } else {
            holder.editText.setError(getContext().getString(R.string.word_card_wrong_answer));
        }
        listener.onInputFinished(holder.editText);
        listener.onAnswerChecked(card, correct);
    }

    private void onSwipeButton(boolean right) {
        // Ignored with no card, while the deck is not active, or when the card takes no answer.
        if (card == null || !callbacks.isActive() || !callbacks.isInteractionAvailable()) {
            return;
        }
        // The preference only swaps the button labels; what a right or left swipe means is decided
        // by the deck.
        if (right) {
            callbacks.onSwipeRightRequested();
        } else {
            callbacks.onSwipeLeftRequested();
        }
    }
}
