/*
 * Answers whether three features may be offered, returning one Availability value and writing no
 * state. getAvailability reads the debug flag and premium status first, then the configured
 * pictures mode and, for some modes, picture download data from preferences. The other two checks
 * use a Context to require a set of non-empty strings, plus either the "eng" language value or the
 * Google Play store.
 */
package app.availability;

import android.content.Context;
import android.text.TextUtils;

import app.resources.DebugFlags;
import app.resources.StringResources;
import app.ui.WordTextUtils;

import config.AppConfig;

import analytics.Analytics;

import ru.prideren.data.preferences.AppPreferences;

import app.billing.BillingUtils;
import store.StoreType;

public class FeatureAvailability {
    private final Analytics account;
    private final AppPreferences preferences;
    private final AppConfig subscription;

    public enum Availability {
        AVAILABLE,
        LIMIT_REACHED,
        NOT_AVAILABLE
    }

    FeatureAvailability(Analytics account, AppPreferences preferences, AppConfig subscription) {
        this.account = account;
        this.preferences = preferences;
        this.subscription = subscription;
    }

    public Availability getMemeglishAvailability(Context context) {
        // The match is exact and case-sensitive; any other value ends the check before any string
        // is read.
        if (!WordTextUtils.getEmptyText().equals("eng")) {
            return Availability.NOT_AVAILABLE;
        }
        // The || chain stops at the first empty string, so one blank entry is enough to withhold
        // the feature.
        if (TextUtils.isEmpty(context.getString(StringResources.memeglish_app_title)) ||
                TextUtils.isEmpty(context.getString(StringResources.memeglish_scroll_memes)) ||
                TextUtils.isEmpty(context.getString(StringResources.memeglish_memorize_words_from_memes)) ||
                TextUtils.isEmpty(context.getString(StringResources.memeglish_dialog_feature_1)) ||
                TextUtils.isEmpty(context.getString(StringResources.memeglish_dialog_feature_2))) {
            return Availability.NOT_AVAILABLE;
        }
        return Availability.AVAILABLE;
    }

    public Availability getAvailability() {
        if (DebugFlags.enabled || account.isPremium()) {
            return Availability.AVAILABLE;
        }

        switch (subscription.getPicturesMode()) {
            case FREE:
                return Availability.AVAILABLE;
            // Label order does not matter in a switch; every mode other than FREE and
            // PAID_WITH_TRIAL lands here.
            default:
                return preferences.hasDownloadedPictures() ?
                        Availability.AVAILABLE : Availability.NOT_AVAILABLE;
            // For example, with a trial count of 10, 9 downloaded pictures give AVAILABLE and 10
            // give LIMIT_REACHED.
            case PAID_WITH_TRIAL:
                return preferences.getDownloadedPicturesCount() < subscription.getTrialPicturesCount() ?
                        Availability.AVAILABLE : Availability.LIMIT_REACHED;

        }

    }

    public Availability getSmartBookAvailability(Context context) {
        if (BillingUtils.currentStore() != StoreType.GOOGLE_PLAY) {
            return Availability.NOT_AVAILABLE;
        }

        return TextUtils.isEmpty(context.getString(StringResources.smart_book_app_title)) ?
                Availability.NOT_AVAILABLE : Availability.AVAILABLE;
    }
}
