/*
 * Hosts word-study pages in a ViewPager2. In SMART mode a single WordSwipeFragment fills the only
 * page and the tabs are hidden. In other modes two tabs map to a new-words fragment and a review
 * fragment. The study mode arrives as a serializable intent extra from newIntent and must be read
 * before setupTabs builds the pages. Tab selection, openReview and startLearningNewWords keep the
 * pager page, the selected tab and each fragment's swipe permission in step, and the
 * AutoSyncPresenter ticks that update the review badge run only while the review tab is not
 * selected.
 */
package ru.prideren.englishwords.word.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

import app.word.WordAdsView;
import config.AppConfig;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import ads.AdsPreferences;
import app.resources.DebugFlags;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.ui.SpeechPlayer;
import model.StudyMode;
import app.sync.AutoSyncPresenter;
import app.sync.TickListener;

import ru.prideren.englishwords.ads.AdsInitializer;
import ru.prideren.englishwords.ads.BannerAd;
import ru.prideren.englishwords.ads.ConsentManager;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.product.ProductActivity;
import ru.prideren.englishwords.widget.BadgeView;
import ru.prideren.englishwords.word.WordSwipeFragment;

/**
 *
 * Экран изучения слов: в режиме SMART одна страница, иначе 2 таба,
 * каждый содержит WordSwipeFragment
 *  1 - учить новые слова
 *  2 - повторить слова
 *
 */
public class WordActivity extends BaseMvpActivity<TickListener, AutoSyncPresenter> implements TickListener, WordSwipeFragment.WordSwipeHost, WordAdsView, BannerAd.Listener {


    private TabLayout tabLayout; // табы переключения
    private TabLayout.Tab newTab;
    private TabLayout.Tab reviewTab;
    private ViewPager2 pager;
    private BannerAd bannerAd;


    /**
     * onCreate reads the mode back with getSerializable under the same MODE key and expects the
     * extra to be present.
     */
    public static Intent newIntent(Context context, StudyMode mode) {

        Intent intent = new Intent(context, WordActivity.class);

        intent.putExtra(MODE, mode);
        return intent;
    }


    /**
     * Fragments stay null in the mode that does not use them: SMART sets only smartFragment and
     * other modes set only the other two. This is why openReview and startLearningNewWords check
     * for null.
     */
    private WordSwipeFragment newWordsFragment = null;
    private WordSwipeFragment reviewFragment = null;
    private WordSwipeFragment smartFragment = null;
    /**
     * Created lazily by setAdsVisible or getAdType, whichever runs first, and then shared by both.
     */
    private ConsentManager adsListener = null;


    @Inject
    AdsPreferences preferences;
    @Inject
    SpeechPlayer speechPlayer;
    @Inject
    AppConfig appConfig;
    @Inject
    AdsInitializer adsManager;

    private static final String MODE = "mode";

    private StudyMode mode;

    /**
     * The top inset pads the app bar and the banner; the bottom inset pads the pager so page
     * content clears the lower system bar.
     */
    private void applyInsets(AppBarLayout appBardLayout, int top, int bottom) {

        appBardLayout.setPadding(0, top, 0, 0);
        pager.setPadding(0, 0, 0, bottom);
        bannerAd.setPadding(0, top, 0, 0);
    }

    private void setupSmartMode() {
        smartFragment = WordSwipeFragment.newInstance(StudyMode.SMART);

        tabLayout.setVisibility(View.INVISIBLE); // скрываем табы

        pager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return smartFragment;
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });

        // The single page is fixed, so pager swiping is turned off while the fragment's own swipe
        // stays enabled.
        pager.setUserInputEnabled(false);
        smartFragment.setSwipeAllowed(true);
    }

    private void setupTabs(StudyMode currentMode) {

        if (currentMode == StudyMode.SMART) {
            setupSmartMode();

            return;
        }

        newWordsFragment = WordSwipeFragment.newInstance(StudyMode.NEW_ONLY);
        reviewFragment = WordSwipeFragment.newInstance(StudyMode.REVIEW_ONLY);

        if (DebugFlags.enabled) {
            tabLayout.setVisibility(View.GONE); // hide tabs
        }

        // 1. create tabs
        newTab = tabLayout.newTab();
        reviewTab = tabLayout.newTab();

        // 2. customize
        newTab.setCustomView(LayoutResources.tab_word_fragment);
        reviewTab.setCustomView(LayoutResources.tab_word_fragment);

        // 3. set text
        newTab.setText(StringResources.btn_learn_new_words);
        reviewTab.setText(StringResources.btn_review_words);

        // Tags double as pager positions: the listener below casts the tag to int and passes it to
        // setCurrentItem.
        newTab.setTag(0);
        reviewTab.setTag(1);

        // 4. add tabs
        tabLayout.addTab(newTab);
        tabLayout.addTab(reviewTab);

        // add listener
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both tabs get their tags before they are added, so a tab with a null tag was not
                // created here and is ignored.
                if (tab.getTag() == null) {
                    return;
                }

                int pos = (int) tab.getTag();
                pager.setCurrentItem(pos);

                // Selecting the review tab stops the presenter's ticks; selecting the new-words
                // tab starts them again. In both cases only the visible page's fragment may swipe.
                if (tab == reviewTab) {

                    onTick(0L); // скрываем счетчик

                    presenter.stop();
                    newWordsFragment.setSwipeAllowed(false);
                    reviewFragment.setSwipeAllowed(true);
                } else {

                    presenter.start();

                    newWordsFragment.setSwipeAllowed(true);
                    reviewFragment.setSwipeAllowed(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 5. setup pages
        pager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return position == 0 ? newWordsFragment : reviewFragment;
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });

        // запретить жесты для смены табов
        pager.setUserInputEnabled(false);

        // Any limit of one or more keeps both pages alive here, so each fragment keeps its state
        // while the other tab is shown.
        pager.setOffscreenPageLimit(3);

        // TabLayout selects the first added tab by itself before the listener above is attached.
        // newTab.select() therefore only reports a reselection, which is ignored, so each case
        // sets the swipe flags directly.
        switch (currentMode) {
            case NEW_ONLY:
                pager.setCurrentItem(0, false);
                newTab.select();

                newWordsFragment.setSwipeAllowed(true);
                reviewFragment.setSwipeAllowed(false);
                break;
            case REVIEW_ONLY:

                pager.setCurrentItem(1, false);
                reviewTab.select();

                newWordsFragment.setSwipeAllowed(false);
                reviewFragment.setSwipeAllowed(true);
                break;
            default:
                break;
        }


    }

    @Override
    public void onTick(long count) {
        // The badge is a BadgeView inside the review tab's custom layout; the null check skips the
        // update when the tab has no custom view.
        if (reviewTab.getCustomView() != null) {
            ((BadgeView) reviewTab.getCustomView().findViewById(IdResources.badge_view)).setNumber(count);
        }
    }

    @Override
    public void openReview() {
        // The null checks let this run in SMART mode as well, where the tabs and these two
        // fragments are null.
        pager.setCurrentItem(1, true);
        if (reviewTab != null) {
            reviewTab.select();
        }

        if (newWordsFragment != null && reviewFragment != null) {

            reviewFragment.setSwipeAllowed(true);
            newWordsFragment.setSwipeAllowed(false);
        }
    }

    @Override
    public void openPurchase() {
        Intent startProduct = ProductActivity.createIntent(getApplicationContext(), false);
        // Launches the product screen for a result with request code 1.
        startActivityForResult(startProduct, 1);
    }

    @Override
    public void hideAds() {
        bannerAd.hide();
    }

    @Override
    public void startLearningNewWords() {
        // Mirror of openReview for the first page: shows the new-words page and gives only its
        // fragment swipe permission.
        pager.setCurrentItem(0, true);
        if (newTab != null) {
            newTab.select();
        }

        if (newWordsFragment != null && reviewFragment != null) {
            newWordsFragment.setSwipeAllowed(true);
            reviewFragment.setSwipeAllowed(false);

        }

    }

    @Override
    public AdsInitializer getAdsController() {
        return adsManager;
    }

    @Override
    public void onWordsReset() {

    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    @Override
    public void setAdsVisible(boolean visible) {
        if (adsListener == null) {
            // Lazy creation shared with getAdType, so banner loading and callers of getAdType use
            // the same ConsentManager.
            adsListener = new ConsentManager(this);
        }

        bannerAd.load(visible, adsListener, adsManager);
    }


    @Override
    public void onWordsLoaded() {

    }

    @Override
    public ConsentManager getAdType() {
        if (adsListener == null) {
            adsListener = new ConsentManager(this);
        }
        return adsListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills the @Inject fields (adsManager, preferences, speechPlayer, appConfig) through the
        // app component.
        getAppComponent().injectWordActivity(this); // before on create

        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_word);

        // 1. find views
        AppBarLayout appBar = findViewById(IdResources.app_bar);

        pager = findViewById(IdResources.word_fragment_pager);
        tabLayout = findViewById(IdResources.tab_layout);

        bannerAd = findViewById(IdResources.word_ad_displayer);
        bannerAd.setListener(this);

        // 2.0. apply system bar insets
        setSystemBars((top_, bottom_) -> applyInsets(appBar, top_, bottom_));

        // 2.1. receive params
        this.mode = (StudyMode) getIntent().getExtras().getSerializable(MODE);

        //3.0 show toolbar
        Toolbar toolbar = (Toolbar) findViewById(IdResources.word_toolbar);


        String title;
        // With DebugFlags on, the title is always the learn-new text; otherwise only SMART gets a
        // title and the other modes show an empty one.
        if (DebugFlags.enabled) {

            title = getString(StringResources.btn_learn_new_words);
        } else {
            title = mode == StudyMode.SMART ? getString(StringResources.btn_mixed_mode) : "";
        }

        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        // tabs must be setuped after mode, since they depend on it.
        setupTabs(mode);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // SMART mode has no review tab or badge to update, so ticking is not started.
        if (mode == StudyMode.SMART)
            return;

        // start updates if reviewTab is not selected
        if (reviewTab != null && !reviewTab.isSelected()) {
            // This matches the tab listener's rule after the activity returns to the foreground:
            // ticks run only while the review tab is not shown.
            presenter.start();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Stopped in every mode, including SMART, where onStart never started it. Speech is also
        // stopped so audio does not continue after the screen leaves view.
        presenter.stop();

        speechPlayer.stopSpeaking();
    }


}
