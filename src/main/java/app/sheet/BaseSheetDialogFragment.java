/*
 * Base for bottom-sheet dialogs that hands style, dialog creation, and inset and outline setup to
 * one SheetDialogHelper, calling it from onCreate, onCreateDialog and onViewCreated in lifecycle
 * order.
 */
package app.sheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseSheetDialogFragment extends DialogFragment implements SheetDialogHelper.InsetsPaddingListener {

    /**
     * Built during construction, so isExpandedByDefault runs before any subclass fields are set.
     * An override must not depend on them.
     */
    private final SheetDialogHelper sheetHelper = new SheetDialogHelper(this, isExpandedByDefault());

    protected boolean isExpandedByDefault() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sheetHelper.applyStyle();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return sheetHelper.createDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sheetHelper.applyInsetsAndOutline(view);
    }


}
