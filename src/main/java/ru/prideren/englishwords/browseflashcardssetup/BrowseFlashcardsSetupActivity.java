/*
 * For the selected mode, the screen shows checkbox rows built from the loaded categories and from
 * QueueState.values(), and reads them back by child index, so each row's position is its index in
 * categories or in the enum. Switching mode stores the shown choices under the old mode before
 * drawing the new one's. Categories load on an io thread; until then the category list has no
 * rows, and save keeps the stored categories. Start stores the choices and opens the browse screen
 * with the values read back from the preferences.
 */
package ru.prideren.englishwords.browseflashcardssetup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.data.db.FrequencyDictionary;
import app.scheduler.QueueState;

import domain.CategoriesQuery;

import flashcards.FlashcardsMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsSetupPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferences;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsActivity;
import ru.prideren.englishwords.mvp.BaseActivity;
import ru.prideren.englishwords.widget.SegmentedControlView;

/**
 * What to browse, kept per mode (by hand or hands-free) in its preferences: the categories (none
 * chosen: the ones being learned), the words' statuses, which side comes first, the translation
 * shown at once, the words spoken. A changed choice starts a new session of the mode; an unchanged
 * one goes on with the saved session.
 */
public class BrowseFlashcardsSetupActivity extends BaseActivity {

    /**
     * Indexed by QueueState ordinal, so it needs one title per enum value, in the enum's order.
     */
    private static final int[] STATUS_TITLES = {R.string.browse_flashcards_word_status_new,
            R.string.browse_flashcards_word_status_learning, R.string.browse_flashcards_word_status_learned,
            R.string.browse_flashcards_word_status_already_known,
            R.string.browse_flashcards_word_status_completely_learned};

    /**
     * Injected before super.onCreate; package-visible for the generated injector.
     */
    BrowseFlashcardsSetupPreferences settings;
    BrowseFlashcardsStatePreferences state;
    CategoriesRepository repository;
    AppSettingsPreferences preferences;

    /**
     * The mode whose choices are on screen; the mode control starts on it.
     */
    private FlashcardsMode mode = FlashcardsMode.MANUAL;
    /**
     * 0 for word first, 1 for translation first, parsed from the segment keys; it is stored only
     * by save.
     */
    private int firstWord;
    /**
     * Empty until the load finishes, which save uses to tell whether category rows exist.
     */
    private List<FrequencyDictionary> categories = Collections.emptyList();
    private LinearLayout categoriesView;
    private LinearLayout statusesView;
    private SegmentedControlView firstWordView;
    private SwitchMaterial atOnceView;
    private SwitchMaterial autoTtsView;
    private Disposable loading;

    public static Intent newIntent(Context context) {
        return new Intent(context, BrowseFlashcardsSetupActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectBrowseFlashcardsSetupActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_flashcards_setup);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        setTitle(R.string.browse_flashcards_title);
        View root = findViewById(R.id.browse_setup_root);
        setSystemBars((top, bottom) -> root.setPadding(0, top, 0, bottom));

        categoriesView = findViewById(R.id.browse_setup_categories);
        statusesView = findViewById(R.id.browse_setup_statuses);
        firstWordView = findViewById(R.id.browse_setup_first_word);
        // Only updates the field; the choice reaches the preferences in save.
        firstWordView.setListener(key -> firstWord = Integer.parseInt(key));
        atOnceView = findViewById(R.id.browse_setup_translation_at_once);
        // These two switches are not per mode: they are read once here and stored without a mode.
        atOnceView.setChecked(settings.isShowTranslationAtOnce());
        autoTtsView = findViewById(R.id.browse_setup_auto_tts);
        autoTtsView.setChecked(settings.isAutoTts());
        SegmentedControlView modeView = findViewById(R.id.browse_setup_mode);
        modeView.setSegments(Arrays.asList(
                new SegmentedControlView.Segment(FlashcardsMode.MANUAL.name(), getString(R.string.browse_flashcards_manual)),
                new SegmentedControlView.Segment(FlashcardsMode.HANDS_FREE.name(), getString(R.string.browse_flashcards_hands_free))),
                mode.name());
        // save must run before mode changes, or the choices on screen would be stored under the
        // new mode.
        modeView.setListener(key -> {
            save();
            mode = FlashcardsMode.valueOf(key);
            showChoices();
        });
        findViewById(R.id.browse_setup_start).setOnClickListener(v -> start());

        // Draws the statuses and the side at once; the categories follow when loaded.
        showChoices();
        loading = repository.getCategories(CategoriesQuery.builder().includeLocked(false).withProgress(false)
                        .excludedIds(null).searchQuery(null).limit(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    // Redrawing also resets the status boxes and the side from the stored values.
                    categories = loaded;
                    showChoices();
                }, e -> { });
    }

    @Override
    protected void onDestroy() {
        // Set in onCreate, so it is never null here.
        loading.dispose();
        super.onDestroy();
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    /**
     * The mode's stored choices.
     */
    private void showChoices() {
        categoriesView.removeAllViews();
        List<String> selected = settings.getSelectedCategories(mode);
        for (FrequencyDictionary category : categories) {
            // The row is labelled in the app's language but checked by title, which is the value
            // that is stored.
            addCheckBox(categoriesView, preferences.getLanguage().format(category), selected.contains(category.getTitle()));
        }
        statusesView.removeAllViews();
        List<QueueState> statuses = settings.getSelectedWordStatuses(mode);
        for (QueueState status : QueueState.values()) {
            addCheckBox(statusesView, getString(STATUS_TITLES[status.ordinal()]), statuses.contains(status));
        }
        // The side comes from the stored value for the mode, discarding any unsaved tap.
        firstWord = settings.getFirstWordSelectionIndex(mode);
        firstWordView.setSegments(Arrays.asList(new SegmentedControlView.Segment("0", getString(R.string.browse_flashcards_word_first)),
                new SegmentedControlView.Segment("1", getString(R.string.browse_flashcards_translation_first))),
                String.valueOf(firstWord));
    }

    private void addCheckBox(LinearLayout parent, String title, boolean checked) {
        CheckBox box = new CheckBox(this);
        box.setText(title);
        box.setChecked(checked);
        parent.addView(box);
    }

    /**
     * Indices of the checked boxes, in child order.
     */
    private List<Integer> checked(LinearLayout parent) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (((CheckBox) parent.getChildAt(i)).isChecked()) {
                indices.add(i);
            }
        }
        return indices;
    }

    /**
     * Stores the choices shown; when the words to browse change, the mode's session starts anew.
     */
    private void save() {
        // Until the categories are loaded, the stored ones stand.
        List<String> selectedCategories = new ArrayList<>(categories.isEmpty()
                ? settings.getSelectedCategories(mode) : Collections.emptyList());
        // With categories A, B, C and boxes 0 and 2 checked, the list is A, C. With no categories
        // loaded there are no boxes, and the stored list stays as it is.
        for (int i : checked(categoriesView)) {
            selectedCategories.add(categories.get(i).getTitle());
        }
        List<QueueState> statuses = new ArrayList<>();
        for (int i : checked(statusesView)) {
            statuses.add(QueueState.values()[i]);
        }
        // The lists are built in display order, so the comparison is order-sensitive. Any change
        // of categories, statuses or side clears the mode's saved session, while the two switches
        // do not.
        if (!selectedCategories.equals(settings.getSelectedCategories(mode))
                || !statuses.equals(settings.getSelectedWordStatuses(mode))
                || firstWord != settings.getFirstWordSelectionIndex(mode)) {
            state.clear(mode);
        }
        settings.setSelectedCategories(selectedCategories, mode);
        settings.setSelectedWordStatuses(statuses, mode);
        settings.setFirstWordSelectionIndex(firstWord, mode);
        settings.setShowTranslationAtOnce(atOnceView.isChecked());
        settings.setAutoTts(autoTtsView.isChecked());
    }

    private void start() {
        save();
        // Values are read back from the preferences just written. The flag after the categories is
        // the negation of show-at-once, and side index 0 becomes true.
        startActivity(BrowseFlashcardsActivity.createIntent(this, settings.getSelectedCategories(mode),
                !settings.isShowTranslationAtOnce(), settings.getFirstWordSelectionIndex(mode) == 0,
                settings.getSelectedWordStatuses(mode), settings.isAutoTts(),
                settings.getHandsFreeTranslationDelayMillis(), settings.getHandsFreeSwipeDelayMillis(), mode));
    }
}
