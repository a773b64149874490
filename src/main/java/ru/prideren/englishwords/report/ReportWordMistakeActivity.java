/*
 * Screen where the user proposes a correction to a word and its translation. The intent's "word"
 * and "translation" extras fill two fields, a comment is optional, and the send button passes the
 * trimmed values to the presenter. On creation the presenter is asked for other entries with the
 * same word. If any come back they are listed, and the user must tick a checkbox before sending.
 * Tapping an entry offers to open it for editing, and the list is reloaded afterwards.
 * updateSendButton alone decides whether sending is allowed and reruns on each text change,
 * checkbox change and list update.
 */
package ru.prideren.englishwords.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.scheduler.LabelFormatter;

import app.ui.DialogUtils;
import app.ui.ProgressOverlay;
import app.ui.ViewUtils;

import java.util.List;

import model.ExistingWord;

import app.talrilia.TalriLiaDialog;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.widget.EpicTextField;
import ru.prideren.englishwords.widget.ToastHelper;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;

import views.ReportMistakeView;

public class ReportWordMistakeActivity extends BaseMvpActivity<ReportMistakeView,
        ReportWordMistakePresenter> implements ReportMistakeView {

    /**
     * Request code for the edit screen, matched again in onActivityResult.
     */
    private static final int EDIT_WORD_REQUEST = 1;

    /**
     * Package-private and non-final so the members injector can assign it; it must be set before
     * onCreate reads it for the adapter.
     */
    AppSettingsPreferences preferences;

    private EpicTextField newWordField;
    private EpicTextField newTranslationField;
    private EpicTextField commentField;

    /**
     * Taken from the intent extras and possibly null if the extras are missing, in which case
     * sending stays disabled.
     */
    private String originalWord;
    private String originalTranslation;
    private View sendButton;

    private View existingWordsContainer;
    private RecyclerView existingWordsRecycler;
    private CheckBox acceptExistingCheckBox;
    private View acceptExistingLabel;
    private ExistingWordsAdapter existingWordsAdapter;

    private ProgressOverlay progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first because preferences is read further down this method when the
        // adapter is built.
        getAppComponent().injectReportWordMistakeActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_report_word_mistake);

        Toolbar toolbar = findViewById(IdResources.common_toolbar);
        setSupportActionBar(toolbar);
        setTitle(StringResources.word_dialog_action_report_mistake);

        newWordField = findViewById(IdResources.report_word_new_word);
        newTranslationField = findViewById(IdResources.report_word_new_translation);
        commentField = findViewById(IdResources.report_word_comment);
        sendButton = findViewById(IdResources.report_word_send_button);

        existingWordsContainer = findViewById(IdResources.report_mistake_existing_words_container);
        existingWordsRecycler = findViewById(IdResources.report_mistake_existing_words_recycler);
        acceptExistingCheckBox = findViewById(IdResources.report_mistake_accept_existing_words_checkbox);
        acceptExistingLabel = findViewById(IdResources.report_mistake_accept_existing_words_label);
        existingWordsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Taps on an existing entry go to confirmEditWord rather than straight to the edit screen.
        existingWordsAdapter = new ExistingWordsAdapter(preferences.getLanguage(), this::confirmEditWord);
        existingWordsRecycler.setAdapter(existingWordsAdapter);

        // Keys must match the ones written by createIntent.
        originalWord = getIntent().getStringExtra("word");
        originalTranslation = getIntent().getStringExtra("translation");
        newWordField.getTextField().setText(originalWord);
        newTranslationField.getTextField().setText(originalTranslation);
        sendButton.setOnClickListener(this::onSendClick);

        AppBarLayout appBar = findViewById(IdResources.report_mistake_app_bar);
        NestedScrollView scroll = findViewById(IdResources.report_mistake_scroll);

        // The lambda reapplies padding and margins each time it receives new top and bottom
        // insets.
        setSystemBars((top, bottom) -> applyWindowInsets(appBar, scroll, top, bottom));

        progressDialog = new ProgressOverlay(this);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        };

        newWordField.getTextField().addTextChangedListener(textWatcher);
        newTranslationField.getTextField().addTextChangedListener(textWatcher);
        commentField.getTextField().addTextChangedListener(textWatcher);

        // Initial check, because the watchers fire only on later edits; until showExistingWords
        // runs, the container's visibility is whatever the layout sets.
        updateSendButton();

        acceptExistingCheckBox.setOnCheckedChangeListener(this::onAcceptCheckedChanged);
        acceptExistingLabel.setOnClickListener(this::onAcceptLabelClick);

        // Runs once per creation; onActivityResult repeats it after an edit.
        getPresenter().loadExistingWords(originalWord, originalTranslation);
    }

    /**
     * Example with density 2 and a 48 px bottom inset: margin is 32 + 48 = 80 px and scroll
     * padding is 80 + 128 = 208 px.
     */
    private void applyWindowInsets(AppBarLayout appBar, NestedScrollView scroll, int topInset,
                                   int bottomInset) {
        appBar.setPadding(0, topInset, 0, 0);
        ViewGroup.LayoutParams params = sendButton.getLayoutParams();
        // The cast assumes the send button's parent gives it margin layout params; any other
        // params type throws ClassCastException.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
        margins.bottomMargin = ViewUtils.dpToPx(16.0F) + bottomInset;
        // Leave room below the content for the floating send button
        int bottomPadding = margins.bottomMargin + ViewUtils.dpToPx(64.0F);
        scroll.setPadding(0, 0, 0, bottomPadding);
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    @Override
    public void showProgress(boolean show) {
        progressDialog.setProgressVisible(show);
    }

    @Override
    public void showError(Throwable error) {
        // Message is the error string resource, then ": ", then the throwable's localized message,
        // which shows as "null" when the throwable has none.
        DialogUtils.showPositiveDialog(null,
                getString(StringResources.error) + ": " + error.getLocalizedMessage(),
                getString(android.R.string.ok), null, this);
    }

    @Override
    public void showReportSuccess() {
        ToastHelper.showShortToast(StringResources.report_mistake_success, this);
        // Closes the screen once the toast is queued, so the user returns to the previous screen.
        finish();
    }

    @Override
    public void showExistingWords(List<ExistingWord> words) {
        // Hiding the container also lifts the checkbox requirement in updateSendButton; the
        // adapter keeps any earlier words, but they are not shown.
        if (words.isEmpty()) {
            existingWordsContainer.setVisibility(View.GONE);
            updateSendButton();
            return;
        }
        existingWordsContainer.setVisibility(View.VISIBLE);
        existingWordsAdapter.setWords(words);
        updateSendButton();
    }

    private void confirmEditWord(ExistingWord word) {
        LabelFormatter languageNames = preferences.getLanguage();
        // The dialog offers an edit action; choosing it opens EditWordActivity for this entry.
        new TalriLiaDialog.Builder(this, getSupportFragmentManager())
                .addEdit(() -> openEditWord(word))
                .show(languageNames);
    }

    private void openEditWord(ExistingWord word) {
        startActivityForResult(EditWordActivity.createEditIntent(this, word.word),
                EDIT_WORD_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel reloads the list, since the edit may change which entries
        // match.
        if (requestCode == EDIT_WORD_REQUEST && resultCode != RESULT_CANCELED) {
            getPresenter().loadExistingWords(originalWord, originalTranslation);
        }
    }

    /**
     * Checks run in order: missing original word or translation disables; a visible list with the
     * box unticked disables; a non-empty comment enables; otherwise at least one field must
     * differ. Example: originals "run" and "go", fields " run " and "" with no comment, gives no
     * word change after trimming and an empty translation that does not count, so the button stays
     * disabled.
     */
    private void updateSendButton() {
        if (TextUtils.isEmpty(originalWord) || TextUtils.isEmpty(originalTranslation)) {
            sendButton.setEnabled(false);
            return;
        }
        if (existingWordsContainer.getVisibility() == View.VISIBLE
                && !acceptExistingCheckBox.isChecked()) {
            sendButton.setEnabled(false);
            return;
        }
        String word = newWordField.getTextField().getText().toString().trim();
        String translation = newTranslationField.getTextField().getText().toString().trim();
        String comment = commentField.getTextField().getText().toString().trim();
        if (!TextUtils.isEmpty(comment)) {
            sendButton.setEnabled(true);
            return;
        }
        // An emptied field does not count as a change, so clearing a field alone cannot enable
        // sending.
        boolean wordChanged = !TextUtils.isEmpty(word) && !originalWord.equals(word);
        boolean translationChanged = !TextUtils.isEmpty(translation)
                && !originalTranslation.equals(translation);
        sendButton.setEnabled(wordChanged || translationChanged);
    }

    private void onAcceptCheckedChanged(CompoundButton button, boolean checked) {
        updateSendButton();
    }

    private void onAcceptLabelClick(View view) {
        // toggle fires the checked-change listener, which reruns updateSendButton.
        acceptExistingCheckBox.toggle();
    }

    private void onSendClick(View view) {
        String word = newWordField.getTextField().getText().toString().trim();
        String translation = newTranslationField.getTextField().getText().toString().trim();
        String comment = commentField.getTextField().getText().toString().trim();
        // Originals are sent as received, and the new values trimmed; the presenter leaves empty
        // new values and comment out of the request.
        getPresenter().reportMistake(originalWord, originalTranslation, word, translation, comment);
    }

    /**
     * Builds the intent this screen expects, with extras under the keys read in onCreate.
     */
    public static Intent createIntent(Context context, String word, String translation) {
        Intent intent = new Intent(context, ReportWordMistakeActivity.class);
        intent.putExtra("word", word);
        intent.putExtra("translation", translation);
        return intent;
    }
}
