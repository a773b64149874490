package domain;

/**
 * Whether the user has premium: a purchase in the store or a paid plan of the account.
 */
public enum SubscriptionStatus {
    FREE,
    PREMIUM;

    public boolean isFree() {
        return this == FREE;
    }
}
