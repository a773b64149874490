/*
 * Drives the start menu's premium offers and statistics with RxJava: most loads run on the io
 * scheduler, switch to the main thread, and are handed to track(). Offer inputs land in five
 * BehaviorSubjects that attachView joins with combineLatest into two view calls: showOffers over
 * subscription, plans, summary and last-shown value, and showPrices over subscription and the
 * polled study state. refreshStatus and startTimer feed those subjects, so neither call happens
 * until every input it needs has produced a value. Discount percent, statistics, category lists
 * and install checks go straight to the view.
 */
package app.startmenu;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import domain.CategoriesQuery;
import domain.SubscriptionStatus;

import app.ui.CrashReporter;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import billing.OfferOrigin;
import study.WordStudyState;

import offers.Analytics;
import offers.Offer;

import app.mvp.DisposingPresenter;

import purchase.PurchaseSource;

import app.data.db.FrequencyDictionary;

import ru.prideren.data.api.premium.ServerPremiumPlan;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.WeekRangeProvider;
import ru.prideren.data.repository.CategoriesRepository;

import config.AppConfig;
import config.AppConfig.ServerPurchasesVisibility;

import app.billing.BillingUtils;
import app.util.OptionalValue;
import util.StartMenuData;

import hirondelle.date4j.DateTime;

public class PremiumOfferPresenter
        extends DisposingPresenter<PremiumOfferView> {
    private final CategoriesRepository dataRepository;
    private final Analytics offerLoader;
    private final AppSettingsPreferences userPreferences;
    private final AppConfig premiumSettings;
    private final PurchaseSource purchaseSource;
    /**
     * Latest subscription status from purchaseSource.getPromoCodes(). Both combined streams and
     * the WHEN_LIMIT_REACHED branch of onStartScreen wait on it. Failed loads are ignored, so it
     * can stay empty.
     */
    private final BehaviorSubject<SubscriptionStatus> subscriptionSubject = BehaviorSubject.create();
    /**
     * Latest study state from the poll in startTimer. The second combined stream in attachView
     * needs it, so showPrices is never called before startTimer has run.
     */
    private final BehaviorSubject<WordStudyState> offersSubject = BehaviorSubject.create();
    private final CrashReporter errorReporter;
    private final AppPreferences appPreferences;
    /**
     * Day stats from getBonuses(), passed to the view as the plans argument of showOffers.
     */
    private final BehaviorSubject<List<CategoriesRepository.DayStat>> plansSubject = BehaviorSubject.create();
    /**
     * Summary from getDiscounts(). It is reloaded by every refreshStatus, including the one after
     * updateStatus saves.
     */
    private final BehaviorSubject<CategoriesRepository.Summary> discountSubject = BehaviorSubject.create();
    /**
     * Wrapped in OptionalValue because RxJava 2 subjects reject null items and the preference is
     * read as a Long object.
     */
    private final BehaviorSubject<OptionalValue<Long>> bonusSubject = BehaviorSubject.create();
    /**
     * Kept apart from track() so cancelTimer can stop just the poll and startTimer can replace it.
     */
    private Disposable timerDisposable;
    /**
     * Null until setFirstTime runs. shouldShowStartMenuFirstTime requires exactly FALSE, so null
     * counts against showing.
     */
    private Boolean firstTimeFlag = null;

    PremiumOfferPresenter(
            PurchaseSource purchaseSource,
            AppSettingsPreferences userPreferences,
            CategoriesRepository dataRepository,
            Analytics offerLoader,
            AppConfig premiumSettings,
            CrashReporter errorReporter,
            AppPreferences appPreferences) {
        this.purchaseSource = purchaseSource;
        this.userPreferences = userPreferences;
        this.dataRepository = dataRepository;
        this.offerLoader = offerLoader;
        this.premiumSettings = premiumSettings;
        this.errorReporter = errorReporter;
        this.appPreferences = appPreferences;
    }

    /**
     * Tags the request START_MENU_FIRST_TIME while shouldShowStartMenuFirstTime holds and OTHER
     * otherwise. Errors are dropped, so a failed fetch simply shows no discount.
     */
    private void loadOffers(Activity activity) {
        track(
                offerLoader.fetchOffers(activity,
                                shouldShowStartMenuFirstTime() ? OfferOrigin.START_MENU_FIRST_TIME : OfferOrigin.OTHER, appPreferences.isPremiumViewed())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showOfferDiscount, PremiumOfferPresenter::ignoreOfferError));
    }

    /**
     * Same origin rule as loadOffers, but fetches the default server plans without an activity and
     * feeds showPlanDiscount.
     */
    private void loadDefaultOffers() {
        track(
                offerLoader.fetchDefaultOffers(
                                shouldShowStartMenuFirstTime() ? OfferOrigin.START_MENU_FIRST_TIME : OfferOrigin.OTHER, appPreferences.isPremiumViewed())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showPlanDiscount, PremiumOfferPresenter::ignorePlanError));
    }

    /**
     * Zips the per-period stats and the totals for the same range, so the view is called once,
     * only after both have loaded.
     */
    private void loadStatistics(final DateTime start, final DateTime end, final CategoriesRepository.Period period) {
        track(Single.zip(dataRepository.getStatistics(start, end, period),
                        dataRepository.getTotals(start, end), Pair::create)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pair -> showStatistics(period, pair)));
    }

    /**
     * Runs on every combined emission, i.e. each time any of the four subjects updates once all
     * four hold a value.
     */
    private void onCombinedLoaded(StartMenuData data) throws Exception {
        SubscriptionStatus subscriptionStatus = data.getSubscription();
        List<CategoriesRepository.DayStat> totals = data.getPlans();
        CategoriesRepository.Summary discount = data.getSummary();
        Long lastShown = data.getBonus().get();

        getView().showOffers(lastShown, subscriptionStatus, discount, totals);
    }

    private void onCombinedLoadError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    /**
     * Fires on each new subscription status or poll result, so about every 10 seconds while the
     * timer runs.
     */
    private void onPairLoaded(Pair<SubscriptionStatus, WordStudyState> statuses) throws Exception {
        SubscriptionStatus subscriptionStatus = statuses.first;
        WordStudyState offerResult = statuses.second;
        getView().showPrices(subscriptionStatus, offerResult);

    }

    private void onPairLoadError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    /**
     * Free subscriptions get the default server plans; any other status gets the activity-bound
     * offers.
     */
    private void onFirstOpen(Activity activity, SubscriptionStatus subscription) throws Exception {
        if (subscription.isFree()) {
            loadDefaultOffers();
        } else {
            loadOffers(activity);
        }
    }

    private static void ignoreError(Throwable error) throws Exception {
    }

    // Shows the largest discount among the offers when it exceeds 1%.
    private void showOfferDiscount(List<Offer> offers) throws Exception {
        double maxRatio = 0;
        for (Offer offer : offers) {
            if (offer.getOldPriceMicros() != null) {
                long oldPriceMicros = Long.parseLong(offer.getOldPriceMicros());
                // Example: an old price of 10000000 micros and a price of 7500000 give 2500000 /
                // 10000000 = 0.25. The cast makes the division floating point. An old price of 0
                // gives -Infinity with a positive price and NaN with a zero price, and neither
                // passes ratio > maxRatio.
                double ratio = (double) (oldPriceMicros - Long.parseLong(offer.getPriceMicros())) / oldPriceMicros;
                if (ratio > maxRatio) {
                    maxRatio = ratio;
                }
            }
        }
        // Strict test, so an exact 1% saving, an empty list, or offers without old prices show
        // nothing.
        if (maxRatio > 0.01) {
            getView().showDiscountPercent(100 * maxRatio);
        }
    }

    private static void ignoreOfferError(Throwable error) throws Exception {
    }

    /**
     * Same computation as showOfferDiscount, comparing each plan's strikethrough total with its
     * total price in micros.
     */
    private void showPlanDiscount(List<ServerPremiumPlan> offers) throws Exception {
        double maxRatio = 0;
        for (ServerPremiumPlan offer : offers) {
            if (offer.getTotalPriceStrikethroughMicros() != null) {
                long oldPriceMicros = Long.parseLong(offer.getTotalPriceStrikethroughMicros());
                double ratio = (double) (oldPriceMicros - Long.parseLong(offer.getTotalPriceMicros())) / oldPriceMicros;
                if (ratio > maxRatio) {
                    maxRatio = ratio;
                }
            }
        }
        if (maxRatio > 0.01) {
            getView().showDiscountPercent(100 * maxRatio);
        }
    }

    private static void ignorePlanError(Throwable error) throws Exception {
    }

    private static Boolean isMemeglishInstalled(Context context) throws Exception {
        // Looks up a fixed package name. The caller wraps it in Single.fromCallable on the io
        // scheduler, keeping the lookup off the main thread.
        return BillingUtils.isPackageInstalled("com.memeglish.learn.english.language.words.by.memes", context);
    }

    private void onMemeglishChecked(Boolean installed) throws Exception {
        getView().showMemeglishState(installed);
    }

    private static Boolean isSmartbookInstalled(Context context) throws Exception {
        return BillingUtils.isPackageInstalled("com.kursx.smartbook", context);
    }

    private void onSmartbookChecked(Boolean installed) throws Exception {
        getView().showSmartbookState(installed);
    }

    /**
     * Treats the loaded integer as a year Y. The range runs from midnight on January 1 of Y to
     * today, bucketed by month.
     */
    private void onPeriodLoaded(Integer period) throws Exception {
        DateTime now = WeekRangeProvider.today();
        loadStatistics(new DateTime(period, 1, 1, 0, 0, 0, 0), now, CategoriesRepository.Period.MONTH);
    }

    private static void ignorePeriodError(Throwable error) throws Exception {

    }

    private void showPlans(List<FrequencyDictionary> plans) throws Exception {
        getView().showPlans(plans);
    }

    private void onPlansError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    /**
     * The zipped pair holds day stats first and totals second; this reorders them into the view's
     * totals-first arguments.
     */
    private void showStatistics(CategoriesRepository.Period period, Pair<List<CategoriesRepository.DayStat>, CategoriesRepository.Totals> pair) throws Exception {
        getView().showStatistics(pair.second, pair.first, period);

    }

    /**
     * Stores the value and then reloads every status input, which also pushes the new value
     * through bonusSubject to the view.
     */
    private void saveLastShown(Long lastShown, CategoriesRepository.Summary discount) throws Exception {
        userPreferences.setLastShown(lastShown);
        refreshStatus();
    }

    private void onSaveError(Throwable error) throws Exception {
        getView().onError(error);
    }

    private void onAnalyticsError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    private static void ignoreStatsError(Throwable error) throws Exception {
    }

    private void onTimerError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    /**
     * Called once per poll tick. The load is subscribed on io, so switchMapSingle can dispose it
     * when the next tick arrives.
     */
    private SingleSource<WordStudyState> fetchPremiumStatus(Long f) throws Exception {
        return dataRepository.loadStudyState().subscribeOn(Schedulers.io());
    }

    private void onPollError(Throwable throwable) throws Exception {
        getView().onError(throwable);
    }

    private void loadBonusList() {
        track(dataRepository.getBonuses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(plansSubject::onNext, this::onAnalyticsError));
    }

    /**
     * Errors are ignored, so the subject keeps its previous status, or none at all, and every
     * stream waiting on it stays silent.
     */
    private void loadPromoCodes() {
        track(purchaseSource.getPromoCodes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriptionSubject::onNext, PremiumOfferPresenter::ignoreStatsError));
    }

    /**
     * Errors from getDiscounts reach the view through onTimerError.
     */
    private void loadDiscounts() {
        track(dataRepository.getDiscounts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(discountSubject::onNext, this::onTimerError));
    }

    // Polls the premium status every 10 seconds, starting immediately.
    public void startTimer() {
        cancelTimer();

        // cancelTimer runs first so at most one poll is active. switchMapSingle drops an
        // unfinished load when the next tick comes, so an older result can't overwrite a newer
        // one.
        track(timerDisposable = Observable.interval(0, 10, TimeUnit.SECONDS)
                .switchMapSingle(this::fetchPremiumStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(offersSubject::onNext, this::onPollError));
    }

    public void cancelTimer() {
        // Does nothing when no poll runs. Clearing the field lets a later call tell that nothing
        // is active.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    void refreshStatus() {
        // The bonus is pushed at once, while the three loads finish later on the main thread. Each
        // load feeds one subject of the first combined stream.
        bonusSubject.onNext(OptionalValue.of(userPreferences.getLastShown()));
        loadDiscounts();
        loadBonusList();
        loadPromoCodes();
    }

    @Override
    public void attachView(PremiumOfferView view) {
        super.attachView(view);

        // BehaviorSubjects replay their latest value, so loads finished before attach still count.
        // The subjects only get onNext, so the error handler sees exceptions thrown by the
        // StartMenuData constructor or by onCombinedLoaded.
        track(Observable.combineLatest(subscriptionSubject,
                        plansSubject,
                        discountSubject,
                        bonusSubject,
                        StartMenuData::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCombinedLoaded, this::onCombinedLoadError));

        // Silent until loadPromoCodes has succeeded and startTimer has produced at least one poll
        // result.
        track(Observable.combineLatest(
                        subscriptionSubject,
                        offersSubject,
                        Pair::create)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPairLoaded, this::onPairLoadError));
    }

    void onStartScreen(Activity activity) {
        // WHEN_LIMIT_REACHED waits for a subscription status and chooses via onFirstOpen. The two
        // ALWAYS settings go straight to server plans; any other setting loads the activity-bound
        // offers.
        if (premiumSettings.getServerPurchasesVisibility() == ServerPurchasesVisibility.WHEN_LIMIT_REACHED) {
            // The subject never completes here, so firstOrError takes the value already held, or
            // waits until one arrives.
            track(subscriptionSubject
                    .firstOrError()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscription -> onFirstOpen(activity, subscription), PremiumOfferPresenter::ignoreError));

        } else if (premiumSettings.getServerPurchasesVisibility() == ServerPurchasesVisibility.ALWAYS
                || premiumSettings.getServerPurchasesVisibility() == ServerPurchasesVisibility.ALWAYS_EXCEPT_ONBOARDING) {
            loadDefaultOffers();
        } else {
            loadOffers(activity);
        }
    }

    void checkMemeglish(Context context) {
        // Install lookup runs on io. Failures go to the crash reporter rather than to the view.
        track(Single.fromCallable(() -> isMemeglishInstalled(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMemeglishChecked, errorReporter::recordException));
    }

    void checkSmartbook(Context context) {
        track(Single.fromCallable(() -> isSmartbookInstalled(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSmartbookChecked, errorReporter::recordException));
    }

    /**
     * Thirty days back to today, one bucket per day. The 7-day variant differs only in span; the
     * 90-day one also uses weekly buckets.
     */
    void loadLast30Days() {
        DateTime now = WeekRangeProvider.today();
        loadStatistics(now.minusDays(30), now, CategoriesRepository.Period.DAY);
    }

    void loadLast7Days() {
        DateTime now = WeekRangeProvider.today();
        loadStatistics(now.minusDays(7), now, CategoriesRepository.Period.DAY);
    }

    void loadLast90Days() {
        DateTime now = WeekRangeProvider.today();
        loadStatistics(now.minusDays(90), now, CategoriesRepository.Period.WEEK);
    }

    /**
     * The loaded integer becomes the start year in onPeriodLoaded. Failures are dropped, so no
     * statistics appear.
     */
    void loadTotalPlans() {
        track(dataRepository.getTotalPlans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPeriodLoaded, PremiumOfferPresenter::ignorePeriodError));
    }

    void loadCurrentMonth() {
        DateTime now = WeekRangeProvider.today();
        // The range runs from January 1 of the current year to today, bucketed by month.
        loadStatistics(new DateTime(now.getYear(), 1, 1, 0, 0, 0, 0), now, CategoriesRepository.Period.MONTH);
    }

    void loadPlans() {
        // Only the app's own categories that are not locked. The user's own ones are excluded.
        track(dataRepository.getCategories(CategoriesQuery.builder()
                        .includeLocked(false)
                        .withProgress(false)
                        .includeBuiltIn(true)
                        .includeActive(true)
                        .includeInactive(true)
                        .includeCustom(false)
                        .excludedIds(null)
                        .searchQuery(null)
                        .limit(null)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPlans, this::onPlansError));
    }

    boolean shouldShowStartMenuFirstTime() {
        // All four conditions must hold: first launch, premium not yet marked shown,
        // setFirstTime(false) called last, and the config flag for the first start-menu click.
        return appPreferences.isFirstLaunch() && !appPreferences.isStartMenuPremiumShown()
                && Boolean.FALSE.equals(firstTimeFlag) && this.premiumSettings.isShowPremiumOnFirstStartMenuClick();
    }

    void updateStatus(Long lastShown) {
        // The fetchStats result is discarded and only its completion matters. getDiscounts runs
        // only after that succeeds, and a failure in either skips the save and reaches the view.
        track(dataRepository.fetchStats(lastShown, lastShown)
                .ignoreElement()
                .andThen(dataRepository.getDiscounts())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(discount -> saveLastShown(lastShown, discount), this::onSaveError));
    }

    void markShown() {
        // While this flag stays set, shouldShowStartMenuFirstTime returns false, so offer loads
        // use the OTHER origin.
        appPreferences.setStartMenuPremiumShown(true);
    }

    void setFirstTime(boolean firstTime) {
        firstTimeFlag = firstTime;
    }
}
