/*
 * Bottom-sheet dialog that shows a title and a scrollable body text, plain or HTML, with an
 * optional continue button that closes it. newInstance packs all inputs into the argument bundle,
 * and onViewCreated reads them back, binds the views and keeps the scroll view and button in
 * fields. onBottomInsetChanged uses those fields to keep the content and button above the bottom
 * inset, so it has no effect before the view exists. Scrolling shows or hides a header shadow, and
 * after the first layout the sheet's peek height is set to the content's height.
 */
package ru.prideren.englishwords.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.resources.AppDimens;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.sheet.BaseSheetDialogFragment;
import app.ui.LinkUtils;
import app.ui.ViewUtils;

public class TextDialogFragment extends BaseSheetDialogFragment {
    private NestedScrollView scrollView;
    private ActionFAB continueButton;
    private View headerShadow;
    /**
     * Whether the shadow is in its hidden, at-top state; it starts true, so nothing animates until
     * the content is first scrolled down.
     */
    private boolean atTop = true;

    /**
     * The bundle keys must match the ones read in onViewCreated. closeable becomes the cancelable
     * flag.
     */
    public static TextDialogFragment newInstance(String title, String text, boolean isHtml, String continueButtonText, boolean closeable) {
        TextDialogFragment dialog = new TextDialogFragment();
        Bundle b = new Bundle();
        b.putString("description", text);
        b.putString("title", title);
        b.putBoolean("html_text", isHtml);
        b.putString("continue_title", continueButtonText);
        b.putBoolean("allow_dismiss", closeable);
        dialog.setArguments(b);
        return dialog;
    }

    private void dismissDialog(View view) {
        // Dismissing with state loss allowed lets a tap that arrives after the host saved its
        // state close the dialog without an IllegalStateException.
        dismissAllowingStateLoss();
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Reads the live scroll offset rather than the callback arguments; any offset of zero or
        // less counts as at top.
        updateHeaderShadow(scrollView.getScrollY() <= 0);
    }

    @Override
    protected boolean isExpandedByDefault() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_text, container, false);
    }

    @Override
    public void onBottomInsetChanged(int bottomInset) {
        // Insets can arrive before onViewCreated fills these fields; such calls are ignored.
        if (scrollView == null || continueButton == null) {
            return;
        }
        boolean buttonVisible = continueButton.getVisibility() == View.VISIBLE;
        int buttonHeight = getResources().getDimensionPixelSize(AppDimens.button_height_normal);
        // Bottom padding is the inset, plus the button height when the button is visible, plus 32
        // dp. For example, inset 48 px, button 144 px and 32 dp at density 3 (96 px) give 288 px.
        scrollView.setPadding(0, 0, 0, bottomInset + (buttonVisible ? buttonHeight : 0)
                + ViewUtils.dpToPx(32f));

        if (buttonVisible) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) continueButton.getLayoutParams();
            // Keeps the button 16 dp above the inset.
            lp.bottomMargin = bottomInset + ViewUtils.dpToPx(16f);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When allow_dismiss is false, back presses and outside taps no longer close the sheet.
        setCancelable(requireArguments().getBoolean("allow_dismiss"));

        headerShadow = view.findViewById(IdResources.text_dialog_header_shadow);

        continueButton = view.findViewById(IdResources.text_dialog_continue_button);
        String btText = requireArguments().getString("continue_title");
        // A null or empty button title hides the button, and no click listener is set.
        if (TextUtils.isEmpty(btText)) {
            continueButton.setVisibility(View.GONE);
        } else {
            continueButton.setTitle(btText);
            continueButton.setOnClickListener(this::dismissDialog);
        }

        TextView descriptionView = view.findViewById(IdResources.text_dialog_text);
        String text = requireArguments().getString("description");
        boolean htmlText = requireArguments().getBoolean("html_text");
        if (htmlText) {
            LinkUtils.setHtmlText(descriptionView, text);
        } else {
            descriptionView.setText(text);
        }

        TextView titleView = view.findViewById(IdResources.text_dialog_title);
        titleView.setText(requireArguments().getString("title"));

        scrollView = view.findViewById(IdResources.text_dialog_scroll_view);
        scrollView.setOnScrollChangeListener(this::onScrollChanged);

        // Posted so the content has been measured when the peek height is read.
        view.post(() -> setPeekHeightToView(view));
    }

    private void updateHeaderShadow(boolean scrollOnTop) {
        // Animates only when the state flips, not on every scroll event.
        if (scrollOnTop == atTop) {
            return;
        }
        atTop = scrollOnTop;
        headerShadow.animate().alpha(scrollOnTop ? 0 : 1).setDuration(300);
    }

    private static void setPeekHeightToView(View contentView) {
        // The content's parent is the sheet view managed by BottomSheetBehavior; a zero height
        // means it was not measured yet, and the peek height is left alone.
        View baseDialogView = (View)contentView.getParent();
        int height = contentView.getMeasuredHeight();
        if (baseDialogView != null && height != 0) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(baseDialogView);
            behavior.setPeekHeight(height);
        }
    }
}
