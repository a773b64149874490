/*
 * Builds the shared bottom-sheet setup for a dialog fragment host: a transparent sheet style, a
 * BottomSheetDialog laid out edge to edge, an optional start in the expanded state, and a content
 * view that forwards the bottom system inset to the host and clips to rounded top corners. The
 * host is expected to call applyStyle, createDialog and applyInsetsAndOutline in that lifecycle
 * order.
 */
package app.sheet;

import android.app.Dialog;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.core.view.WindowCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.resources.AppDimens;
import app.resources.StyleIds;

public class SheetDialogHelper {

    private final androidx.fragment.app.DialogFragment host;
    private final boolean expandOnShow;

    public SheetDialogHelper(androidx.fragment.app.DialogFragment host, boolean expandOnShow) {
        this.host = host;
        this.expandOnShow = expandOnShow;
    }

    public void applyStyle() {
        host.setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, StyleIds.TransparentBottomSheetStyle);
    }

    public Dialog createDialog(Bundle savedInstanceState) {
        // Fitting is turned off in onAttachedToWindow, once the window and its containers exist,
        // so the sheet draws behind the system bars.
        BottomSheetDialog dialog = new BottomSheetDialog(host.requireContext(), host.getTheme()) {
            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();

                Window window = getWindow();
                if (window != null) {
                    // Don't fit the decor view to the system windows
                    WindowCompat.setDecorFitsSystemWindows(window, false);
                }

                // Also disable fitting on internal container views
                View container = findViewById(com.google.android.material.R.id.container);
                if (container != null) {
                    container.setFitsSystemWindows(false);
                }

                View coordinator = findViewById(com.google.android.material.R.id.coordinator);
                if (coordinator != null) {
                    coordinator.setFitsSystemWindows(false);
                }
            }
        };

        // Skipping the collapsed state makes the sheet open fully and go straight to hidden when
        // dragged down.
        if (expandOnShow) {
            BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        return dialog;
    }

    public void applyInsetsAndOutline(View view) {
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int top = insets.getSystemWindowInsetTop();
                int bottom = insets.getSystemWindowInsetBottom();
                // Insets with top and bottom both zero are not forwarded, so the host's padding
                // keeps its last value in that case. Only the bottom value is passed on, and the
                // insets are returned unconsumed.
                if (top != 0 || bottom != 0) {
                    if (host instanceof InsetsPaddingListener) {
                        ((InsetsPaddingListener) host).onBottomInsetChanged(bottom);
                    }
                }
                return insets;
            }
        });

        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {

            @Override
            public void getOutline(View view, Outline outline) {
                float radius = view.getResources().getDimension(
                        AppDimens.card_corner_radius_outer);
                // The rectangle extends radius + 1 px past the bottom edge, so the lower rounded
                // corners fall outside the view and, with clipping on, only the top corners look
                // rounded. Example: a 16 px radius on a 400 px tall view gives a rectangle ending
                // at 417.
                outline.setRoundRect(0, 0, view.getWidth(),
                        view.getHeight() + (int) radius + 1, radius);
            }
        });
    }

    public interface InsetsPaddingListener {
        void onBottomInsetChanged(int inset);
    }
}
