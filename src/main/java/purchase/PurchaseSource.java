package purchase;

import domain.SubscriptionStatus;

import io.reactivex.Completable;
import io.reactivex.Single;

import ru.prideren.data.preferences.PurchasePreferences;
import ru.prideren.data.repository.AccountRepository;

/**
 * The user's subscription status as far as it is known without the store: a purchase recorded
 * here or the account's paid plan.
 */
public class PurchaseSource {

    private final AccountRepository accountRepository;
    private final PurchasePreferences preferences;

    public PurchaseSource(AccountRepository accountRepository, PurchasePreferences preferences) {
        this.accountRepository = accountRepository;
        this.preferences = preferences;
    }

    public SubscriptionStatus getSubscriptionState() {
        return preferences.hasAnyPremium() ? SubscriptionStatus.PREMIUM : SubscriptionStatus.FREE;
    }

    /**
     * The subscription status after asking the server for the signed-in account's plan. When the
     * server cannot be reached, the plan last known counts.
     */
    public Single<SubscriptionStatus> getPromoCodes() {
        Completable refresh = accountRepository.isSignedIn()
                ? accountRepository.loadAccountInfo().ignoreElement().onErrorComplete()
                : Completable.complete();
        return refresh.andThen(Single.fromCallable(this::getSubscriptionState));
    }
}
