package ru.prideren.englishwords.onboarding.collapsing;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.resources.AttrIds;

import app.ui.ViewAnimations;

/**
 * An app bar whose children marked layout_viewState="expanded" scroll away as the list under it
 * scrolls, while the rest stay (layout_viewState="always", the default). Its behavior keeps the bar
 * between the collapsed and the expanded height and never leaves it half open. The shadow view,
 * laid out under the bar, shows while the bar is collapsed, that is while the list runs under it.
 */
public class CollapsingAppBarLayout extends AppBarLayout {
    private static final int VIEW_STATE_EXPANDED = 1;
    private static final long SHADOW_FADE_MILLIS = 150;

    private final CollapsingAppBarBehavior behavior;
    private View shadowView;

    public CollapsingAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        behavior = new CollapsingAppBarBehavior(this);
        addOnOffsetChangedListener((OnOffsetChangedListener) (layout, verticalOffset) -> updateShadow(verticalOffset));
    }

    @NonNull
    @Override
    public CoordinatorLayout.Behavior<AppBarLayout> getBehavior() {
        return behavior;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams params = super.generateLayoutParams(attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.CollapsingAppBarLayout_Layout);
        if (a.hasValue(AttrIds.CollapsingAppBarLayout_Layout_layout_viewState)) {
            boolean expandedOnly = a.getInt(AttrIds.CollapsingAppBarLayout_Layout_layout_viewState, 0)
                    == VIEW_STATE_EXPANDED;
            params.setScrollFlags(expandedOnly ? LayoutParams.SCROLL_FLAG_SCROLL : 0);
        }
        a.recycle();
        return params;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The expanded height is the full one; collapsing takes away what the expanded-only
        // children scroll. Example: 400 px with a 250 px header to scroll away gives 150 px.
        int maxHeight = getMeasuredHeight();
        int minHeight = maxHeight - getTotalScrollRange();
        behavior.setMaxHeight(maxHeight);
        // setMinHeight requests a layout, so it is called only when the height changes.
        if (behavior.getMinHeight() != minHeight) {
            behavior.setMinHeight(minHeight);
        }
    }

    public void setShadowView(View shadowView) {
        this.shadowView = shadowView;
        updateShadow(behavior.getTopAndBottomOffset());
    }

    /**
     * Room for the status bar above the bar's content.
     */
    public void setTopPadding(int topPadding) {
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Nothing locks the list under the bar: its flings and scrolls always reach the bar.
     */
    boolean isScrollLocked() {
        return false;
    }

    private void updateShadow(int verticalOffset) {
        if (shadowView == null) {
            return;
        }
        int scrollRange = getTotalScrollRange();
        boolean collapsed = scrollRange > 0 && -verticalOffset >= scrollRange;
        ViewAnimations.fadeVisibilityTo(shadowView, collapsed, SHADOW_FADE_MILLIS, View.INVISIBLE);
    }

    /**
     * The behavior of the list that scrolls under a CollapsingAppBarLayout: it is laid out below
     * the bar and moves with it. CollapsingAppBarBehavior looks the list up by this behavior.
     */
    public static class CollapsingBehavior extends AppBarLayout.ScrollingViewBehavior {

        public CollapsingBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
