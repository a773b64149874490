/*
 * Screen for adding a new word or editing a stored one, chosen by the "type" extra that the static
 * intent builders put in. It connects an EditWordAdapter form to a presenter. The adapter reports
 * typed text, picture, audio and existing-word taps through its listener, and the activity
 * forwards queries and saves to the presenter. The presenter calls back through the AddWordView
 * methods to show categories, suggestions, existing words or the loaded word. In add mode the save
 * button works at once and a category spinner picks the target; in edit mode the spinner is hidden
 * and the button waits for the word to load.
 */
package ru.prideren.englishwords.addword;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.scheduler.LabelFormatter;

import app.ui.CrashReporter;
import app.ui.FontHelper;
import app.ui.LinkUtils;
import app.ui.ProgressOverlay;
import app.ui.DialogUtils;
import app.ui.ViewUtils;
import app.ui.WordPictureLoader;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import app.talrilia.TalriLiaDialog;

import ru.prideren.data.api.word.AutocompletePlainItem;
import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.widget.ActionFAB;
import ru.prideren.englishwords.widget.TextDialogFragment;
import ru.prideren.englishwords.widget.ToastHelper;

import settings.SmartBookStatus;

import app.resources.DebugFlags;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;

import editor.AddWordView;
import editor.CategoryAdapter;

import picker.PicturePickerDialog;

import ads.AdsPreferences;
import app.pictures.PictureItem;
import app.data.db.CachedFile;
import app.data.db.FrequencyDictionary;
import app.availability.FeatureAvailability;

public class EditWordActivity extends BaseMvpActivity<AddWordView, AddWordPresenter>
    implements AddWordView, PicturePickerDialog.PictureChosenListener {
  /**
   * Request code for opening this same screen to edit an existing word; onActivityResult handles
   * its result.
   */
  private static final int REQUEST_EDIT_WORD = 1;

  private enum EditMode {
    ADD,
    EDIT
  }

  /**
   * Add mode with the category spinner enabled; no category id is put in, so loadCategories
   * receives null.
   */
  public static Intent createAddIntent(Context context, String word) {
    Intent intent = new Intent(context, EditWordActivity.class);
    intent.putExtra("prefilled_word", word);
    intent.putExtra("category_changeble", true);
    intent.putExtra("type", EditMode.ADD);
    return intent;
  }

  /**
   * The category title travels under the "category_id" key, and showCategories later matches it
   * against category titles.
   */
  public static Intent createAddIntentWithCategory(Context context,
      String word, @Nullable String prefilledCategoryTitle, @Nullable String categoryLabel,
      boolean categoryChecked, boolean isCategoryChangeable) {
    Intent intent = new Intent(context, EditWordActivity.class);
    intent.putExtra("category_id", prefilledCategoryTitle);
    intent.putExtra("category_name", categoryLabel);
    intent.putExtra("prefilled_word", word);
    intent.putExtra("category_changeble", isCategoryChangeable);
    intent.putExtra("category_selected_to_learn", categoryChecked);
    intent.putExtra("type", EditMode.ADD);
    return intent;
  }

  /**
   * Only the word id is passed; the presenter loads the word itself, and the category cannot be
   * changed.
   */
  public static Intent createEditIntent(Context context, Word word) {
    Intent intent = new Intent(context, EditWordActivity.class);
    intent.putExtra("word_id", word.getId());
    intent.putExtra("category_changeble", false);
    intent.putExtra("type", EditMode.EDIT);
    return intent;
  }

  /**
   * These dependency fields are package-private so EditWordActivityMembersInjector can set them;
   * onCreate fills them before super.onCreate.
   */
  WordPictureLoader pictureLoader;
  FontHelper textHelper;
  AppSettingsPreferences appSettings;
  FeatureAvailability networkState;
  AppPreferences wordPreferences;
  CrashReporter errorReporter;
  AdsPreferences analytics;
  /**
   * Read from the intent in onCreate; any value other than ADD, including a missing extra, takes
   * the edit path there.
   */
  private EditMode mode;
  private RecyclerView recyclerView;
  private ProgressOverlay progressIndicator;
  private ActionFAB addWordButton;
  private Spinner categorySpinner;
  private EditWordAdapter wordAdapter;
  @Nullable
  private String pictureQuery = null; //user picture query

  @Override
  public void showSaveSuccess() {
    if (mode == EditMode.EDIT) {
      analytics.trackEditWordSaved();
    } else {
      analytics.trackAddWordSaved();
    }
    Intent intent = new Intent();
    // Returns the id this screen was opened with; add intents carry none, so the result holds -1.
    intent.putExtra("word_id", getIntent().getLongExtra("word_id", -1L));
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void setAutocompleteItems(final List<AutocompletePlainItem> suggestions) {
    // Suggestions are handed over only after the list's item animations finish; the listener runs
    // at once when none are running. If the list is mid-layout or has no animator, this batch is
    // dropped and a later call must deliver suggestions.
    RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
    if (!recyclerView.isComputingLayout() && animator != null) {
      animator.isRunning(() -> EditWordActivity.this.submitSuggestions(suggestions));
    }
  }

  @Override
  public void showExistingWords(List<Word> words, List<List<FrequencyDictionary>> categories) {
    wordAdapter.setExistingWords(words, categories);
  }

  @Override
  protected boolean hasUpNavigation() {
    return true;
  }

  @Override
  public void setLoading(boolean enable) {
    progressIndicator.setProgressVisible(enable);
  }

  /**
   * Rebuilds the spinner on every call. The entry whose title equals selectedCategoryTitle is
   * selected; if none matches, position 0 is selected.
   */
  @Override
  public void showCategories(String selectedCategoryTitle, List<FrequencyDictionary> categories) {
    // When the extra is absent, the spinner is treated as fixed.
    boolean isCategoryChangeable = getIntent().getBooleanExtra("category_changeble", false);
    LabelFormatter labelFormatter = appSettings.getLanguage();
    categorySpinner.setAdapter(new CategoryAdapter(categories, labelFormatter,
        getResources().getString(mode == EditMode.ADD ?
            StringResources.add_word_activity_title :
            StringResources.edit_word_activity_title),
        isCategoryChangeable));
    FrequencyDictionary selectedCategory = null;
    int selectedPosition = 0;
    for (int i = 0; i < categories.size(); i++) {
      FrequencyDictionary category = categories.get(i);
      if (category.getTitle().equals(selectedCategoryTitle)) {
        selectedCategory = categories.get(i);
        selectedPosition = i;
        break;
      }
    }
    // Only a matching category passes its learn state and label to the adapter; with no match,
    // position 0 is shown but the adapter keeps its earlier category.
    if (selectedCategory != null) {
      wordAdapter.setCategory(selectedCategory.isActive(), labelFormatter.format(selectedCategory));
    }
    // The listener is detached while the selection is set and attached again afterwards, so this
    // setSelection does not reach the adapter through the old listener.
    categorySpinner.setOnItemSelectedListener(null);
    categorySpinner.setSelection(selectedPosition, false);
    categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the spinner's selected item rather than using the position argument; both name the
        // same entry.
        FrequencyDictionary newCategory = (FrequencyDictionary) categorySpinner.getSelectedItem();
        wordAdapter.setCategory(newCategory.isActive(), labelFormatter.format(newCategory));
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });

    // A fixed category keeps its text, but loses the spinner background and cannot be opened.
    if (!isCategoryChangeable) {
      categorySpinner.setEnabled(false);
      categorySpinner.setBackground(null);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A successful nested edit, started from an existing-word tap, closes this screen too and
    // passes result code 1 (the platform's RESULT_FIRST_USER value) to its caller.
    if (requestCode == REQUEST_EDIT_WORD && resultCode == RESULT_OK) {
      setResult(REQUEST_EDIT_WORD);
      finish();
    }

    // Runs for every result, so after any returning activity the existing-word search is repeated
    // for the current text.
    String text = wordAdapter.getWordText();
    getPresenter().setSearchQuery(text, false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection comes first, so the dependency fields are set before super.onCreate and before the
    // setup below reads them.
    getAppComponent().injectEditWordActivity(this);
    super.onCreate(savedInstanceState);
    setContentView(LayoutResources.activity_edit_word);
    Toolbar toolbar = findViewById(IdResources.common_toolbar);
    setSupportActionBar(toolbar);
    progressIndicator = new ProgressOverlay(this);
    categorySpinner = findViewById(IdResources.edit_word_toolbar_spinner);
    categorySpinner.setDropDownVerticalOffset(ViewUtils.dpToPx(6));


    recyclerView = findViewById(IdResources.edit_word_recycler);
    // Both overloads refuse to scroll, so the list does not jump when a child such as a text field
    // takes focus.
    recyclerView.setLayoutManager(new LinearLayoutManager(this) {
      @Override
      public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
          boolean immediate) {
        return false;
      }

      @Override
      public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
          boolean immediate, boolean focusedChildVisible) {
        return false;
      }
    });

    AppBarLayout appBarLayout = findViewById(IdResources.edit_word_app_bar);

    // Insets arrive through this callback, which pads the app bar and raises the save button and
    // the bottom of the list.
    setSystemBars((topInset, bottomInset) -> applyInsets(appBarLayout, topInset, bottomInset));

    DisplayMetrics displaymetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    // Full screen width in pixels; the adapter uses it as the row width when counting chip rows.
    int deviceWidth = displaymetrics.widthPixels;
    // Also passed as the adapter's picture flag, so the picture row appears only when this is
    // true.
    boolean smartBookEnable =
        networkState.getAvailability() != FeatureAvailability.Availability.NOT_AVAILABLE &&
            appSettings.getSmartBookStatus() != SmartBookStatus.DISABLE;

    mode = (EditMode) getIntent().getSerializableExtra("type");
    wordAdapter = new EditWordAdapter(new EditWordAdapter.WordListListener() {

      @Override
      public void onWordChanged(String text) {
        pictureQuery = null; //forget the picture query
        getPresenter().setSearchQuery(text, true);
      }

      @Override
      public void onPictureSearch(Word word, String searchPrefix, PictureItem currentPicture) {
        showPicturePicker(searchPrefix);
      }

      @Override
      public void onExistingWordClick(Word word, List<FrequencyDictionary> categories) {
        analytics.trackTalriLiaOpened();
        LabelFormatter labelFormatter = appSettings.getLanguage();
        TalriLiaDialog.Builder actionsBuilder = new TalriLiaDialog.Builder(EditWordActivity.this,
            getSupportFragmentManager())
            .addEdit(() -> startEditActivity(word));
        //exclude current category
        FrequencyDictionary currentCategory = (FrequencyDictionary) categorySpinner.getSelectedItem();
        // Copying is offered only into the spinner's category, and only when none of the word's
        // categories has the same title.
        if (currentCategory != null) {
          boolean inCurrentCategory = false;
          for (FrequencyDictionary category : categories) {
            if (category.getTitle().equals(currentCategory.getTitle())) {
              inCurrentCategory = true;
              break;
            }
          }
          if (!inCurrentCategory) {
            actionsBuilder.addCopyToMyWords(Collections.singletonList(currentCategory), labelFormatter,
                    category -> copyToCategory(word, category));
          }
        }
        actionsBuilder
            .show(labelFormatter);
      }

      private void startEditActivity(Word word) {
        analytics.trackEditWordOpened();
        startActivityForResult(EditWordActivity.createEditIntent(EditWordActivity.this, word),
            REQUEST_EDIT_WORD);
      }

      @Override
      public void onLearnHelpClick() {
        TextDialogFragment.newInstance(EditWordActivity.this.getString(StringResources.add_word_start_learning_this_word),
                EditWordActivity.this.getString(StringResources.add_word_start_learning_this_word_hint), true, null, true)
                .show(EditWordActivity.this.getSupportFragmentManager(), null);
      }

      private void copyToCategory(Word word, String category) {
        analytics.trackExampleUpdated();
        getPresenter().copyToCategory(word, category);
      }

      @Override
      public void onExampleRemoved() {
        EditWordActivity.this.findViewById(IdResources.root_layout).requestFocus();
      }

      @Override
      public void onAudioPlay(CachedFile filePath) {
        getPresenter().playAudioSample(filePath);
      }

      @Override
      public void onPictureRemove(Word word, PictureItem picture) {
        // Clearing the picture still marks it replaced, so the word's stored picture stops
        // showing.
        wordAdapter.setPicture(null);
      }

      @Override
      public void onStateChanged() {
        // Scrolls to the last row after an example is added or the learn rows change.
        recyclerView.scrollToPosition(wordAdapter.getItemCount() - 1);
      }
    }, textHelper, deviceWidth, pictureLoader, appSettings.getLanguage(), errorReporter,
      smartBookEnable, mode == EditMode.ADD, appSettings.getCourseLevel());
    recyclerView.setAdapter(wordAdapter);
    wordAdapter.setUrlClickListener(this::openDictionary);

    addWordButton = findViewById(IdResources.add_word_btn_add);
    // Disabled until a mode enables it; edit mode enables it in displayWordWithAudio once the word
    // has loaded.
    addWordButton.setEnabled(false);
    if (mode == EditMode.ADD) {
      addWordButton.setTitle(StringResources.btn_add);
      addWordButton.setEnabled(true);
      // The third value defaults to true when the extra is missing, which keeps the category
      // checkbox row hidden.
      wordAdapter.setNewWord(wordPreferences.isLearnAddedWordChecked(),
          wordPreferences.isLearnCategoryWhenLearnAddedWordChecked(),
          getIntent().getBooleanExtra("category_selected_to_learn", true),
          getIntent().getStringExtra("category_name"));
      getPresenter().loadCategories(getIntent().getStringExtra("category_id"));
      if (!DebugFlags.demoMode) {
        getPresenter().startSuggestPictures();
      }
      if (smartBookEnable) {
        getPresenter().startSearch();
      }
      // A prefilled word is put into the field and searched at once, as if typed.
      String prefilledWord = getIntent().getStringExtra("prefilled_word");
      if (!TextUtils.isEmpty(prefilledWord)) {
        wordAdapter.setWordText(prefilledWord);
        getPresenter().setSearchQuery(prefilledWord, true);
      }
    } else {
      addWordButton.setTitle(StringResources.common_save);
      // A missing id defaults to 0.
      getPresenter().loadWord(getIntent().getLongExtra("word_id", 0L));
      setupEditMode();
    }
    addWordButton.setOnClickListener(this::onSaveClicked);
    // Each layout change of the list resizes the category dropdown.
    recyclerView.addOnLayoutChangeListener(this::fixPopupHeight);
    if (mode == EditMode.ADD) {
      analytics.trackAddScreenOpened();
    }
  }

  private void submitSuggestions(final List<AutocompletePlainItem> suggestions) {
    // Checked again because the list may have started a layout between the request and this
    // callback.
    if(recyclerView.isComputingLayout()) {
      return;
    }
    wordAdapter.setAutocompleteResults(suggestions);
  }

  private void applyInsets(AppBarLayout appBarLayout, int topInset, int bottomInset) {
    appBarLayout.setPadding(0, topInset, 0, 0);
    ((ViewGroup.MarginLayoutParams) addWordButton.getLayoutParams()).bottomMargin =
        ViewUtils.dpToPx(16) + bottomInset;
    // The bottom padding is the button's 16dp margin plus the inset, with another 54dp added.
    recyclerView.setPadding(0, 0, 0, ViewUtils.dpToPx(16) + bottomInset + ViewUtils.dpToPx(54));
  }

  private void openDictionary(String word) {
    LinkUtils.openUrl(this, word);
  }

  private void onSaveClicked(View v) {
    // Word and translation are both trimmed before this check, so input made only of whitespace
    // counts as empty.
    if (TextUtils.isEmpty(wordAdapter.getWordText()) ||
        TextUtils.isEmpty(wordAdapter.getTranslation())) {
      ToastHelper.showShortToast(StringResources.edit_word_incorrect_data_message, this);
      return;
    }
    if (mode == EditMode.ADD) {
      FrequencyDictionary selectedCategory = (FrequencyDictionary) categorySpinner.getSelectedItem();
      // With no selected category the tap does nothing and shows no message.
      if (selectedCategory == null) {
        return;
      }
      // A null learn choice, as when the switch row is hidden, is saved as false.
      getPresenter().saveWord(wordAdapter.getWord(), wordAdapter.getPictureItem(),
          wordAdapter.getAudioFiles(), wordAdapter.getAudioModifiedAt(), selectedCategory,
          Boolean.TRUE.equals(wordAdapter.getLearnEnabled()), wordAdapter.isLearnCategory());
    } else {
      getPresenter().updateWord(wordAdapter.getWord(), wordAdapter.getPictureItem(),
          wordAdapter.getAudioFiles(), wordAdapter.getAudioModifiedAt(), wordAdapter.isPictureReplaced());
    }
  }

  private void fixPopupHeight(View v, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    try {
      // Reads the spinner's private popup by reflection; any failure leaves the popup at its
      // default height.
      Field popupField = AppCompatSpinner.class.getDeclaredField("mPopup");
      popupField.setAccessible(true);
      ListPopupWindow popup = (ListPopupWindow) popupField.get(categorySpinner);
      if (popup != null) {
        // 90 percent of the list's new height; e.g. a 1000-pixel list gives a 900-pixel dropdown.
        int size = (int) ((bottom - top) * 0.9);
        popup.setHeight(size);
      }
    } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
      // popup field is not accessible
    }
  }

  private void setupEditMode() {
    categorySpinner.setVisibility(View.GONE);
    setTitle(StringResources.edit_word_activity_title);
  }

  private void showPicturePicker(String queryHint) {
    // A query typed in the picker takes priority over the word text until the word changes.
    String query = pictureQuery != null ? pictureQuery : queryHint;
    PicturePickerDialog.newInstance(query).show(getSupportFragmentManager(), "choose_picture");
  }

  @Override
  public void onError(Throwable e) {
    DialogUtils.showPositiveDialog(getString(StringResources.error), e.getLocalizedMessage(),
        getString(android.R.string.ok), null, this);
  }

  @Override
  public void showCopiedToCategory() {
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void displayWordWithAudio(Word word, List<CachedFile> audio, Long languageId) {
    // Binding the loaded word resets the adapter's picture and learn state; only after this can
    // the word be saved.
    wordAdapter.setWordData(word, audio, languageId);
    addWordButton.setEnabled(true);
  }

  @Override
  public void onPictureChosen(@Nullable PictureItem pictureItem, @Nullable String query) {
    wordAdapter.setPicture(pictureItem);
    // Kept for the next time the picker opens; the presenter stops suggesting pictures so this
    // choice is not replaced.
    pictureQuery = query;
    //cancel suggested pictures
    getPresenter().cancelSuggestPictures();
  }

  @Override
  public void showSuggestedPicture(PictureItem pictureItem) {
    // Sets the adapter picture, which marks the stored picture as replaced, just as a user choice
    // does.
    wordAdapter.setPicture(pictureItem);
  }
}
