// Not a library class: stands in for the analytics service the app reports to through Google
// Play services (the tracker named "google_play"). The real one hands events and user properties
// to that SDK; this one writes them to the Android log.
package analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import ads.AdsPreferences;

public class GooglePlayTracker implements AdsPreferences.Tracker {

    private static final String TAG = "GooglePlayTracker";

    public GooglePlayTracker(Context context) {
    }

    @Override
    public String getName() {
        return "google_play";
    }

    @Override
    public void logEvent(String event, Map<String, String> params) {
        Log.d(TAG, "event " + event + " " + params);
    }

    @Override
    public void setUserProperty(String name, String value) {
        Log.d(TAG, "user property " + name + " = " + value);
    }
}
