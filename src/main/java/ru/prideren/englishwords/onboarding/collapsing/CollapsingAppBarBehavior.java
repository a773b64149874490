/*
 * Custom AppBarLayout behavior that turns off dragging the bar directly and keeps its height
 * between minHeight and maxHeight while nested scrolling happens. Touch, fling, pre-scroll and
 * stop events go first to a CollapsingScrollHelper, which reads the expanded and collapsed offsets
 * and expands or collapses the bar through callbacks. The helper gets those offsets from the
 * heights set here, so setMaxHeight and setMinHeight must be called before scrolling, or both
 * bounds stay 0. The owning CollapsingAppBarLayout's scroll lock swallows downward flings and
 * makes nested scrolls send a synthetic touch to the scrolling sibling.
 */
package ru.prideren.englishwords.onboarding.collapsing;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class CollapsingAppBarBehavior extends AppBarLayout.Behavior {

	private final CollapsingAppBarLayout appBarLayout;
	private final CollapsingScrollHelper helper;

	private int maxHeight;
	private int minHeight;

	CollapsingAppBarBehavior(final CollapsingAppBarLayout appBarLayout) {
		super();
		// Because canDrag returns false, touches on the bar never move it; only nested scrolling
		// from the content can change its offset.
		setDragCallback(new DragCallback() {
			@Override
			public boolean canDrag(AppBarLayout layout) {
				// Перетаскивание самого аппбара запрещено
				return false;
			}
		});
		this.appBarLayout = appBarLayout;
		this.helper = new CollapsingScrollHelper(new CollapsingScrollHelper.CollapsingScrollCallbacks() {

			@Override
			public int getExpandedOffset(AppBarLayout layout) {
				// Offsets are negative or zero; for example, with a measured height of 600,
				// maxHeight 600 and minHeight 200, the expanded offset is 0 and the collapsed
				// offset is -400.
				return maxHeight - appBarLayout.getMeasuredHeight();
			}

			@Override
			public void setExpanded(AppBarLayout layout, boolean expanded) {
				CollapsingAppBarBehavior.this.appBarLayout.setExpanded(expanded, true);
			}

			@Override
			public int getCollapsedOffset(AppBarLayout layout) {
				return minHeight - appBarLayout.getMeasuredHeight();
			}

			@Override
			public AppBarLayout.Behavior getBehavior() {
				return CollapsingAppBarBehavior.this;
			}
		});
	}

	public int getMinHeight() {
		return minHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
		// The helper sees each intercepted event before super decides whether to intercept, and
		// the helper's own result is ignored.
		helper.onTouchEvent(ev);
		return super.onInterceptTouchEvent(parent, child, ev);
	}

	@Override
	public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
	                                float velocityX, float velocityY) {
		// A negative velocityY is fully consumed while the bar is scroll-locked, so neither the
		// helper nor super reacts to it.
		if (velocityY < 0 && appBarLayout.isScrollLocked()) {
			return true;
		}
		// Super runs only when the helper does not claim the fling.
		return helper.onPreFling(child, velocityY) || super.onNestedPreFling(coordinatorLayout, child, target, velocityX,
				velocityY);
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx,
	                              int dy, int[] consumed, int type) {
		helper.onPreScroll(dy);
		// Высота аппбара ограничивается диапазоном [minHeight, maxHeight]
		int height = child.getMeasuredHeight() + getTopAndBottomOffset();
		// At the limit, nothing goes to super. At maxHeight a downward drag (dy < 0) is fully
		// consumed, so the content doesn't scroll either, while at minHeight dy is left for the
		// content.
		if ((dy > 0 && height <= minHeight) || (dy < 0 && height >= maxHeight)) {
			if (dy < 0 && height >= maxHeight) {
				consumed[1] = dy;
			}
			return;
		}
		// Clips the amount passed to super so the bar stops exactly at minHeight; for example,
		// with height 300, minHeight 200 and dy 150, only 100 is passed on.
		if (dy > 0 && height - dy < minHeight) {
			super.onNestedPreScroll(coordinatorLayout, child, target, dx, height - minHeight, consumed, type);
		} else if (dy < 0 && height - dy > maxHeight) {
			super.onNestedPreScroll(coordinatorLayout, child, target, dx, height - maxHeight, consumed,
					type);
			consumed[1] += dy - (height - maxHeight);
		} else {
			super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
		}
	}

	@Override
	public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child,
	                           View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
	                           int dyUnconsumed, int type, int[] consumed) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
				dyUnconsumed, type, consumed);
		// Если скролл заблокирован, отправляем прокручиваемому вью ACTION_DOWN
		if (appBarLayout.isScrollLocked()) {
			// The event is sent only when a sibling with a matching behavior is found.
			View scrollingChild = findScrollingChild(coordinatorLayout);
			if (scrollingChild != null) {
				scrollingChild.dispatchTouchEvent(MotionEvent.obtain(0L,
						System.currentTimeMillis(), MotionEvent.ACTION_DOWN, 0F, 0F, 0));
			}
		}
	}

	/**
	 * Ищет дочернее вью координатора со скроллинг-поведением.
	 */
	private View findScrollingChild(CoordinatorLayout parent) {
		// Scans children in order and returns the first one whose behavior is either type; a child
		// with no behavior fails both instanceof checks, so the result is null when none match.
		for (int i = 0, z = parent.getChildCount(); i < z; i++) {
			View child = parent.getChildAt(i);
			CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
			if (layoutParams.getBehavior() instanceof CollapsingAppBarLayout.CollapsingBehavior ||
					layoutParams.getBehavior() instanceof AppBarLayout.ScrollingViewBehavior) {
				return child;
			}
		}
		return null;
	}

	@Override
	public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target,
	                               int type) {
		// The helper handles the end of the scroll before super does its own stop handling.
		helper.onStopNestedScroll(abl, type);
		super.onStopNestedScroll(coordinatorLayout, abl, target, type);
	}

	int getMaxHeight() {
		return maxHeight;
	}

	/**
	 * The helper stores the inverse flag, so passing true clears the helper's drag block.
	 */
	void setDragAllowed(boolean allow) {
		helper.setDragBlocked(!allow);
	}

	void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}


	/**
	 * Unlike setMaxHeight, this also sets the layout's minimum height, so the view's minimum size
	 * matches the lower limit used in onNestedPreScroll.
	 */
	public void setMinHeight(int height) {
		minHeight = height;
		appBarLayout.setMinimumHeight(height);
	}
}
