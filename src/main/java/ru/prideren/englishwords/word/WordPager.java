/*
 * Wraps a card in a three-page ViewPager: the card sits on the middle page and the side pages are
 * empty, so swiping the card off either edge selects page 0 or page 2. A page change listener
 * turns scroll offsets into direction changes and side-page selections into SwipeListener calls. A
 * page transformer shrinks and tilts pages as they move. scrollLeft and scrollRight let callers
 * produce the same outcome, with or without the scroll.
 */
package ru.prideren.englishwords.word;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.IdResources;
import app.resources.LayoutResources;

import ru.prideren.englishwords.widget.SwipeChangeableViewPager;
import ru.prideren.englishwords.widget.WordCardView;

public class WordPager extends FrameLayout {
    /**
     * One card per pager, shared with the adapter's middle page.
     */
    private final WordCardView wordCard;
    private final WordPagerAdapter adapter;
    private final SwipeChangeableViewPager viewPager;
    private SwipeListener listener;

    public WordPager(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordPager(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, LayoutResources.view_words_pager, this);

        viewPager = findViewById(IdResources.words_pager);
        viewPager.setPageTransformer(false, (view, position) -> {
            applyPageTransform(view, position);
        });
        wordCard = new WordCardView(context);
        adapter = new WordPagerAdapter(context);
        viewPager.setAdapter(adapter);
        // Starts on the middle page so the card is visible and both sides can be reached.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private PageDirection lastDirection = PageDirection.CENTERED;

            @Override
            public void onPageScrolled(final int i, final float v, final int i1) {
                // Page 1 holds the card; pages 0 and 2 are empty side pages
                WordPager.PageDirection direction;
                // Page 1 with offset 0 is centered. Position 0 means the card is sliding right
                // toward page 0. Anything else, such as page 1 with an offset, means it is sliding
                // left.
                if (i == 1 && v == 0) {
                    direction = PageDirection.CENTERED;
                } else if (i == 0) {
                    direction = PageDirection.DIRECTION_TO_RIGHT;
                } else {
                    direction = PageDirection.DIRECTION_TO_LEFT;
                }
                // Reported only on change, so the listener gets one call per direction switch
                // rather than one per frame.
                if (direction != lastDirection) {
                    lastDirection = direction;
                    if (listener != null) {
                        listener.onDirectionChanged(direction);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(final int i) {

            }

            @Override
            public void onPageSelected(final int i) {
                // Selecting page 1 is ignored; only reaching a side page counts as a swipe.
                if (WordPager.this.listener == null) return;
                if (i == 0) {
                    WordPager.this.listener.onLeftPageSelected(true);
                } else if (i == 2) {
                    WordPager.this.listener.onRightPageSelected(true);
                }
            }
        });
    }

    private static void applyPageTransform(View view, float position) {
        // Position 0 keeps scale 1 and no rotation. Position 1 shrinks to about 0.8 and rotates 10
        // degrees. Position -0.5 gives about 0.9 and -5 degrees.
        final float scale = 1 - Math.abs(position) * 0.19999999f;
        view.setScaleY(scale);
        view.setScaleX(scale);
        view.setRotation(position * 10);
    }

    public boolean isCentered() {
        // True while the middle page, which holds the card, is current.
        return viewPager.getCurrentItem() == 1;
    }

    public void scrollRight(boolean animated) {
        // When animated, the pager scrolls to page 2 and onPageSelected reports it. Otherwise the
        // listener is called directly with false and the pager stays on the middle page, so a
        // listener must already be set.
        if (animated) {
            viewPager.setCurrentItem(2, true);
        } else {
            listener.onRightPageSelected(false);
        }
    }

    public void scrollLeft(boolean animated) {
        if (animated) {
            viewPager.setCurrentItem(0, true);
        } else {
            listener.onLeftPageSelected(false);
        }
    }

    public WordCardView getWordView() {
        return this.wordCard;
    }

    public void setSwipeEnabled(boolean enabled) {
        viewPager.setSwipeEnabled(enabled);
    }

    /**
     * Reports CENTERED at once so the new listener starts from a known direction; l must not be
     * null.
     */
    public void setSwipeListener(SwipeListener l) {
        this.listener = l;
        l.onDirectionChanged(PageDirection.CENTERED);
    }

    interface SwipeListener {
        void onLeftPageSelected(boolean animated);

        void onRightPageSelected(boolean animated);

        void onDirectionChanged(PageDirection direction);
    }

    /**
     * Page 1 returns the shared card and the other pages return fresh empty views. Since each item
     * object is its own view, isViewFromObject compares by identity.
     */
    private class WordPagerAdapter extends PagerAdapter {

        private final Context context;

        WordPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            if (position == 1) {
                container.addView(wordCard);
                return wordCard;
            } else {
                View empty = new View(context);
                container.addView(empty);
                return empty;
            }
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Removing the card lets it be added again when page 1 is instantiated later.
            container.removeView((View) object);
        }
    }

    public enum PageDirection {

        DIRECTION_TO_LEFT, DIRECTION_TO_RIGHT, CENTERED

    }
}
