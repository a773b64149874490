/*
 * Wraps the Google User Messaging Platform consent flow for one Activity. requestConsent refreshes
 * consent information and then, unless consent is already obtained or not required, loads and
 * shows the consent form and reports through ConsentCallback. showPrivacyOptionsForm runs a
 * similar refresh, load and show chain but reports to a dismissal listener. Each step runs inside
 * the SDK callback of the previous one, so results arrive later. The requestInProgress flag is set
 * when a request starts and is cleared on each of the three failure paths.
 */
package ru.prideren.englishwords.ads;

import android.app.Activity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Helper class for managing consent form.
 */

public class ConsentManager {

    /**
     * canRequestAds is true only when the form was shown and closed without error; error is null
     * both on success and when no form was needed.
     */
    public interface ConsentCallback {
        void onResult(boolean canRequestAds, FormError error);
    }

    private final Activity activity;
    private final ConsentInformation consentInformation;
    private final ConsentRequestParameters requestParameters;
    /**
     * Set by requestConsent and reset to false only in the failure handlers; RewardedAdPresenter
     * reads it through isRequestInProgress.
     */
    private boolean requestInProgress = false;

    public ConsentManager(Activity activity) {
        this.activity = activity;
        // Fetched once per manager and shared by both flows, so the status it reports reflects the
        // most recent update.
        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentDebugSettings.Builder debugBuilder = new ConsentDebugSettings.Builder(activity);
        // Built once with default debug settings and reused for every consent info update.
        this.requestParameters = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugBuilder.build())
                .build();
    }

    /** Whether consent has been obtained or is not required. */
    public boolean isConsentObtained() {
        // Any other status, such as REQUIRED or UNKNOWN, gives false.
        return consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED
                || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }

    /** Requests a consent info update and shows the consent form if consent is not obtained yet. */
    public void requestConsent(final ConsentCallback callback) {
        requestInProgress = true;
        consentInformation.requestConsentInfoUpdate(
                activity,
                requestParameters,
                () -> loadConsentForm(callback),
                (formError) -> onConsentInfoUpdateFailed(callback, formError));
    }

    public int getConsentStatus() {
        return consentInformation.getConsentStatus();
    }

    public boolean isRequestInProgress() {
        return requestInProgress;
    }

    /**
     * Uses the activity argument, not the stored one, for both the update and the form; an update
     * error reaches the listener as a dismissal carrying that error.
     */
    public void showPrivacyOptionsForm(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        consentInformation.requestConsentInfoUpdate(
                activity,
                requestParameters,
                () -> loadAndShowForm(activity, listener),
                listener::onConsentFormDismissed);
    }

    private void loadAndShowForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // When no form is available, the listener is never called.
        if (consentInformation.isConsentFormAvailable()) {
            UserMessagingPlatform.loadConsentForm(
                    activity,
                    consentForm -> showForm(activity, listener, consentForm),
                    listener::onConsentFormDismissed);
        }
    }

    private static void showForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener,
                                 ConsentForm consentForm) {
        consentForm.show(activity, listener);
    }

    private void onConsentInfoUpdateFailed(ConsentCallback callback, FormError formError) {
        requestInProgress = false;
        callback.onResult(false, formError);
    }

    private void loadConsentForm(ConsentCallback callback) {
        // Consent obtained or not required: reports false with no error and skips the form, so a
        // caller that checks the error and the status, as RewardedAdPresenter does, still goes on.
        if (isConsentObtained()) {
            callback.onResult(false, null);
            return;
        }
        UserMessagingPlatform.loadConsentForm(
                activity,
                consentForm -> showConsentForm(callback, consentForm),
                (formError) -> onConsentFormLoadFailed(callback, formError));
    }

    private void onConsentFormLoadFailed(ConsentCallback callback, FormError formError) {
        requestInProgress = false;
        callback.onResult(false, formError);
    }

    private void showConsentForm(ConsentCallback callback, ConsentForm consentForm) {
        consentForm.show(
                activity, (formError) -> onConsentFormShown(callback, formError));
    }

    private void onConsentFormShown(ConsentCallback callback, FormError formError) {
        // A null error means the form was shown and closed normally; requestInProgress stays true
        // in this case.
        if (formError == null) {
            callback.onResult(true, null);
        } else {
            requestInProgress = false;
            callback.onResult(false, formError);
        }
    }
}
