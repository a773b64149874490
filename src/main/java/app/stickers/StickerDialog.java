/*
 * A bottom-sheet dialog fragment that shows a four-column sticker grid and hands the picked
 * sticker to the host activity. onCreate injects dependencies before the super call, and
 * onCreateView inflates the layout, sets up the grid and posts expandSheet. onViewCreated asks the
 * presenter to load stickers, which come back through showStickers; that method builds an adapter
 * whose cell size comes from the screen width. A tap dismisses the dialog, then notifies the
 * activity if it implements OnStickerSelectedListener.
 */
package app.stickers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import app.mvp.MvpDialogFragment;

import app.resources.AppDimens;
import app.resources.IdResources;
import app.resources.LayoutResources;

import stickerdata.Sticker;

public class StickerDialog extends MvpDialogFragment<StickerView, StickerPresenter> implements StickerView {

    private RecyclerView recyclerView;

    // Width of one cell in a four-column grid that spans the screen minus the side offsets.
    private int calculateItemSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Subtracted twice, once for each side.
        int horizontalPadding = context.getResources().getDimensionPixelSize(AppDimens.half_offset_from_edge);
        // Integer division: a 1080 px wide screen with 16 px padding gives (1080 - 32) / 4 = 262,
        // leaving up to 3 px of the row unused.
        return (size.x - horizontalPadding * 2) / 4;
    }

    // Lets the bottom sheet open to the full measured height of its content.
    private static void expandSheet(View contentView) {
        View parent = (View) contentView.getParent();
        int peekHeight = contentView.getMeasuredHeight();

        // Before layout the measured height is 0, and setting it then would collapse the sheet; in
        // that case, or with no parent, the default peek height stays.
        if (parent != null && peekHeight != 0) {
            BottomSheetBehavior.from(parent).setPeekHeight(peekHeight);
        }
    }

    private void onStickerPicked(Sticker sticker) {
        dismiss();
        // If the host activity does not implement the listener, the pick is dropped, but the
        // dialog is still dismissed.
        if (getActivity() instanceof OnStickerSelectedListener) {
            ((OnStickerSelectedListener) getActivity()).onStickerSelected(sticker);
        }
    }

    @Override protected boolean usesDialogHelper() {
        return true;
    }

    @Override public void onBottomInsetChanged(int bottomInset) {
        View view = getView();
        // getView() is null before onCreateView returns and after the view is destroyed; an inset
        // arriving then is ignored.
        if (view != null) {
            view.setPadding(0, 0, 0, bottomInset);
        }
    }

    @Override public void showStickers(List<Sticker> stickers) {
        // A new adapter is built on each call, and getContext() must be non-null, so this only
        // works while the fragment is attached.
        StickerAdapter adapter = new StickerAdapter(stickers, calculateItemSize(getContext()), this::onStickerPicked);
        recyclerView.setAdapter(adapter);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so injected fields are already set when the base class's
        // onCreate runs.
        getAppComponent().injectStickerDialog(this);
        super.onCreate(savedInstanceState);
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A BottomSheetDialog is needed because expandSheet looks up the BottomSheetBehavior on
        // the content view's parent.
        return new BottomSheetDialog(getContext(), getTheme());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied.
        View view = View.inflate(getContext(), LayoutResources.dialog_stickers, null);
        recyclerView = ((RecyclerView)view.findViewById(IdResources.stickers_recycler));
        // The column count here must match the divisor in calculateItemSize, or cells will not
        // fill the row exactly.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        // Posted so it runs after the first layout pass, when the measured height is no longer 0.
        view.post(() -> expandSheet(view));
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only here, after onCreateView has set recyclerView, which showStickers
        // uses.
        getPresenter().loadStickers();
    }

    public interface OnStickerSelectedListener {
        void onStickerSelected(Sticker sticker);
    }
}
