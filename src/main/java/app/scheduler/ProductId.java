package app.scheduler;

/**
 * The premium products. The code of each is its product id in the store, so a stored code and a
 * store's product id compare equal. Subscriptions are named by their months, one-time purchases
 * FOREVER; the number tells the price level.
 */
public enum ProductId {
    UNKNOWN("", false),
    SUB1_100("sub1_100", false),
    SUB3_200("sub3_200", false),
    FOREVER_400("forever_400", true),
    FOREVER_800("forever_800", true);

    private final String code;
    private final boolean inApp;

    ProductId(String code, boolean inApp) {
        this.code = code;
        this.inApp = inApp;
    }

    public String getCode() {
        return code;
    }

    /**
     * The product id in the store; the same as the code.
     */
    public String getSku() {
        return code;
    }

    /**
     * A one-time purchase.
     */
    public boolean isInApp() {
        return inApp;
    }

    public boolean isSubscription() {
        return this != UNKNOWN && !inApp;
    }

    /**
     * A subscription, which stays active (and can be cancelled) after it is bought.
     */
    public boolean isActiveSubscription() {
        return isSubscription();
    }

    /**
     * How many months a subscription runs; 0 for a one-time purchase.
     */
    public int getMonths() {
        switch (this) {
            case SUB1_100:
                return 1;
            case SUB3_200:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Reads a product id as the remote config names it; case does not matter. Anything else gives
     * UNKNOWN.
     */
    public static ProductId fromString(String value) {
        for (ProductId productId : values()) {
            if (productId != UNKNOWN && productId.code.equalsIgnoreCase(value)) {
                return productId;
            }
        }
        return UNKNOWN;
    }

    /**
     * The product with this store product id, or UNKNOWN.
     */
    public static ProductId fromSku(String sku) {
        for (ProductId productId : values()) {
            if (productId != UNKNOWN && productId.code.equals(sku)) {
                return productId;
            }
        }
        return UNKNOWN;
    }
}
