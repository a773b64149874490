/*
 * Keeps the times of the last discount notification and the last words-review notification as
 * longs. Each defaults to 0 when never set, and values are stored exactly as given.
 */
package ru.prideren.data.preferences;

public class NotificationPreferences extends BasePreferences {
    public NotificationPreferences(SettingsPreferences preferences) {
        super(preferences);
    }

    public long getLastDiscountNotification() {
        return readLong("last_discount_notification", 0);
    }

    public void setLastDiscountNotification(long value) {
        writeLong("last_discount_notification", value);
    }

    public long getLastWordsReviewNotification() {
        return readLong("last_words_review_notification", 0);
    }

    public void setLastWordsReviewNotification(long value) {
        writeLong("last_words_review_notification", value);
    }
}
