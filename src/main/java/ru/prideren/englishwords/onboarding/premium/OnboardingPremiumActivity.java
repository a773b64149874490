/*
 * Shows the premium products during onboarding and then leaves for the main screen. onCreate
 * injects appConfig, then, on a first creation only, puts a PremiumFragment into the container
 * with the onboarding location and a title picked by the full-version flag. It then wires the
 * system-bar insets and the skip button. The fragment reports purchase events through
 * PremiumFragment.PremiumFragmentListener; of these, only a shown purchase result changes anything
 * here, by relabelling the skip button.
 */
package ru.prideren.englishwords.onboarding.premium;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.resources.StringResources;

import config.AppConfig;

import location.PremiumLocation;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.mvp.BaseActivity;
import ru.prideren.englishwords.product.PremiumFragment;
import ru.prideren.englishwords.product.PurchaseFragment;
import ru.prideren.englishwords.widget.CommonButton;

/**
 * The onboarding step after the daily goal, where the config shows premium on onboarding: the
 * products with the onboarding discounts. Skipping it, or going on after a purchase, opens the
 * main screen in a fresh task.
 */
public class OnboardingPremiumActivity extends BaseActivity implements PremiumFragment.PremiumFragmentListener {

    AppConfig appConfig;

    private CommonButton skipButton;

    public static Intent newIntent(Context context) {
        return new Intent(context, OnboardingPremiumActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so appConfig is set before the title is chosen below.
        getAppComponent().injectOnboardingPremiumActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_premium);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            String title = getString(appConfig.isFullVersion()
                    ? StringResources.premium_get_full_version : StringResources.premium_get_premium);
            // commitNow puts the fragment in place synchronously, so the inset callback below can
            // find it by container id.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.onboarding_premium_container,
                            PremiumFragment.newInstance(PremiumLocation.ONBOARDING, false, title, Boolean.TRUE))
                    .commitNow();
        }
        View root = findViewById(R.id.onboarding_premium_root);
        setSystemBars((top, bottom) -> {
            // Only the top inset pads the root; the bottom inset goes to the fragment, which
            // handles its own bottom edge.
            root.setPadding(0, top, 0, 0);
            ((PurchaseFragment) getSupportFragmentManager().findFragmentById(R.id.onboarding_premium_container))
                    .setBottomInset(bottom);
        });

        skipButton = findViewById(R.id.onboarding_premium_skip);
        skipButton.setOnClickListener(this::onSkipClicked);
    }

    private void onSkipClicked(View view) {
        // NEW_TASK with CLEAR_TASK drops the onboarding screens from the back stack before the
        // main screen starts.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /**
     * After a purchase the way on is no longer a skip.
     */
    @Override
    public void onPurchaseResultShown() {
        skipButton.setText(getString(R.string.premium_continue));
    }

    @Override
    public void onPurchaseFinished() {
    }

    @Override
    public void onErrorShown() {
    }

    @Override
    public void onProductsShown() {
    }
}
