package ru.prideren.data.repository;

import android.text.TextUtils;

import account.AccountInfo;

import app.ui.WordTextUtils;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Locale;

import javax.inject.Provider;

import premium.PremiumPlan;

import retrofit2.Response;

import ru.prideren.data.api.ServerResponse;
import ru.prideren.data.api.account.AccountService;
import ru.prideren.data.api.account.ConfirmEmailResult;
import ru.prideren.data.api.account.PlanResult;
import ru.prideren.data.api.account.ResendEmailConfirmationCodeResult;
import ru.prideren.data.api.account.SignInResult;
import ru.prideren.data.api.account.SignInWithGoogleResult;
import ru.prideren.data.api.account.SignUpResult;
import ru.prideren.data.preferences.AccountPreferences;
import ru.prideren.data.preferences.PurchasePreferences;

/**
 * The user's account on the app server: the session kept in preferences (access token, user id,
 * e-mail) and the account calls that change it. The plan the server reports is kept with the
 * purchases, where it counts as premium.
 *
 * The service comes through a Provider because the HTTP client that makes it asks this class for
 * the access token.
 */
public class AccountRepository {

    private static final String FLAVOR = "cs_en";

    private final Provider<AccountService> serviceProvider;
    private final AccountPreferences preferences;
    private final PurchasePreferences purchasePreferences;

    public AccountRepository(Provider<AccountService> serviceProvider, AccountPreferences preferences,
                             PurchasePreferences purchasePreferences) {
        this.serviceProvider = serviceProvider;
        this.preferences = preferences;
        this.purchasePreferences = purchasePreferences;
    }

    /**
     * Null when signed out.
     */
    public String getAccessToken() {
        return preferences.getRewordAccessToken();
    }

    /**
     * Null when no account has signed in.
     */
    public String getUserId() {
        return preferences.getUserId();
    }

    public boolean isSignedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public AccountInfo getAccount() {
        return new AccountInfo(preferences.getUserEmail(), purchasePreferences.getServerPremiumPlan());
    }

    /**
     * Asks the server for the account's plan and keeps it. Needs a signed-in account.
     */
    public Single<AccountInfo> loadAccountInfo() {
        return Single.fromCallable(this::fetchPlan)
                .map(this::savePlan);
    }

    /**
     * Signs in with e-mail and password. An account whose e-mail is not confirmed yet gets no
     * access token, and then nothing is kept.
     */
    public Single<SignInResult> signIn(String email, String password) {
        return serviceProvider.get()
                .signIn(email, password, getUiLanguage())
                .map(ServerResponse::requireData)
                .map(this::saveEmailSession);
    }

    /**
     * Creates an account; the server mails a code that confirmEmail takes.
     */
    public Single<SignUpResult> signUp(String email, String password) {
        return serviceProvider.get()
                .signUp(email, password, getUiLanguage(), FLAVOR, WordTextUtils.getNativeLanguage())
                .map(ServerResponse::requireData);
    }

    /**
     * Signs in with a Google id token; password links the Google account to an existing password
     * account with the same e-mail. Without an access token in the result nothing is kept.
     */
    public Single<SignInWithGoogleResult> signInWithGoogle(String idToken, String password) {
        return serviceProvider.get()
                .signInWithGoogle(FLAVOR, idToken, getUiLanguage(), WordTextUtils.getNativeLanguage(), password)
                .map(ServerResponse::requireData)
                .map(this::saveGoogleSession);
    }

    /**
     * A confirmed e-mail signs the account in.
     */
    public Completable confirmEmail(long userId, String email, String code) {
        return serviceProvider.get()
                .confirmEmail(userId, code, getUiLanguage())
                .map(ServerResponse::requireData)
                .doOnSuccess(this::saveConfirmedSession)
                .ignoreElement();
    }

    public Single<ResendEmailConfirmationCodeResult> resendEmailConfirmationCode(long userId) {
        return serviceProvider.get()
                .resendEmailConfirmationCode(userId, getUiLanguage())
                .map(ServerResponse::requireData);
    }

    /**
     * The server mails a link to set a new password.
     */
    public Completable resetPassword(String email) {
        return serviceProvider.get()
                .sendPasswordResetLink(email, getUiLanguage())
                .map(ServerResponse::requireData)
                .ignoreElement();
    }

    /**
     * Deletes the account on the server, then forgets it here.
     */
    public Completable deleteAccount() {
        return serviceProvider.get()
                .deleteAccount(getUiLanguage())
                .map(ServerResponse::requireData)
                .ignoreElement()
                .andThen(clearAccount());
    }

    /**
     * Forgets the account here (signs out); the account stays on the server.
     */
    public Completable clearAccount() {
        return Completable.fromAction(this::clearSession);
    }

    private PlanResult fetchPlan() throws Exception {
        Response<ServerResponse<PlanResult>> response = serviceProvider.get().getPlan(FLAVOR).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new Exception("Account plan request failed: HTTP " + response.code());
        }
        return response.body().requireData();
    }

    private AccountInfo savePlan(PlanResult result) {
        PremiumPlan plan = PremiumPlan.fromCode(result.getPlan(), PremiumPlan.FREE);
        purchasePreferences.setServerPremiumPlan(plan);
        return new AccountInfo(preferences.getUserEmail(), plan);
    }

    private SignInWithGoogleResult saveGoogleSession(SignInWithGoogleResult result) {
        if (!TextUtils.isEmpty(result.getAccessToken())) {
            saveSession(result.getAccessToken(), result.getUserId(), result.getEmail());
        }
        return result;
    }

    private SignInResult saveEmailSession(SignInResult result) {
        if (!TextUtils.isEmpty(result.getAccessToken())) {
            saveSession(result.getAccessToken(), result.getUserId(), result.getEmail());
        }
        return result;
    }

    private void saveConfirmedSession(ConfirmEmailResult result) {
        saveSession(result.getAccessToken(), result.getUserId(), result.getEmail());
    }

    private void saveSession(String accessToken, Long userId, String email) {
        preferences.setRewordAccessToken(accessToken);
        preferences.setUserId(userId != null ? String.valueOf(userId) : null);
        preferences.setUserEmail(email);
    }

    private void clearSession() {
        preferences.setRewordAccessToken(null);
        preferences.setUserId(null);
        preferences.setUserEmail(null);
        purchasePreferences.setServerPremiumPlan(PremiumPlan.FREE);
    }

    private static String getUiLanguage() {
        return Locale.getDefault().getISO3Language();
    }
}
