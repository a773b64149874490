package app.billing;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The free trial that comes before a subscription's first payment, by its length.
 */
public enum PriceType {
    TRIAL_3_DAYS(3),
    TRIAL_1_WEEK(7),
    TRIAL_2_WEEKS(14),
    TRIAL_1_MONTH(30);

    private static final Pattern PERIOD = Pattern.compile("P(\\d+)([DWMY])");

    private final int days;

    PriceType(int days) {
        this.days = days;
    }

    public int getDays() {
        return days;
    }

    /**
     * Reads the store's ISO 8601 period of a free phase ("P3D", "P7D" or "P1W", "P2W", "P1M").
     * A month counts as 30 days. Any other length, or a period that does not parse, gives null.
     */
    public static PriceType fromBillingPeriod(String billingPeriod) {
        if (billingPeriod == null) {
            return null;
        }
        Matcher matcher = PERIOD.matcher(billingPeriod);
        if (!matcher.matches()) {
            return null;
        }
        int count = Integer.parseInt(matcher.group(1));
        int days;
        switch (matcher.group(2)) {
            case "D": days = count; break;
            case "W": days = count * 7; break;
            case "M": days = count * 30; break;
            default: days = count * 365; break;
        }
        for (PriceType type : values()) {
            if (type.days == days) {
                return type;
            }
        }
        return null;
    }
}
