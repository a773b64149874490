/*
 * Bottom-sheet dialog shown when text-to-speech is not working. It shows a title, an optional
 * error detail, and a button that opens system settings. newInstance stores the title and detail
 * in the arguments, and onViewCreated reads them back and binds the views. After the first layout
 * the sheet's peek height is set to the content's measured height. Bottom insets become bottom
 * padding on the root view.
 */
package ru.prideren.englishwords.widget;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.sheet.BaseSheetDialogFragment;
import app.ui.ViewUtils;

public class TtsNotWorkingDialog extends BaseSheetDialogFragment {

    public static TtsNotWorkingDialog newInstance(String title, String errorInfo) {
        TtsNotWorkingDialog dialog = new TtsNotWorkingDialog();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("error_info", errorInfo);
        dialog.setArguments(b);
        return dialog;
    }

    /**
     * Tries the text-to-speech settings screen first, falls back to accessibility settings, and
     * does nothing if neither resolves. Checking resolveActivity first keeps startActivity from
     * throwing ActivityNotFoundException. Returns early when the fragment is no longer attached.
     */
    private void openTtsSettings(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
        // NEW_TASK starts the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    private static void setPeekHeightToView(View contentView) {
        // The content's parent is the sheet view managed by BottomSheetBehavior. A zero measured
        // height means layout has not happened yet, and the peek height is then left unchanged.
        View baseDialogView = (View)contentView.getParent();
        int height = contentView.getMeasuredHeight();
        if (baseDialogView != null && height != 0) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(baseDialogView);
            behavior.setPeekHeight(height);
        }
    }

    @Override
    protected boolean isExpandedByDefault() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_tts_not_working, container, false);
    }

    @Override
    public void onBottomInsetChanged(int bottomInset) {
        View view = getView();
        if (view != null) {
            // Keeps the content 16 dp above the inset, e.g. 48 px inset plus 48 px at density 3
            // gives 96 px of padding.
            view.setPadding(0, 0, 0, bottomInset + ViewUtils.dpToPx(16f));
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = view.findViewById(IdResources.tts_not_working_title);
        titleView.setText(requireArguments().getString("title"));

        TextView infoView = view.findViewById(IdResources.tts_not_working_error_info);
        String infoString = requireArguments().getString("error_info");
        // A null or empty detail hides the info line entirely.
        if (!TextUtils.isEmpty(infoString)) {
            infoView.setText(infoString);
            infoView.setVisibility(View.VISIBLE);
        } else {
            infoView.setVisibility(View.GONE);
        }

        ActionFAB button = view.findViewById(IdResources.tts_not_working_button);
        button.setOnClickListener(this::openTtsSettings);

        // Posted so the view is measured before its height is used as the peek height.
        view.post(() -> setPeekHeightToView(view));
    }
}
