/*
 * Holds references to the views of a word card layout so other code can read and change them
 * without repeated lookups. bindViews must run on the inflated card before any field is used;
 * until then every field is null. Besides the lookups, it sets two starting states: the picture
 * view's card background and a hidden correct icon.
 */
package app.word;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.prideren.englishwords.widget.CommonButton;
import ru.prideren.englishwords.widget.WordPictureView;
import ru.prideren.englishwords.widget.WordVariantsSelectionLayout;
import ru.prideren.englishwords.word.SwipeButton;

import app.resources.IdResources;

public class WordCardViewHolder {
    /**
     * The card's root; bindViews casts the passed content view to this type.
     */
    public ViewGroup rootLayout;

    public View statusIcon;
    public TextView statusLabel;

    /**
     * wordView and translationView come from word_word and word_translation_0, and
     * secondTranslationView comes from word_translation_1.
     */
    public TextView wordView;
    public TextView translationView;

    public TextView topHintView;

    public TextView transcriptionView;
    public TextView secondTranslationView;

    public WordPictureView pictureView;
    public CommonButton pictureHideButton;
    public LinearLayout examplesLayout;

    public View menuButton;
    public View speakButton;
    public View keyboardButton;
    public View showSelectionButton;
    public View showTranslationButton;

    public View dividerView, secondDividerView;

    public LinearLayout editWrapper;
    public EditText editText;
    public CommonButton textCheckButton;
    public CommonButton textHintButton;
    public ImageView correctIcon;

    public SwipeButton swipeLeftButton;
    public SwipeButton swipeRightButton;

    public WordVariantsSelectionLayout variantsLayout;

    /**
     * contentView must be a ViewGroup, or the cast throws ClassCastException; views are looked up
     * beneath it by id, and an id the layout lacks leaves that field null.
     */
    public void bindViews(View contentView) {
        rootLayout = (ViewGroup) contentView;

        statusIcon = contentView.findViewById(IdResources.word_status_icon);
        statusLabel = contentView.findViewById(IdResources.word_status_label);

        wordView = contentView.findViewById(IdResources.word_word);
        translationView = contentView.findViewById(IdResources.word_translation_0);
        topHintView = contentView.findViewById(IdResources.word_top_hint);
        transcriptionView = contentView.findViewById(IdResources.word_transcription);
        secondTranslationView = contentView.findViewById(IdResources.word_translation_1);
        menuButton = contentView.findViewById(IdResources.word_btn_menu);
        speakButton = contentView.findViewById(IdResources.word_speak);
        keyboardButton = contentView.findViewById(IdResources.word_btn_keyboard);
        showSelectionButton = contentView.findViewById(IdResources.word_show_selection_button);
        showTranslationButton = contentView.findViewById(IdResources.word_show_translation_button);
        dividerView = contentView.findViewById(IdResources.word_divider_0);
        secondDividerView = contentView.findViewById(IdResources.word_divider_1);
        // pictureView and correctIcon are used right after lookup, so the layout must contain both
        // or bindViews throws NullPointerException.
        pictureView = contentView.findViewById(IdResources.word_picture_view);
        pictureView.setScreenCardBackground();
        pictureHideButton = contentView.findViewById(IdResources.word_picture_hide_button);
        examplesLayout = contentView.findViewById(IdResources.word_examples);

        editWrapper = contentView.findViewById(IdResources.word_edit_wrapper);
        editText = contentView.findViewById(IdResources.word_edit_text);
        textCheckButton = contentView.findViewById(IdResources.word_btn_text_check);
        textHintButton = contentView.findViewById(IdResources.word_btn_text_hint);
        correctIcon = contentView.findViewById(IdResources.word_correct_icon);
        // INVISIBLE hides the icon but keeps its space in the layout, so showing it later does not
        // shift the neighbouring views.
        correctIcon.setVisibility(View.INVISIBLE);

        swipeLeftButton = contentView.findViewById(IdResources.word_swipe_left_text);
        swipeRightButton = contentView.findViewById(IdResources.word_swipe_right_text);

        variantsLayout = contentView.findViewById(IdResources.word_select_layout);
    }
}
