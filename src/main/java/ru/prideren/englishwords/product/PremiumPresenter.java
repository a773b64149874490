package ru.prideren.englishwords.product;

import android.app.Activity;
import android.util.Pair;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.availability.RefreshCallback;
import app.mvp.DisposingPresenter;

import config.AppConfig;

import analytics.Analytics;

import domain.SubscriptionStatus;

import app.billing.BillingUtils;
import store.StoreType;

public class PremiumPresenter extends DisposingPresenter<RefreshCallback> {

    private final Analytics repository;
    private final AppConfig premiumState;

    public PremiumPresenter(Analytics repository, AppConfig premiumState) {
        this.repository = repository;
        this.premiumState = premiumState;
    }

    /**
     * Runs only for RuStore or when server purchases are not set to NEVER, and never when the
     * analytics object reports itself disabled.
     */
    void checkPremiumOffer(Activity activity) {
        if (BillingUtils.currentStore() == StoreType.RU_STORE || premiumState.getServerPurchasesVisibility() != AppConfig.ServerPurchasesVisibility.NEVER) {
            if (!repository.isDisabled()) {
                track(repository.loadPremiumState(activity)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSubscriptionLoaded, PremiumPresenter::ignoreError));
            }
        }
    }

    /**
     * The view is refreshed only when the loaded state is not FREE.
     */
    private void onSubscriptionLoaded(Pair loadingResult) throws Exception {
        if (loadingResult.first != SubscriptionStatus.FREE) {
            getView().onRefresh();
        }
    }

    /**
     * Load errors are dropped, and the view is left without a refresh.
     */
    private static void ignoreError(Throwable e) throws Exception {

    }
}
