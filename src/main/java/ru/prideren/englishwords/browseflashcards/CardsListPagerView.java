/*
 * Wraps a ViewPager2 and its BrowseFlashcardsAdapter behind a small paging API for the activity.
 * The constructor creates the adapter with a finish-page listener: close goes to the registered
 * close listener, and restart jumps back to page 0. It also registers a callback that rebinds the
 * card when the same page is selected again. initAdapter must run before cards are bound, because
 * it passes the card listeners and helpers into the adapter.
 */
package ru.prideren.englishwords.browseflashcards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.availability.FeatureAvailability;

import config.AppConfig;

import java.util.List;

import ru.prideren.englishwords.R;

import review.ReviewWord;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.widget.WordCardView;

import app.ui.FontHelper;
import app.ui.WordPictureLoader;

public class CardsListPagerView extends FrameLayout {

  private final ViewPager2 viewPager;
  private final BrowseFlashcardsAdapter cardsAdapter;
  /**
   * May stay null; the adapter's close callback then does nothing.
   */
  private OnCloseClickListener closeClickListener;

  public interface OnCloseClickListener {
    void onCloseClick();
  }

  public interface OnPageSelectedListener {
    void onPageSelected(int position, int totalCount, ReviewWord currentWord);
  }

  /**
   * Each call registers a further callback rather than replacing the previous one. A page is
   * reported only if it is within range, the adapter is not empty, and it differs from the last
   * reported page; reselecting page 3 after reporting page 3 reports nothing.
   */
  public void setOnPageSelectedListener(OnPageSelectedListener pageSelectedListener) {

    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      private int selectedPage = -1;


      @Override
      public void onPageSelected(int position) {
        if (position < cardsAdapter.getItemCount() && cardsAdapter.getItemCount() > 0 && position != selectedPage) {
          selectedPage = position;        pageSelectedListener.onPageSelected(position, cardsAdapter.getItemCount(),
                  cardsAdapter.getWord(position));
        }
      }
    });
  }

  /**
   * Stays on the last page instead of going past it; the move is animated.
   */
  public void showNextCard() {
    if (viewPager.getCurrentItem() < cardsAdapter.getItemCount() - 1) {
      viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }
  }

  /**
   * Stays on page 0 instead of going below it.
   */
  public void showPreviousCard() {
    if (viewPager.getCurrentItem() > 0) {
      viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }
  }

  public void initAdapter(AppConfig appConfig, AppSettingsPreferences preferences,
                          WordPictureLoader pictureLoader, FeatureAvailability cardsFilterHelper,
                          FontHelper fontHelper, WordCardView.Listener cardListener,
                          WordCardView.Callbacks actionListener) {
    cardsAdapter.bindDependencies(appConfig, preferences, pictureLoader, cardsFilterHelper, fontHelper, cardListener, actionListener);
  }

  public int getCurrentPos() {
    return viewPager.getCurrentItem();
  }

  /**
   * Asks the adapter for the word at the current item; the activity treats a null result as having
   * no word to speak.
   */
  public ReviewWord getCurrentWord() {
      return  cardsAdapter.getWord(viewPager.getCurrentItem());
  }
  public int getItemCount() {
    return cardsAdapter.getItemCount();
  }

  public void removeWord(ReviewWord reviewWord) {
      cardsAdapter.removeWord(reviewWord);
  }

  /**
   * Out-of-range positions are ignored. The jump is not animated.
   */
  public void scrollToPosition(int position) {
    if (position >= 0 && position < cardsAdapter.getItemCount()) {
      viewPager.setCurrentItem(position, false);
    }
  }

  /**
   * Records the flip in the adapter for the current item.
   */
  public void flipCurrentCard() {
      cardsAdapter.markFlipped(viewPager.getCurrentItem());
  }



  public void updateWord(ReviewWord reviewWord) {
      cardsAdapter.updateWord(reviewWord);
  }

  public CardsListPagerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CardsListPagerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(context, R.layout.view_cards_list_pager, this);
    viewPager = findViewById(R.id.cards_pager);
    // The adapter's finish page reports close and restart through this listener; restart animates
    // back to the first card.
    cardsAdapter = new BrowseFlashcardsAdapter(new BrowseFlashcardsAdapter.ReviewFinishListener() {
      @Override
      public void onClose() {
        if (closeClickListener != null) {
          closeClickListener.onCloseClick();
        }
      }

      @Override
      public void onRestart() {
        viewPager.setCurrentItem(0, true);
      }
    });
    viewPager.setAdapter(cardsAdapter);
    // Counterpart to the filter in setOnPageSelectedListener: when the same page is selected
    // again, the visible card is rebound with the adapter's current word, if the adapter holds a
    // view for it.
    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      private int lastPage = -1;

      @Override
      public void onPageSelected(int position) {
        if (position == lastPage) {
          WordCardView card = cardsAdapter.getCardView(position);
          if (card != null) {
            card.refreshWord(cardsAdapter.getWord(position));
          }
        }
        lastPage = position;
      }
    });
  }

  public void setOnCloseClickListener(OnCloseClickListener listener) {
    this.closeClickListener = listener;
  }

  public void setWords(List<ReviewWord> reviewWords) {
      cardsAdapter.setWords(reviewWords);
  }

}
