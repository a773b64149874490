package sorting;

import ru.prideren.englishwords.R;

/**
 * The order a category's words are listed in. Reversal is kept apart from the order itself, so
 * each order has a title for both directions.
 */
public enum SortOrder {
    ADDED("added", R.string.sort_order_added, R.string.sort_order_added_reversed),
    ALPHABETICAL("alphabetical", R.string.sort_order_alphabetical, R.string.sort_order_alphabetical_reversed),
    STATUS("status", R.string.sort_order_status, R.string.sort_order_status_reversed);

    private final String code;
    private final int titleRes;
    private final int reversedTitleRes;

    SortOrder(String code, int titleRes, int reversedTitleRes) {
        this.code = code;
        this.titleRes = titleRes;
        this.reversedTitleRes = reversedTitleRes;
    }

    public int getTitleRes(boolean reversed) {
        return reversed ? reversedTitleRes : titleRes;
    }

    /**
     * The stored form, read back by fromString.
     */
    public String serialize() {
        return code;
    }

    /**
     * An unknown or empty value gives def.
     */
    public static SortOrder fromString(String value, SortOrder def) {
        for (SortOrder order : values()) {
            if (order.code.equals(value)) {
                return order;
            }
        }
        return def;
    }
}
