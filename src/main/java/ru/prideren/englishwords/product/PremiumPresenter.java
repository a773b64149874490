package ru.prideren.englishwords.product;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ads.AdsPreferences;

import app.ads.RewardedAdsStats;
import app.currency.PriceFormatter;
import app.currency.PriceInfo;
import app.scheduler.PremiumDiscounts;
import app.scheduler.ProductId;
import app.ui.CrashReporter;

import app.availability.RefreshCallback;
import app.mvp.DisposingPresenter;

import config.AppConfig;

import analytics.Analytics;

import domain.SubscriptionStatus;

import app.billing.BillingUtils;
import store.StoreType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import location.PremiumLocation;

import payments.Payments;

import ru.prideren.data.api.ServerResponse;
import ru.prideren.data.api.premium.PlansResult;
import ru.prideren.data.api.premium.PremiumReviewsResult;
import ru.prideren.data.api.premium.PremiumService;
import ru.prideren.data.api.premium.ServerPremiumPlan;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.RewardedAdsRepository;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;
import ru.prideren.englishwords.R;

/**
 * The premium screen's presenter: the products on offer (the store's, or the plans of the app
 * server where server purchases are shown), buying them, the server's free trial and the rewarded
 * ad that adds words. Built with the analytics and config alone, it only checks for premium.
 */
public class PremiumPresenter extends DisposingPresenter<PremiumView> {

    private final Analytics repository;
    private final AppConfig premiumState;

    private static final String FLAVOR = "cs_en";
    private static final String REWARDED_AD_ID = "rewarded_ad";
    private static final String PLAN_ID_PREFIX = "plan_";

    private ProductRepository productRepository;
    private AdsPreferences tracker;
    private CrashReporter crashReporter;
    private AppSettingsPreferences preferences;
    private Resources resources;
    private AccountRepository accountRepository;
    private RewardedAdsRepository rewardedAdsRepository;
    private PremiumService premiumService;
    private List<ProductAdapter.ProductItem> products = Collections.emptyList();
    private PremiumLocation location;
    private boolean showRewardedAds;
    private Boolean firstLaunch;

    public PremiumPresenter(Analytics repository, AppConfig premiumState) {
        this.repository = repository;
        this.premiumState = premiumState;
    }

    /**
     * For the premium screen. The config is read through AppConfig, so the remote config storage
     * is not used here, nor are payments outside the store (this build has no YooKassa flow).
     * Purchases are followed from here on, whichever screen started them.
     */
    public PremiumPresenter(ProductRepository productRepository, Analytics repository, AdsPreferences tracker,
                            RemoteConfigStorage remoteConfig, CrashReporter crashReporter,
                            AppSettingsPreferences preferences, AppConfig premiumState, Context context,
                            AccountRepository accountRepository, RewardedAdsRepository rewardedAdsRepository,
                            Payments payments, PremiumService premiumService) {
        this(repository, premiumState);
        this.productRepository = productRepository;
        this.tracker = tracker;
        this.crashReporter = crashReporter;
        this.preferences = preferences;
        this.resources = context.getResources();
        this.accountRepository = accountRepository;
        this.rewardedAdsRepository = rewardedAdsRepository;
        this.premiumService = premiumService;
        track(productRepository.observePurchaseUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPurchaseUpdate, crashReporter::recordException));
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

    /**
     * Shows the products for the location, or what the user owns when premium already. Discounts
     * show on onboarding as the config says; elsewhere on the first premium view (the first
     * launch, or premium never viewed) only when the config allows it, and always afterwards.
     *
     * @param silent      a reload of a screen that shows products: no progress is shown
     * @param firstLaunch the first launch flag of the screen, null when none was given
     */
    void loadProducts(PremiumLocation location, boolean showRewardedAds, boolean silent, Boolean firstLaunch) {
        this.location = location;
        this.showRewardedAds = showRewardedAds;
        this.firstLaunch = firstLaunch;
        if (repository.isPremium()) {
            ifViewAttached(view -> {
                view.onPurchaseCompleted(SubscriptionStatus.PREMIUM);
                view.showPurchaseResult(ProductId.UNKNOWN);
            });
            return;
        }
        if (!silent) {
            tracker.trackPremiumShown(location.name().toLowerCase(Locale.ROOT));
            ifViewAttached(view -> view.setLoading(true));
        }
        boolean discountsAvailable;
        if (location == PremiumLocation.ONBOARDING) {
            discountsAvailable = premiumState.isDiscountAvailableOnOnboarding();
        } else {
            boolean firstView = Boolean.TRUE.equals(firstLaunch) || !preferences.isPremiumViewed();
            discountsAvailable = !firstView || premiumState.isDiscountAvailableOnFirstPremiumView();
        }
        preferences.setPremiumViewed();

        Single<List<ProductAdapter.ProductItem>> items = isServerPurchasesShown(location)
                ? loadPlans(location, discountsAvailable)
                : loadStoreProducts(discountsAvailable);
        track(items
                .flatMap(this::addRewardedAd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProductsLoaded, this::onProductsLoadFailed));
        if (premiumState.isShowPremiumReviews()) {
            track(premiumService.getReviews(FLAVOR, preferences.getLanguage().getLanguageCode())
                    .map(ServerResponse::requireData)
                    .map(PremiumReviewsResult::getReviews)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(reviews -> {
                        if (!reviews.isEmpty()) {
                            ifViewAttached(view -> view.showReviews(reviews));
                        }
                    }, PremiumPresenter::ignoreError));
        }
    }

    /**
     * Loads the products again as the screen last asked for them.
     */
    void reloadProducts() {
        if (location != null) {
            loadProducts(location, showRewardedAds, true, firstLaunch);
        }
    }

    void selectProduct(ProductAdapter.ProductItem item) {
        String title;
        Integer trialDays = getTrialDays(item.payload);
        if (REWARDED_AD_ID.equals(item.id)) {
            title = resources.getString(R.string.rewarded_ad_watch_ad);
        } else if (trialDays != null) {
            title = resources.getQuantityString(R.plurals.premium_try_for_free_days, trialDays, trialDays);
        } else {
            title = resources.getString(R.string.premium_continue);
        }
        ifViewAttached(view -> view.showTitle(title));
    }

    /**
     * Buys the product in the store. A server plan with a free trial starts the trial instead
     * (which needs an account), and the rewarded ad item shows the ad.
     */
    void purchase(String productId, Activity activity) {
        ProductAdapter.ProductItem item = null;
        for (ProductAdapter.ProductItem product : products) {
            if (product.id.equals(productId)) {
                item = product;
            }
        }
        if (item == null) {
            return;
        }
        if (REWARDED_AD_ID.equals(item.id)) {
            ifViewAttached(PremiumView::showRewardedAd);
        } else if (item.payload instanceof ServerPremiumPlan && ((ServerPremiumPlan) item.payload).getFreeTrialDays() != null) {
            startFreeTrial((ServerPremiumPlan) item.payload);
        } else {
            buy(getProductId(item), activity);
        }
    }

    /**
     * The rewarded ad was watched: the words it adds are recorded and the screen closes.
     */
    void onRewarded() {
        track(rewardedAdsRepository.saveWordsAddedAsync(premiumState.getRewardedAds().getWordsAddedPerAd())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> ifViewAttached(PremiumView::closeScreen), crashReporter::recordException));
    }

    private boolean isServerPurchasesShown(PremiumLocation location) {
        if (BillingUtils.currentStore() == StoreType.RU_STORE) {
            return true;
        }
        switch (premiumState.getServerPurchasesVisibility()) {
            case ALWAYS:
                return true;
            case ALWAYS_EXCEPT_ONBOARDING:
                return location != PremiumLocation.ONBOARDING;
            case WHEN_LIMIT_REACHED:
                return location == PremiumLocation.LEARNING;
            default:
                return false;
        }
    }

    /**
     * The store's products the config names, in its order; with discounts, a product with a full
     * price product shows that price struck through. A product the store has no price for is left
     * out. The store needs no activity for prices.
     */
    private Single<List<ProductAdapter.ProductItem>> loadStoreProducts(boolean discountsAvailable) {
        PremiumDiscounts discounts = premiumState.getDiscounts();
        List<ProductId> productIds = new ArrayList<>();
        for (PremiumDiscounts.Discount discount : discounts.getDiscounts()) {
            productIds.add(discount.getProductId());
            if (discountsAvailable && discount.getFullPriceProductId() != null) {
                productIds.add(discount.getFullPriceProductId());
            }
        }
        return productRepository.getProductPrices(null, productIds).map(prices -> {
            Map<String, PriceInfo> pricesById = new HashMap<>();
            for (PriceInfo price : prices) {
                pricesById.put(price.getId(), price);
            }
            List<ProductAdapter.ProductItem> items = new ArrayList<>();
            for (PremiumDiscounts.Discount discount : discounts.getDiscounts()) {
                ProductId productId = discount.getProductId();
                PriceInfo price = pricesById.get(productId.getSku());
                if (price == null) {
                    continue;
                }
                PriceInfo fullPrice = discountsAvailable && discount.getFullPriceProductId() != null
                        ? pricesById.get(discount.getFullPriceProductId().getSku()) : null;
                items.add(createItem(productId.getSku(), productId, price.getPriceMicros(), price.getCurrency(),
                        fullPrice != null ? fullPrice.getPriceMicros() : null,
                        fullPrice != null ? discount.getDescription() : null,
                        price.getType() != null ? price.getType().getDays() : null,
                        productId.getSku().equals(discounts.getBestValue()), price));
            }
            return items;
        });
    }

    /**
     * The plans the app server offers here; each is bought as the store product it names.
     */
    private Single<List<ProductAdapter.ProductItem>> loadPlans(PremiumLocation location, boolean discountsAvailable) {
        return premiumService.getPlans(FLAVOR, Locale.getDefault().getISO3Language(),
                        location.name().toLowerCase(Locale.ROOT), String.valueOf(discountsAvailable),
                        String.valueOf(true), premiumState.getPlansExtraConfig())
                .map(ServerResponse::requireData)
                .map(PlansResult::getPlans)
                .map(plans -> {
                    List<ProductAdapter.ProductItem> items = new ArrayList<>();
                    for (ServerPremiumPlan plan : plans) {
                        items.add(createItem(PLAN_ID_PREFIX + plan.getId(), ProductId.fromSku(plan.getInAppProductId()),
                                plan.getTotalPriceMicros(), plan.getCurrencyCode(),
                                plan.getTotalPriceStrikethroughMicros(), plan.getDiscountDescription(),
                                plan.getFreeTrialDays(), false, plan));
                    }
                    return items;
                });
    }

    /**
     * A subscription shows its price for a month; a free trial is its hint.
     */
    private ProductAdapter.ProductItem createItem(String id, ProductId productId, String priceMicros, String currency,
                                                  String fullPriceMicros, String discount, Integer trialDays,
                                                  boolean bestValue, Object payload) {
        int months = productId.getMonths();
        String title = months > 0
                ? resources.getQuantityString(R.plurals.premium_product_months, months, months)
                : resources.getString(R.string.premium_product_forever);
        String monthlyPrice = months > 0
                ? resources.getString(R.string.premium_product_price_per_month, PriceFormatter.formatPerUnit(priceMicros, currency, months))
                : null;
        String hint = trialDays != null
                ? resources.getQuantityString(R.plurals.premium_product_free_trial_for_days_title, trialDays, trialDays)
                : "";
        return new ProductAdapter.ProductItem(id, title, monthlyPrice, hint, PriceFormatter.formatMicros(priceMicros, currency),
                fullPriceMicros != null ? PriceFormatter.formatMicros(fullPriceMicros, currency) : null,
                discount, false, bestValue, false, payload);
    }

    /**
     * The rewarded ad item joins the products when the screen offers it, rewarded ads are on and
     * the limits of ads a day, ads in all and days with ads are not reached (a missing limit is
     * none).
     */
    private Single<List<ProductAdapter.ProductItem>> addRewardedAd(List<ProductAdapter.ProductItem> items) {
        AppConfig.RewardedAds rewardedAds = premiumState.getRewardedAds();
        if (!showRewardedAds || !rewardedAds.isEnabled()) {
            return Single.just(items);
        }
        return rewardedAdsRepository.observeStats().map(stats -> {
            if (!isRewardedAdAllowed(rewardedAds, stats)) {
                return items;
            }
            int words = rewardedAds.getWordsAddedPerAd();
            ProductAdapter.ProductItem item = new ProductAdapter.ProductItem(REWARDED_AD_ID,
                    resources.getQuantityString(R.plurals.rewarded_ad_new_words, words, words),
                    null, null, "", null, null, false, false, false, rewardedAds);
            List<ProductAdapter.ProductItem> result = new ArrayList<>(items);
            if (rewardedAds.getPlacement() == AppConfig.RewardedAds.RewardedPlacement.FIRST) {
                result.add(0, item);
            } else {
                result.add(item);
            }
            return result;
        });
    }

    private static boolean isRewardedAdAllowed(AppConfig.RewardedAds rewardedAds, RewardedAdsStats stats) {
        return (rewardedAds.getLimitAdsDaily() == null || stats.getTodayCount() < rewardedAds.getLimitAdsDaily())
                && (rewardedAds.getLimitAdsTotal() == null || stats.getTotalCount() < rewardedAds.getLimitAdsTotal())
                && (rewardedAds.getLimitDays() == null || stats.getTodayCount() > 0
                || stats.getDaysCount() < rewardedAds.getLimitDays());
    }

    /**
     * The rewarded ad is selected first when the config says so, else the best value, else the
     * first product. The subscription terms show when a subscription is offered.
     */
    private void onProductsLoaded(List<ProductAdapter.ProductItem> items) {
        products = items;
        int bestValue = -1;
        int rewardedAd = -1;
        boolean showAgreement = false;
        for (int index = 0; index < items.size(); index++) {
            ProductAdapter.ProductItem item = items.get(index);
            if (REWARDED_AD_ID.equals(item.id) && premiumState.getRewardedAds().isSelectedByDefault()) {
                rewardedAd = index;
            } else if (item.bestValue && bestValue < 0) {
                bestValue = index;
            }
            showAgreement |= getProductId(item).isSubscription();
        }
        int selectedIndex = rewardedAd >= 0 ? rewardedAd : Math.max(bestValue, 0);
        boolean agreement = showAgreement;
        ifViewAttached(view -> {
            view.setLoading(false);
            if (items.isEmpty()) {
                view.showEmpty();
            } else {
                view.showProducts(items, selectedIndex, agreement);
            }
        });
    }

    private void onProductsLoadFailed(Throwable error) {
        ifViewAttached(view -> {
            view.setLoading(false);
            view.showError(error);
        });
    }

    private void buy(ProductId productId, Activity activity) {
        if (productId == ProductId.UNKNOWN) {
            onPurchaseFailed(new IllegalStateException("Unknown product"));
            return;
        }
        tracker.trackPurchaseStarted(productId.getSku());
        ifViewAttached(view -> view.setButtonEnabled(false));
        track(productRepository.purchase(activity, productId)
                .subscribe(result -> ifViewAttached(PremiumView::showPaymentStarted), this::onPurchaseFailed));
    }

    /**
     * The server's free trial belongs to the signed-in account: the account's plan is loaded
     * again once the trial is made.
     */
    private void startFreeTrial(ServerPremiumPlan plan) {
        if (!accountRepository.isSignedIn()) {
            ifViewAttached(view -> view.showSignIn(premiumState.getSignInFlowPremium()));
            return;
        }
        ifViewAttached(view -> view.setButtonEnabled(false));
        track(premiumService.createFreeTrial(FLAVOR, Locale.getDefault().getISO3Language())
                .map(ServerResponse::requireData)
                .flatMap(result -> accountRepository.loadAccountInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(account -> onPurchased(ProductId.fromSku(plan.getInAppProductId())), this::onPurchaseFailed));
    }

    /**
     * A cancelled purchase only frees the button; a bought product is shown with the premium
     * state it gave.
     */
    private void onPurchaseUpdate(ProductRepository.PurchaseUpdate update) {
        if (update.getError() instanceof ProductRepository.PurchaseCancelledException) {
            ifViewAttached(PremiumView::showPaymentCancelled);
        } else if (update.getError() != null) {
            onPurchaseFailed(update.getError());
        } else {
            tracker.trackPurchaseCompleted(update.getProductId().getSku());
            onPurchased(update.getProductId());
        }
    }

    private void onPurchased(ProductId productId) {
        SubscriptionStatus status = repository.isPremium() ? SubscriptionStatus.PREMIUM : SubscriptionStatus.FREE;
        ifViewAttached(view -> {
            view.onPurchaseCompleted(status);
            if (!status.isFree()) {
                view.showPurchaseResult(productId);
            }
        });
    }

    private void onPurchaseFailed(Throwable error) {
        crashReporter.recordException(error);
        ifViewAttached(view -> view.showPaymentError(error.getMessage()));
    }

    /**
     * The store product an item buys: a plan's product, or the item's own.
     */
    private static ProductId getProductId(ProductAdapter.ProductItem item) {
        return item.payload instanceof ServerPremiumPlan
                ? ProductId.fromSku(((ServerPremiumPlan) item.payload).getInAppProductId())
                : ProductId.fromSku(item.id);
    }

    private static Integer getTrialDays(Object payload) {
        if (payload instanceof ServerPremiumPlan) {
            return ((ServerPremiumPlan) payload).getFreeTrialDays();
        }
        if (payload instanceof PriceInfo && ((PriceInfo) payload).getType() != null) {
            return ((PriceInfo) payload).getType().getDays();
        }
        return null;
    }
}
