/*
 * Builds the intents that open the main screen from an app shortcut or from a notification, and
 * injects the activity's dependencies before the base class's onCreate runs.
 */
package ru.prideren.englishwords.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import shortcut.Shortcut;

public class MainActivity extends MainActivityBase {

    public static Intent shortcutIntent(Context fromContext, Shortcut shortcut) {
        return new Intent(fromContext, MainActivity.class)
                .putExtra("shortcut", shortcut);
    }

    public static Intent notificationIntent(Context fromContext, NotificationMode mode) {
        // CLEAR_TOP closes any activities stacked above an existing instance of this activity in
        // the task instead of stacking a new instance on top.
        return new Intent(fromContext, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("from_notification_mode", mode)
                .putExtra("from_get_back_notification", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the injected fields are already set when the
        // base class's onCreate runs.
        getAppComponent().injectMainActivity(this);
        super.onCreate(savedInstanceState);
    }
}
