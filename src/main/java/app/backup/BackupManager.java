/*
 * Copies the app's database file to Google Drive or to a user-chosen Uri, and restores it from
 * either source. Each public backup or restore call returns an RxJava Completable, so no work
 * happens until someone subscribes. A successful backup or restore stores the current time in
 * seconds. describeLastBackup and isBackupDue read that time and fall back to the install time
 * when none is stored. A restore replaces the database through DatabaseImporter, then invalidates
 * and reloads the router and resets three preference stores.
 */
package app.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import androidx.core.os.LocaleListCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.api.services.drive.Drive;

import app.scheduler.AppRouter;
import app.scheduler.DatabaseImporter;

import transport.DriveBackupClient;
import transport.UriBackupImporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Completable;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.DiscountSettings;
import ru.prideren.data.preferences.RatePreferences;

import app.billing.BillingUtils;

import app.resources.StringResources;

public class BackupManager {
    private final Context context;
    private final AppRouter router;
    private final AppSettingsPreferences settingsPreferences;
    private final RatePreferences ratePreferences;
    private final DiscountSettings discountSettings;
    private final UriBackupImporter uriImporter;
    private final AppPreferences preferences;
    private final DriveBackupClient driveClient;

    BackupManager(Context context, AppRouter router, AppSettingsPreferences settingsPreferences,
                  RatePreferences ratePreferences, DiscountSettings discountSettings,
                  AppPreferences preferences) {
        this.context = context;
        this.router = router;
        this.settingsPreferences = settingsPreferences;
        this.ratePreferences = ratePreferences;
        this.discountSettings = discountSettings;
        this.uriImporter = new UriBackupImporter(context);
        this.preferences = preferences;
        this.driveClient = new DriveBackupClient();
    }

    /**
     * Opens a new stream on every call, and the caller owns it and must close it. FileInputStream
     * throws FileNotFoundException if the database file does not exist.
     */
    private FileInputStream openDatabaseStream() throws Exception {
        File dbFile = context.getDatabasePath("english-words-db");

        return new FileInputStream(dbFile);
    }

    private void uploadToDrive(Drive service) throws Exception {
        InputStream src = openDatabaseStream();
        try {
            driveClient.upload(src, service);
        } finally {
            src.close();
        }
        // Runs only after the upload returned and the stream was closed. An exception from upload
        // skips it, so a failed backup does not reset the reminder clock.
        markBackupTime();
    }

    private void writeToUri(Uri uri) throws Exception {
        InputStream src = openDatabaseStream();
        try {
            uriImporter.write(src, uri);
        } finally {
            src.close();
        }
        markBackupTime();
    }

    private void importFromDrive(Drive drive) throws Exception {
        // Only the stream in the pair's second element is used; the first element is ignored.
        Pair<?, InputStream> fileInfo = driveClient.download(drive);

        try {
            restoreStream(fileInfo.second);
            // Inside the try, after restoreStream, so the time is recorded only when the import
            // succeeded, while the finally still closes the download stream.
            markBackupTime();
        } finally {
            fileInfo.second.close();
        }
    }

    private void importFromUri(Uri uri) throws Exception {
        InputStream isProbe = context.getContentResolver().openInputStream(uri);
        byte[] buffer = new byte[1];

        //Make sure the backup file is not empty
        if (isProbe == null || isProbe.read(buffer, 0, buffer.length) != 1) {
            if (isProbe != null) {
                isProbe.close();
            }

            throw new Exception("Empty backup file");
        }

        isProbe.close();
        // Reopened because the probe already consumed the first byte, and importing from that
        // stream would lose it.
        isProbe = context.getContentResolver().openInputStream(uri);

        try {
            if (isProbe == null) {
                throw new Exception("Could not open backup file for reading");
            }

            restoreStream(isProbe);
            markBackupTime();
        } finally {
            if (isProbe != null) {
                isProbe.close();
            }
        }
    }

    /**
     * The order matters: the database is replaced first, then the router is invalidated and
     * reloaded so it sees the new data, then preferences are reset. An IOException from the import
     * skips every later step.
     */
    private void restoreStream(InputStream src) throws IOException {
        DatabaseImporter.importDatabase(context, src);
        router.invalidate();
        router.reload();
        settingsPreferences.reset();
        ratePreferences.reset();
        discountSettings.reset();
    }

    private void markBackupTime() {
        // Stored in seconds, not milliseconds: 1,700,000,123,456 ms becomes 1,700,000,123.
        preferences.setLastBackupRestoreTs(System.currentTimeMillis() / 1000L);
    }

    public Completable backupToGoogleDrive(Drive drive) {
        // fromAction defers the upload until subscription and turns any thrown exception into
        // onError. Each new subscription repeats the whole upload.
        return Completable.fromAction(() -> uploadToDrive(drive));
    }

    public Completable backupToFile(Uri uri) {
        return Completable.fromAction(() -> writeToUri(uri));
    }

    public String describeLastBackup(Activity activity) {
        // The stored value is in seconds, so the install-time fallback is divided by 1000 to
        // match.
        Long backupTs = preferences.getLastBackupRestoreTs();

        if (backupTs == null) {
            backupTs = BillingUtils.getInstallTimeMillis(context) / 1000L;
        }

        LocaleListCompat selectedLocales = settingsPreferences.getAppLocale().toLocaleList();
        Locale locale;

        // Uses the first app-selected locale, or the device default when the app has none set.
        if (selectedLocales.isEmpty()) {
            locale = Locale.getDefault();
        } else {
            locale = selectedLocales.get(0);
        }

        // Seconds are multiplied back to milliseconds for Date, and the date is formatted in the
        // LONG style of the chosen locale.
        Date backupDate = new Date(backupTs * 1000L);
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG, locale);

        return activity.getString(StringResources.settings_backup_warning_last_date, format.format(backupDate));
    }

    public Completable restoreFromGoogleDrive(Drive service) {
        return Completable.fromAction(() -> importFromDrive(service));
    }

    public Completable restoreFromFile(Uri uri) {
        return Completable.fromAction(() -> importFromUri(uri));
    }

    /**
     * Drive is reached with a Google account, which needs Google's services on the device.
     */
    public boolean isSignInAvailable() {
        return BillingUtils.isDriveAvailable(context);
    }

    /**
     * The Google sign-in screen for Drive, as an intent: URI (Intent.parseUri opens it).
     */
    public String getSignInUrl(Activity activity) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();
        // URI_INTENT_SCHEME serialises the sign-in intent, extras included, into an "intent:"
        // string.
        return GoogleSignIn.getClient(activity, options).getSignInIntent().toUri(Intent.URI_INTENT_SCHEME);
    }

    /**
     * Due when more than one period has passed since the last backup or restore, or since install
     * if there was none. For WEEKLY (604,800 s), with last 1,000,000 and now 1,700,000, the gap is
     * 700,000 > 604,800, so it returns true.
     */
    public boolean isBackupDue() {
        Long lastBackupTs = preferences.getLastBackupRestoreTs();

        if (lastBackupTs == null) {
            lastBackupTs = BillingUtils.getInstallTimeMillis(context) / 1000L;
        }

        long secs = 0;

        // A period not matched by any case leaves secs at 0, so the check becomes true once any
        // second has passed.
        switch (settingsPreferences.getReminderPeriod()) {
            case WEEKLY:
                secs = 60 * 60 * 24 * 7; //One week
                break;
            case MONTHLY:
                // A month is taken as 30 days, which is 2,592,000 seconds.
                secs = 60 * 60 * 24 * 30; //One month
                break;
            case NEVER:
                return false;
        }

        long nowTs = System.currentTimeMillis() / 1000L;
        return nowTs - lastBackupTs > secs;
    }
}
