/*
 * Hosts three pages in a pager that cannot be swiped, so only the bottom navigation changes pages,
 * matched by menu position. The presenter's loadData on each onStart feeds showData, which sets
 * the review badge on the learn tab. A fresh start routes the launching intent's shortcut or
 * notification mode and may show the backup reminder, and onNewIntent routes later intents the
 * same way. System bar insets are kept in topInset and passed to every page implementing
 * ScrollableTab, both when the insets change and when a page's view is created later.
 */
package ru.prideren.englishwords.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

import ads.AdsPreferences;

import app.backup.BackupManager;
import app.backup2.BackupScreen;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;

import config.AppConfig;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.RatePreferences;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;
import ru.prideren.englishwords.importing.ImportSource;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.word.activity.WordActivity;
import ru.prideren.englishwords.product.ProductActivity;
import ru.prideren.englishwords.widget.SwipeChangeableViewPager;

import shortcut.Shortcut;

import model.StudyMode;

/**
 * The main screen: three pages (start menu, vocabulary, menu) under a bottom navigation. A start
 * from a notification or a shortcut opens the page its mode or shortcut leads to.
 */
public abstract class MainActivityBase extends BaseMvpActivity<MainView, MainPresenter> implements MainView {

    /**
     * What a reminder notification invites to: new words, a review, or the server's discount.
     */
    public enum NotificationMode {
        NEW_WORDS,
        REVIEW_WORDS,
        SERVER_DISCOUNT
    }

    /**
     * A page that reacts to its tab being tapped again.
     */
    public interface TabListener {
        void scrollToTop();
    }

    /**
     * A page whose content scrolls under the status bar: it pads its header by the bar's height.
     */
    public interface ScrollableTab {
        void setHeaderPadding(int paddingTop);
    }

    AdsPreferences adsPreferences;
    BackupManager backupManager;
    ImportSource importer;
    RatePreferences preferences;
    AppConfig appConfig;
    RemoteConfigStorage remoteConfig;
    AppSettingsPreferences userPreferences;

    private SwipeChangeableViewPager pager;
    private BottomNavigationView navigation;
    /**
     * Latest top inset from setSystemBars; pages whose views are created after the insets arrived
     * read it from here.
     */
    private int topInset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_main);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        if (savedInstanceState != null) {
            adapter.getExistingFragments();
        }
        pager = findViewById(IdResources.main_pager);
        // With swiping off, the page changes only through onTabSelected.
        pager.setSwipeEnabled(false);
        // Keeps every page but the current one alive offscreen. Example: with 3 pages the limit is
        // 2, so no page is destroyed when tabs switch.
        pager.setOffscreenPageLimit(adapter.getCount() - 1);
        pager.setAdapter(adapter);

        navigation = findViewById(IdResources.main_bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(this::onTabSelected);
        navigation.setOnNavigationItemReselectedListener(this::onTabReselected);

        // Pads pages whose views are created after insets were applied; applyInsets handles pages
        // that already have views. The false argument limits this to this manager's own fragments,
        // not nested ones.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle state) {
                if (f instanceof ScrollableTab) {
                    ((ScrollableTab) f).setHeaderPadding(topInset);
                }
            }
        }, false);
        setSystemBars(this::applyInsets);

        // Only a fresh start routes the intent and shows the reminder, so recreating the activity
        // neither reopens studying nor repeats the snackbar.
        if (savedInstanceState == null) {
            handleStartIntent(getIntent());
            remindOfBackup();
        }
    }

    /**
     * Once the reminder period chosen on the backup sheet has passed since the last backup, the
     * screen says when that was and offers the backup screen.
     */
    private void remindOfBackup() {
        if (backupManager.isBackupDue()) {
            // The snackbar is anchored to the pager, and its action opens the backup screen.
            Snackbar.make(pager, backupManager.describeLastBackup(this), Snackbar.LENGTH_LONG)
                    .setAction(StringResources.settings_backup, v -> startActivity(BackupScreen.newIntent(this)))
                    .show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launching one.
        setIntent(intent);
        handleStartIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so the badge is current when the user returns from another
        // screen.
        getPresenter().loadData(this, false);
    }

    /**
     * The learn tab carries the number of words due for review.
     */
    @Override
    public void showData(CategoriesRepository.Totals progress, CategoriesRepository.Summary summary) {
        // The tab's menu id is found by position, LEARN's value being its index in the menu.
        int learnTab = navigation.getMenu().getItem(MainView.MainTab.LEARN.getValue()).getItemId();
        navigation.getOrCreateBadge(learnTab).setNumber(summary.getWordsToReview());
        // A count of 0 hides the badge instead of showing zero.
        navigation.getOrCreateBadge(learnTab).setVisible(summary.getWordsToReview() > 0);
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(this, StringResources.error_has_ocurred, Toast.LENGTH_SHORT).show();
    }

    /**
     * New words and reviews (shortcuts, reminders) open studying over the start menu, the vocabulary
     * shortcut its tab. The server's discount opens the premium offer over it.
     */
    private void handleStartIntent(Intent intent) {
        Shortcut shortcut = (Shortcut) intent.getSerializableExtra("shortcut");
        NotificationMode mode = (NotificationMode) intent.getSerializableExtra("from_notification_mode");
        // Shortcuts are checked before modes, and VOCABULARY wins over any mode. A shortcut or
        // mode that matches no branch still selects the learn tab. Example: mode SERVER_DISCOUNT
        // with no shortcut selects LEARN, and the check below then opens the offer.
        if (shortcut == Shortcut.VOCABULARY) {
            selectTab(MainView.MainTab.CATEGORIES);
        } else if (shortcut == Shortcut.LEARN_NEW_WORDS || mode == NotificationMode.NEW_WORDS) {
            startActivity(WordActivity.newIntent(this, StudyMode.NEW_ONLY));
        } else if (shortcut == Shortcut.REVIEW_WORDS || mode == NotificationMode.REVIEW_WORDS) {
            startActivity(WordActivity.newIntent(this, StudyMode.REVIEW_ONLY));
        } else if (shortcut != null || mode != null) {
            selectTab(MainView.MainTab.LEARN);
        }
        // This check is kept apart from the chain above, so the offer opens on top of whatever
        // that chain did.
        if (mode == NotificationMode.SERVER_DISCOUNT) {
            startActivity(ProductActivity.createIntent(this, false));
        }
    }

    private void selectTab(MainView.MainTab tab) {
        // Selecting by id runs the same listener as a tap, so onTabSelected moves the pager.
        navigation.setSelectedItemId(navigation.getMenu().getItem(tab.getValue()).getItemId());
    }

    private boolean onTabSelected(MenuItem item) {
        // Finds the item's position by identity; the page index is the same as the menu position.
        // Returning true shows the item as selected.
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            if (navigation.getMenu().getItem(i) == item) {
                pager.setCurrentItem(i, false);
            }
        }
        return true;
    }

    private void onTabReselected(MenuItem item) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only a page that is resumed and marked visible to the user scrolls to top; other
            // pages the pager keeps alive are left as they are.
            if (fragment instanceof TabListener && fragment.isResumed()
                    && fragment.getUserVisibleHint()) {
                ((TabListener) fragment).scrollToTop();
            }
        }
    }

    private void applyInsets(int top, int bottom) {
        topInset = top;
        // The navigation bar takes the bottom inset as padding, so its items sit above the system
        // navigation.
        navigation.setPadding(0, 0, 0, bottom);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Pages without a view yet are skipped; the lifecycle callback pads them from topInset
            // once their view exists.
            if (fragment instanceof ScrollableTab && fragment.getView() != null) {
                ((ScrollableTab) fragment).setHeaderPadding(top);
            }
        }
    }
}
