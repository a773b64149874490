/*
 * Shows a search field and a three-column grid of the pictures the word service suggests for the
 * query, starting from the query passed to newInstance. A search runs when the view is created and
 * on each editor action from the field. A new search disposes the one in flight, and leaving the
 * view disposes it too. Tapping a picture, or picking one through the system content chooser,
 * hands it with the trimmed query to the host activity and dismisses the sheet. The two services
 * are injected in onCreate, before the base class's own setup.
 */
package picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.pictures.PictureItem;
import app.sheet.BaseSheetDialogFragment;
import app.ui.ViewUtils;
import app.ui.WordTextUtils;

import ru.prideren.data.api.word.SuggestPicturesResult;
import ru.prideren.data.api.word.WordService;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.widget.EpicTextField;

/**
 * A sheet for choosing a word's picture: the pictures the word service suggests for a query the
 * user can change, or a picture from the device. The choice and the query go to the activity,
 * which must implement PictureChosenListener.
 */
public class PicturePickerDialog extends BaseSheetDialogFragment {
    /**
     * Only the first page of this many suggestions is ever requested.
     */
    private static final int PICTURES_PER_PAGE = 30;
    /**
     * The request code that onActivityResult matches to recognise the device picker's result.
     */
    private static final int REQUEST_DEVICE_PICTURE = 1;

    /**
     * These fields are package-private so PicturePickerDialogMembersInjector can assign them; they
     * stay null until onCreate injects them.
     */
    WordService wordService;
    AppSettingsPreferences preferences;

    private final PicturesAdapter adapter = new PicturesAdapter();
    private EditText queryField;
    private RecyclerView picturesView;
    /**
     * Holds the latest suggestion request and is null before the first one is made. A blank query
     * disposes the request but leaves the reference set.
     */
    @Nullable private Disposable search;

    public interface PictureChosenListener {
        void onPictureChosen(@Nullable PictureItem pictureItem, @Nullable String query);
    }

    /**
     * The initial query travels in the arguments, so it survives the fragment being recreated.
     */
    public static PicturePickerDialog newInstance(String query) {
        PicturePickerDialog dialog = new PicturePickerDialog();
        Bundle args = new Bundle();
        args.putString("query", query);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected boolean isExpandedByDefault() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ((EnglishWordsApp) requireActivity().getApplication()).getAppComponent().injectPicturePickerDialog(this);
        // Injection runs before super.onCreate, so the services are already set during any
        // base-class setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_picture_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        queryField = view.<EpicTextField>findViewById(R.id.picture_picker_query).getTextField();
        // The search action together with single-line input makes the keyboard's action key call
        // onQueryAction instead of inserting a newline.
        queryField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryField.setSingleLine(true);
        queryField.setText(requireArguments().getString("query"));
        queryField.setOnEditorActionListener(this::onQueryAction);
        picturesView = view.findViewById(R.id.picture_picker_pictures);
        picturesView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        picturesView.setAdapter(adapter);
        view.findViewById(R.id.picture_picker_device).setOnClickListener(this::onDevicePictureClick);
        // Searches at once for the initial query; a blank query just clears the grid.
        search();
    }

    @Override
    public void onDestroyView() {
        // Disposing the request keeps its result from reaching an adapter whose view is gone.
        if (search != null) {
            search.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onBottomInsetChanged(int inset) {
        // The inset is skipped while the grid does not exist yet.
        if (picturesView != null) {
            // The bottom padding is the inset plus 16dp, which keeps the last row of pictures
            // above whatever the inset covers.
            picturesView.setPadding(0, 0, 0, inset + ViewUtils.dpToPx(16f));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted result that carries a URI is used; a cancelled picker leaves the sheet
        // open.
        if (requestCode == REQUEST_DEVICE_PICTURE && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null) {
            String uri = data.getData().toString();
            // The same URI text fills both location arguments of the item.
            choose(new PictureItem("user", uri, uri));
        }
    }

    private boolean onQueryAction(TextView view, int actionId, KeyEvent event) {
        search();
        // Returning true consumes every editor action, including the search key.
        return true;
    }

    private void onDevicePictureClick(View view) {
        // The chosen image comes back to onActivityResult under REQUEST_DEVICE_PICTURE.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_DEVICE_PICTURE);
    }

    /**
     * A blank query shows no pictures and asks the service nothing.
     */
    private void search() {
        // The previous request is cancelled first, so a slow earlier answer cannot overwrite the
        // grid after a newer query.
        if (search != null) {
            search.dispose();
        }
        String query = getQuery();
        if (TextUtils.isEmpty(query)) {
            adapter.setPictures(Collections.emptyList());
            return;
        }
        // Asks for suggestions in the native language and the learned language from settings. The
        // request runs on the I/O scheduler and its answer is shown on the main thread. An error
        // shows an empty grid.
        search = wordService.suggestPictures(WordTextUtils.getNativeLanguage(), preferences.getLanguage().getCode(),
                query, 1, PICTURES_PER_PAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPictures, error -> adapter.setPictures(Collections.emptyList()));
    }

    private void showPictures(SuggestPicturesResult result) {
        // An unsuccessful result, missing data or a missing list each show an empty grid.
        adapter.setPictures(result.isSuccess() && result.getData() != null && result.getData().getPictures() != null
                ? result.getData().getPictures() : Collections.emptyList());
    }

    private String getQuery() {
        // The text is trimmed, so a query made only of spaces counts as blank.
        return queryField.getText().toString().trim();
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement
     * PictureChosenListener.
     */
    private void choose(PictureItem picture) {
        ((PictureChosenListener) requireActivity()).onPictureChosen(picture, getQuery());
        // Allowing state loss lets the sheet close even when the choice arrives after the activity
        // has saved its state, for example through onActivityResult.
        dismissAllowingStateLoss();
    }

    private class PicturesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<PictureItem> pictures = new ArrayList<>();

        void setPictures(List<PictureItem> pictures) {
            // The given list is stored as is, and notifyDataSetChanged redraws the whole grid.
            this.pictures = pictures;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder is anonymous because the item layout's root is the ImageView that
            // onBindViewHolder casts and loads into.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_picture_picker, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PictureItem picture = pictures.get(position);
            // Glide ties the load to the item view. A recycled cell's earlier request is replaced
            // when the cell loads into the same view again.
            Glide.with(holder.itemView).load(picture.getDefaultLocation()).into((ImageView) holder.itemView);
            // The listener captures this position's picture, so rebinding a recycled cell replaces
            // it.
            holder.itemView.setOnClickListener(v -> choose(picture));
        }
    }
}
