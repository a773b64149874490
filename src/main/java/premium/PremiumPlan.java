package premium;

/**
 * The plan the app's server reports for the account. The code is what the server sends and what
 * PurchasePreferences stores.
 */
public enum PremiumPlan {
    FREE(0),
    PREMIUM(1);

    private final int code;

    PremiumPlan(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code gives def.
     */
    public static PremiumPlan fromCode(int code, PremiumPlan def) {
        for (PremiumPlan plan : values()) {
            if (plan.code == code) {
                return plan;
            }
        }
        return def;
    }
}
