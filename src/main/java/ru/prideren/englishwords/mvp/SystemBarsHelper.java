/*
 * Makes an activity draw behind the status and navigation bars and picks dark or light bar icons
 * from the night mode. On each window-insets pass it tints the navigation bar, shows or hides a
 * flipped shadow above it, and passes the top and bottom inset sizes to a listener. The insets
 * listener is attached only if android.R.id.content exists when setupSystemBars runs. It also
 * holds a resumed flag toggled by the owning activity's lifecycle callbacks, and a debug-only
 * padding hook.
 */
package ru.prideren.englishwords.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowCompat;

import app.resources.AppDimens;
import app.resources.ColorRes;
import app.resources.DebugFlags;

import ru.prideren.englishwords.widget.ShadowView;

import app.ui.ViewUtils;

public class SystemBarsHelper {

    /**
     * Created by the first showShadow call and reused afterwards; it is added to the decor view
     * only once.
     */
    private View shadowView;

    /**
     * Set by resume and cleared by pause and stop.
     */
    private boolean resumed = false;

    public void setupSystemBars(Activity activity, InsetsListener listener, boolean observeShadow) {
        Window window = activity.getWindow();
        // lay the content out behind the status and navigation bars
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // system bar icon appearance follows the night mode
        WindowInsetsControllerCompat windowController = WindowCompat.getInsetsController(window, window.getDecorView());
        boolean isNightMode = isNightMode(activity);
        windowController.setAppearanceLightStatusBars(!isNightMode);
        windowController.setAppearanceLightNavigationBars(!isNightMode);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Dark status-bar icons need API 23, so older versions get an opaque status bar background
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.setStatusBarColor(activity.getResources().getColor(ColorRes.oldAndroidSystemBarBackground));
        }

        boolean isOldAndroid;
        // Dark navigation-bar icons need API 26, so up to API 25 the navigation bar gets a fixed
        // colour and onApplyInsets leaves it alone.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            isOldAndroid = true;
            window.setNavigationBarColor(activity.getResources().getColor(ColorRes.oldAndroidSystemBarBackground));
        } else {
            isOldAndroid = false;
        }

        // apply insets listener
        View rootView = activity.findViewById(android.R.id.content);
        if (rootView != null) {
            // The listener captures this call's window, activity, flag and listener; calling
            // setupSystemBars again replaces it.
            rootView.setOnApplyWindowInsetsListener(
                    (v, insets) -> onApplyInsets(isOldAndroid, window, activity, observeShadow, listener, v, insets));
        }
    }

    public boolean isResumed() {
        return resumed;
    }

    private WindowInsets onApplyInsets(boolean isOldAndroid, Window window, Activity activity, boolean observeShadow, InsetsListener listener, View v, WindowInsets insets) {
        int statusHeight = insets.getSystemWindowInsetTop();
        int bottomHeight = insets.getSystemWindowInsetBottom();
        // When both insets are zero, the bar colour and shadow are left as they are and the
        // listener is not called.
        if (statusHeight == 0 && bottomHeight == 0)
            return insets;
        // a tall bottom inset gets a solid navigation bar, a thin one a transparent bar
        if (!isOldAndroid) {
            // Compares the pixel inset with ViewUtils.dpToPx(35) to pick a solid bar or a
            // transparent one.
            if (bottomHeight > ViewUtils.dpToPx(35.0F)) {
                window.setNavigationBarColor(activity.getResources().getColor(ColorRes.screenForeground));

                if (observeShadow) {
                    showShadow(activity, bottomHeight);
                }
            } else {
                window.setNavigationBarColor(Color.TRANSPARENT);
                hideShadow(activity);
            }
        }

        // send listener
        listener.onInsetsChanged(statusHeight, bottomHeight);
        // Consuming the insets keeps them from reaching child views, so children add no system-bar
        // padding of their own; the listener gets the sizes to apply instead.
        return insets.consumeSystemWindowInsets();
    }

    private void showShadow(Activity activity, int bottomHeight) {
        View content = activity.getWindow().getDecorView();
        // The shadow is overlaid only when the decor view is a FrameLayout; otherwise nothing is
        // shown.
        if (!(content instanceof FrameLayout)) {
            return;
        }
        FrameLayout contentLayout = (FrameLayout) content;
        if (shadowView == null) {
            shadowView = new ShadowView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(AppDimens.toolbar_shadow_height),
                    Gravity.BOTTOM);
            shadowView.setLayoutParams(params);
            // Rotated 180 degrees with bottom gravity and a bottom margin equal to the inset, so
            // it sits right above the navigation bar area.
            shadowView.setRotation(180);
        }
        shadowView.setVisibility(View.VISIBLE);
        ((FrameLayout.LayoutParams) shadowView.getLayoutParams()).bottomMargin = bottomHeight;
        // Scans the decor view's children so repeated inset passes add the shadow only once.
        boolean shadowIsAdded = false;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (child == shadowView) {
                shadowIsAdded = true;
            }
        }
        if (!shadowIsAdded) {
            contentLayout.addView(shadowView);
        }
    }

    private void hideShadow(Activity activity) {
        View content = activity.getWindow().getDecorView();
        if (!(content instanceof FrameLayout)) {
            return;
        }

        // Only hides the shadow; it stays attached and the next showShadow reuses it.
        if (shadowView != null) {
            shadowView.setVisibility(View.GONE);
        }
    }

    void applyDebugPadding(Activity activity) {
        // debug-only bottom padding on 1080 px wide screens
        if (DebugFlags.debugPaddingEnabled) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Applies only with the debug flag on and a display exactly 1080 px wide; the 40 is
            // pixels, not dp.
            if (metrics.widthPixels == 1080) {
                activity.findViewById(android.R.id.content).setPadding(0, 0, 0, 40);
            }
        }
    }

    void pause() {
        resumed = false;
    }

    void resume() {
        resumed = true;
    }

    void stop() {
        resumed = false;
    }

    private boolean isNightMode(Context context) {
        // Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES counts as night and an
        // undefined mode counts as day.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Receives the top and bottom inset sizes in pixels; it is not called when both are zero.
     */
    public interface InsetsListener {
        void onInsetsChanged(int topInset, int bottomInset);
    }
}
