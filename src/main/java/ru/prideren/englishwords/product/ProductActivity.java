/*
 * Shows the premium products under a toolbar in a standalone screen. onCreate injects appConfig,
 * titles the toolbar by the full-version flag and adds a PremiumFragment for the OTHER location
 * carrying the first-launch extra. It then routes the insets: the top one to the app bar, the
 * bottom one to the fragment. The fragment reports scrolling through ScrollListener and purchase
 * events through PremiumFragmentListener; only a finished purchase changes the result.
 */
package ru.prideren.englishwords.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.resources.StringResources;
import app.ui.ViewUtils;

import config.AppConfig;

import location.PremiumLocation;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.mvp.BaseActivity;

/**
 * The premium screen on its own: the products under a toolbar. It finishes with RESULT_OK once a
 * purchase has finished.
 */
public class ProductActivity extends BaseActivity
        implements PremiumFragment.PremiumFragmentListener, PurchaseFragment.ScrollListener {

    /**
     * Intent extra key; a missing extra reads as false.
     */
    private static final String EXTRA_FIRST_LAUNCH = "first_launch";

    AppConfig appConfig;

    private View appBar;

    /**
     * @param firstLaunch the premium screen opens on the first launch (its discounts follow the
     *                    first-view rule)
     */
    public static Intent createIntent(Context context, boolean firstLaunch) {
        return new Intent(context, ProductActivity.class).putExtra(EXTRA_FIRST_LAUNCH, firstLaunch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectProductActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Toolbar toolbar = findViewById(R.id.product_toolbar);
        toolbar.setTitle(appConfig.isFullVersion() ? StringResources.premium_get_full_version : StringResources.premium_get_premium);
        setSupportActionBar(toolbar);
        appBar = findViewById(R.id.product_app_bar);

        if (savedInstanceState == null) {
            // Done only on a first creation, since a restored fragment is already in the
            // container; commitNow lets the inset callback find it at once. The extra is passed as
            // a non-null Boolean, so the flag is always given.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.product_container, PremiumFragment.newInstance(PremiumLocation.OTHER, false, null,
                            getIntent().getBooleanExtra(EXTRA_FIRST_LAUNCH, false)))
                    .commitNow();
        }
        setSystemBars((top, bottom) -> {
            appBar.setPadding(0, top, 0, 0);
            ((PurchaseFragment) getSupportFragmentManager().findFragmentById(R.id.product_container)).setBottomInset(bottom);
        });
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    @Override
    public void onScrollStateChanged(boolean atTop) {
        // Flat while the list is at its top, raised 4dp once content scrolls under the bar.
        appBar.setElevation(atTop ? 0 : ViewUtils.dpToPx(4));
    }

    @Override
    public void onPurchaseFinished() {
        // Only sets the result; the caller receives RESULT_OK when this activity later finishes,
        // for example through the fragment's closeScreen, which finishes the activity because the
        // fragment has no parent fragment here.
        setResult(RESULT_OK);
    }

    /**
     * The other events change nothing outside the premium screen here.
     */
    @Override
    public void onErrorShown() {
    }

    @Override
    public void onPurchaseResultShown() {
    }

    @Override
    public void onProductsShown() {
    }
}
