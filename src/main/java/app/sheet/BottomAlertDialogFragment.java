/*
 * Shows a bottom-sheet alert with an image, a title, text and one or two buttons, all read from
 * the arguments set in newInstance. Each button tap looks up a listener, first the parent fragment
 * and then the context, reports the action with this fragment as argument, and dismisses. Every
 * dismissal is reported as well. A null secondary title hides the second button.
 */
package app.sheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.prideren.englishwords.widget.ActionFAB;

import app.resources.IdResources;
import app.resources.LayoutResources;

public class BottomAlertDialogFragment extends BaseSheetDialogFragment {

    /**
     * resId is stored as an int and later passed to setImageResource. The strings may be null.
     */
    public static BottomAlertDialogFragment newInstance(String title,
                                                        String text,
                                                        int resId,
                                                        String primaryButtonTitle,
                                                        String secondaryButtonTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", text);
        bundle.putInt("image_res", resId);
        bundle.putString("primary_button_title", primaryButtonTitle);
        bundle.putString("secondary_button_title", secondaryButtonTitle);

        BottomAlertDialogFragment f = new BottomAlertDialogFragment();
        f.setArguments(bundle);

        return f;
    }

    /**
     * Looked up on each call rather than cached, so it follows the current parent and context.
     * Returns null when neither implements the interface.
     */
    private BottomAlertListener getListener() {
        if (getParentFragment() instanceof BottomAlertListener) {
            return (BottomAlertListener) getParentFragment();
        } else if (getContext() instanceof BottomAlertListener) {
            return (BottomAlertListener) getContext();
        } else {
            return null;
        }
    }

    private void onPrimaryClicked(View v) {
        BottomAlertListener listener = getListener();

        // Without a listener the tap does nothing and the sheet stays open.
        if (listener != null) {
            listener.onPrimaryAction(this);
            // dismissAllowingStateLoss does not throw when the host's state has already been
            // saved, unlike a plain dismiss.
            dismissAllowingStateLoss();
        }
    }

    private void onSecondaryClicked(View v) {
        BottomAlertListener listener = getListener();

        if (listener != null) {
            listener.onSecondaryAction(this);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Keeps the buttons above the navigation area by padding the bottom with the reported inset.
     */
    @Override
    public void onBottomInsetChanged(int inset) {
        View v = getView();
        if (v != null) {
            v.setPadding(0, 0, 0, inset);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_bottom_alert, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Reports every dismissal, whether it came from a button or from the user closing the
        // sheet. After a button tap the action callback has already run.
        BottomAlertListener listener = getListener();

        if (listener != null) {
            listener.onBottomAlertDismissed(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = requireArguments();

        ImageView imageView = view.findViewById(IdResources.bottom_alert_image);
        // A missing image_res reads as 0.
        imageView.setImageResource(args.getInt("image_res"));

        TextView titleView = view.findViewById(IdResources.bottom_alert_title);
        titleView.setText(args.getString("title"));

        TextView textView = view.findViewById(IdResources.bottom_alert_text);
        textView.setText(args.getString("text"));

        ActionFAB primaryButton = view.findViewById(IdResources.bottom_alert_primary_button);
        primaryButton.setTitle(args.getString("primary_button_title"));
        primaryButton.setOnClickListener(this::onPrimaryClicked);

        ActionFAB secondaryButton = view.findViewById(IdResources.bottom_alert_secondary_button);
        String secondaryText = args.getString("secondary_button_title");
        if (secondaryText != null) {
            secondaryButton.setTitle(secondaryText);
            secondaryButton.setOnClickListener(this::onSecondaryClicked);
        } else {
            secondaryButton.setVisibility(View.GONE);
        }
    }

    public interface BottomAlertListener {
        void onBottomAlertDismissed(BottomAlertDialogFragment fragment);
        void onPrimaryAction(BottomAlertDialogFragment fragment);
        void onSecondaryAction(BottomAlertDialogFragment fragment);
    }


}
