package config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Keeps the last day on which a free user used up the daily limit of new words and was shown
 * the premium offer for it.
 */
public class DailyLimitTracker {

    private final SharedPreferences preferences;

    DailyLimitTracker(Context context) {
        preferences = context.getSharedPreferences("daily_limit", Context.MODE_PRIVATE);
    }

    public void onLimitReached() {
        preferences.edit()
                .putString("last_day", DateTime.today(TimeZone.getDefault()).format("YYYY-MM-DD"))
                .apply();
    }
}
