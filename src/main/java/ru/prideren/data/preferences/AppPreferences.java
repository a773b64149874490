/*
 * Typed accessors for app-wide flags, counters, timestamps and small cached values, each get/set
 * pair bound to one key through the BasePreferences helpers. Several getters turn the stored
 * default back into null (empty string, zero timestamp) so callers can tell an unset value from a
 * real one. Per-category sort orders use keys built from the category id. The server remote config
 * is stored as a Gson-encoded JSON string of a string-to-string map.
 */
package ru.prideren.data.preferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import sorting.SortOrder;

public class AppPreferences extends BasePreferences {
    public AppPreferences(SettingsPreferences preferences) {
        super(preferences);
    }

    public String getDiscountPushText() {
        // The empty string doubles as "not set", so writing "" also reads back as null.
        String text = readString("discount_push_text", "");
        return text.isEmpty() ? null : text;
    }

    public void setDiscountPushText(String value) {
        writeString("discount_push_text", value);
    }

    public boolean isLearnAddedWordChecked() {
        return readBoolean("learn_added_word_checked", false);
    }

    public void setLearnAddedWordChecked(boolean value) {
        writeBoolean("learn_added_word_checked", value);
    }

    public boolean isLearnCategoryWhenLearnAddedWordChecked() {
        return readBoolean("learn_category_when_learn_added_word_checked", true);
    }

    public void setLearnCategoryWhenLearnAddedWordChecked(boolean value) {
        writeBoolean("learn_category_when_learn_added_word_checked", value);
    }

    public boolean isFirstLaunch() {
        return readBoolean("first_launch", false);
    }

    public void setFirstLaunch(boolean value) {
        writeBoolean("first_launch", value);
    }

    /**
     * True once any count above zero is stored. The setter takes an int but stores it with
     * writeLong, so the value reads back widened to long.
     */
    public boolean hasDownloadedPictures() {
        return getDownloadedPicturesCount() > 0;
    }

    public long getDownloadedPicturesCount() {
        return readLong("downloaded_pictures_count", 0);
    }

    public void setDownloadedPicturesCount(int value) {
        writeLong("downloaded_pictures_count", value);
    }

    public Long getLastBackupRestoreTs() {
        // Zero means "never restored", so a stored timestamp of exactly 0 cannot be told apart
        // from a missing one and returns null.
        long value = readLong("last_backup_restore_ts", 0);
        return value == 0 ? null : value;
    }

    public void setLastBackupRestoreTs(long value) {
        writeLong("last_backup_restore_ts", value);
    }

    public String getLastUsedCategoryForNewWord() {
        String category = readString("last_used_category_for_new_word", "");
        // As with the discount text, an empty stored name maps to null.
        return !category.isEmpty() ? category : null;
    }

    public void setLastUsedCategoryForNewWord(String value) {
        writeString("last_used_category_for_new_word", value);
    }

    public SortOrder getCategoryWordOrder(String categoryId, SortOrder def) {
        // Each category gets its own key; for example, id "42" uses "category_word_order_42". When
        // nothing is stored, fromString receives "" together with def.
        return SortOrder.fromString(readString("category_word_order_" + categoryId, ""), def);
    }

    public void setCategoryWordOrder(String categoryId, SortOrder value) {
        // value must be non-null because serialize() is called on it.
        writeString("category_word_order_" + categoryId, value.serialize());
    }

    public boolean isStartMenuPremiumShown() {
        return readBoolean("start_menu_premium_shown", false);
    }

    public void setStartMenuPremiumShown(boolean value) {
        writeBoolean("start_menu_premium_shown", value);
    }

    public boolean isFirstPurchaseFromSiteTracked() {
        return readBoolean("first_purchase_from_site_tracked", false);
    }

    public void setFirstPurchaseFromSiteTracked(boolean value) {
        writeBoolean("first_purchase_from_site_tracked", value);
    }

    public boolean isFirstPurchaseTracked() {
        return readBoolean("first_purchase_tracked", false);
    }

    public void setFirstPurchaseTracked(boolean value) {
        writeBoolean("first_purchase_tracked", value);
    }

    public long getLastServerRemoteConfigFetchTimestampMillis() {
        return readLong("last_server_remote_config_fetch_timestamp_millis", 0);
    }

    public void setLastServerRemoteConfigFetchTimestampMillis(long value) {
        writeLong("last_server_remote_config_fetch_timestamp_millis", value);
    }

    public Map<String, String> getServerRemoteConfig() {
        // The default "{}" makes a missing key parse as an empty map.
        String value = readString("server_remote_config", "{}");
        try {
            // The anonymous TypeToken subclass captures the generic Map<String, String> type, so
            // Gson builds string keys and values instead of a raw map. Malformed JSON is caught
            // below and becomes a new empty HashMap rather than an exception.
            return new Gson().fromJson(value, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            return new HashMap<>();
        }
    }

    public void setServerRemoteConfig(Map<String, String> value) {
        // The same TypeToken is used for writing so the stored JSON round-trips through
        // getServerRemoteConfig.
        writeString("server_remote_config", new Gson().toJson(value, new TypeToken<Map<String, String>>() {
        }.getType()));
    }

    public boolean isPictureLimitFirstDisplayTracked() {
        return readBoolean("picture_limit_first_display_tracked", false);
    }

    public void setPictureLimitFirstDisplayTracked(boolean value) {
        writeBoolean("picture_limit_first_display_tracked", value);
    }

    public boolean isPremiumViewed() {
        return readBoolean("premium_viewed", false);
    }

    public void setPremiumViewed(boolean value) {
        writeBoolean("premium_viewed", value);
    }

    public boolean isNeedShowRecRepDialog() {
        return readBoolean("need_show_rec_rep_dialog", false);
    }

    public void setNeedShowRecRepDialog(boolean value) {
        writeBoolean("need_show_rec_rep_dialog", value);
    }
}
