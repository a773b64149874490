/*
 * Edits a category in one of two modes, set by the "category" extra: absent means create, present
 * means edit the category with that title. Saving trims both fields, refuses a blank name, and
 * runs createCategory or updateCategory on an I/O thread. The saved title goes back to the caller,
 * a name clash shows a toast, and any other error shows a dialog. Only one save runs at a time,
 * and a pending save is disposed when the activity is destroyed.
 */
package ru.prideren.englishwords.addcategory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.data.db.FrequencyDictionary;
import app.ui.DialogUtils;
import app.ui.ViewUtils;

import ru.prideren.data.Exceptions.CategoryExistsException;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.mvp.BaseActivity;
import ru.prideren.englishwords.widget.EpicTextField;
import ru.prideren.englishwords.widget.ToastHelper;

/**
 * A new category of the user's own, or the name and description of one, edited. It returns
 * RESULT_OK with the category's (new) title under "category".
 */
public class EditCategoryActivity extends BaseActivity {

    /**
     * EditCategoryActivity_MembersInjector sets this field directly, which is why it is not
     * private.
     */
    CategoriesRepository repository;

    private EpicTextField nameField;
    private EpicTextField descriptionField;
    /**
     * The title the activity was opened with, or null in create mode. It picks the category to
     * update even after the user renames it.
     */
    @Nullable private String title;
    /**
     * Set once a save starts. After success or error the subscription reports itself disposed, so
     * it no longer blocks another save.
     */
    @Nullable private Disposable saving;

    public static Intent createIntent(Context context) {
        return new Intent(context, EditCategoryActivity.class);
    }

    public static Intent createIntent(Context context, FrequencyDictionary category) {
        // In edit mode the title and description travel as extras and are read back in onCreate.
        return createIntent(context)
                .putExtra("category", category.getTitle())
                .putExtra("description", category.getDescription());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectEditCategoryActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_category);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        title = getIntent().getStringExtra("category");
        setTitle(title == null ? R.string.edit_category_new_title : R.string.edit_category_edit_title);

        nameField = findViewById(R.id.edit_category_name);
        descriptionField = findViewById(R.id.edit_category_description);
        // The fields are filled only on first creation, so text typed before a recreation is not
        // overwritten by the extras.
        if (savedInstanceState == null && title != null) {
            nameField.getTextField().setText(title);
            descriptionField.getTextField().setText(getIntent().getStringExtra("description"));
        }
        View saveButton = findViewById(R.id.edit_category_save);
        saveButton.setOnClickListener(this::onSaveClick);
        View appBar = findViewById(R.id.edit_category_app_bar);
        // The app bar takes the top inset as padding. The save button's bottom margin becomes
        // 16dp, converted by ViewUtils.dpToPx, plus the bottom inset, so the button floats above
        // the navigation bar.
        setSystemBars((top, bottom) -> {
            appBar.setPadding(0, top, 0, 0);
            ((ViewGroup.MarginLayoutParams) saveButton.getLayoutParams()).bottomMargin = ViewUtils.dpToPx(16) + bottom;
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing prevents onSaved or onSaveError from running on an activity that is already
        // destroyed.
        if (saving != null) {
            saving.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    /**
     * A blank name is refused with a toast; the description may be empty.
     */
    private void onSaveClick(View view) {
        // A second tap while a save is still running is ignored, which prevents a duplicate
        // create.
        if (saving != null && !saving.isDisposed()) {
            return;
        }
        String name = nameField.getTextField().getText().toString().trim();
        String description = descriptionField.getTextField().getText().toString().trim();
        if (name.isEmpty()) {
            ToastHelper.showShortToast(R.string.edit_category_name_required, this);
            return;
        }
        // In edit mode the title the activity was opened with selects the category, and name
        // becomes its new title.
        Single<FrequencyDictionary> save = title == null
                ? repository.createCategory(name, description)
                : repository.updateCategory(title, name, description);
        saving = save.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaved, this::onSaveError);
    }

    private void onSaved(FrequencyDictionary category) {
        // The returned title is the saved category's, so after a rename it differs from the title
        // passed in.
        setResult(RESULT_OK, new Intent().putExtra("category", category.getTitle()));
        finish();
    }

    private void onSaveError(Throwable error) {
        // A duplicate name gets only a short toast, leaving the form open so another name can be
        // typed.
        if (error instanceof CategoryExistsException) {
            ToastHelper.showShortToast(R.string.edit_category_exists, this);
        } else {
            DialogUtils.showPositiveDialog(getString(R.string.error), error.getLocalizedMessage(),
                    getString(android.R.string.ok), null, this);
        }
    }
}
