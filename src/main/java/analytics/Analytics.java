package analytics;

import android.app.Activity;
import android.util.Pair;

import app.billing.BillingUtils;

import domain.SubscriptionStatus;

import io.reactivex.Single;

import purchase.PurchaseSource;

import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.WeekRangeProvider;

/**
 * Checks whether the user has premium: a product owned in the store, or a paid plan of the
 * signed-in account. isPremium answers at once from what the last check recorded.
 */
public class Analytics {

    private final ProductRepository productRepository;
    private final PurchaseSource purchaseSource;
    private final AccountRepository accountRepository;
    private final CategoriesRepository categoriesRepository;
    private CategoriesRepository.Totals progress = new CategoriesRepository.Totals(0, 0, 0, 0);
    private CategoriesRepository.Summary summary = new CategoriesRepository.Summary(0, 0, 0, 0);

    public Analytics(ProductRepository productRepository, PurchaseSource purchaseSource,
                     AccountRepository accountRepository, CategoriesRepository categoriesRepository) {
        this.productRepository = productRepository;
        this.purchaseSource = purchaseSource;
        this.accountRepository = accountRepository;
        this.categoriesRepository = categoriesRepository;
    }

    /**
     * Today's study totals as the last loadStats found them (zeros before).
     */
    public CategoriesRepository.Totals getProgress() {
        return progress;
    }

    /**
     * Today's summary as the last loadStats found it (zeros before).
     */
    public CategoriesRepository.Summary getSummary() {
        return summary;
    }

    /**
     * Refreshes the premium state (its failure does not stop the stats), then loads today's
     * totals and summary and keeps them.
     */
    public Single<Pair<CategoriesRepository.Totals, CategoriesRepository.Summary>> loadStats(Activity activity) {
        return loadPremiumState(activity)
                .ignoreElement()
                .onErrorComplete()
                .andThen(Single.defer(() -> Single.zip(
                        categoriesRepository.getTotals(WeekRangeProvider.today(), WeekRangeProvider.today()),
                        categoriesRepository.getDiscounts(),
                        Pair::create)))
                .doOnSuccess(stats -> {
                    progress = stats.first;
                    summary = stats.second;
                });
    }

    public boolean isPremium() {
        return !purchaseSource.getSubscriptionState().isFree();
    }

    /**
     * Nothing can be checked: this build has no store billing and no account is signed in.
     */
    public boolean isDisabled() {
        return BillingUtils.isBillingUnavailable() && !accountRepository.isSignedIn();
    }

    /**
     * Asks the store for the owned product (which records or clears it), then the server for the
     * account's plan, and gives the status with whether it differs from the one known before.
     */
    public Single<Pair<SubscriptionStatus, Boolean>> loadPremiumState(Activity activity) {
        final boolean wasPremium = isPremium();
        return productRepository.getPurchasedProduct(activity)
                .ignoreElement()
                .andThen(purchaseSource.getPromoCodes())
                .map(status -> Pair.create(status, status.isFree() == wasPremium));
    }
}
