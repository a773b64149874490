package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prideren.data.api.account.AccountService;
import ru.prideren.data.api.account.SignInResult;
import ru.prideren.data.api.account.SignUpResult;
import ru.prideren.data.preferences.AccountPreferences;
import ru.prideren.data.preferences.PurchasePreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AccountRepository;
import ru.prideren.englishwords.TestApp;

import standin.backend.BackendServer;
import standin.backend.Request;

/**
 * The app's own HTTP client (ApiModule's, with its headers and the account's token) against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiModuleTest {

    private static final String EMAIL = "ann@example.com";

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestApp.backend();
    }

    @Test
    public void signUpConfirmAndSignInSendTheToken() throws Exception {
        Context context = TestApp.app();
        SettingsPreferences settings = new SettingsPreferences(context);
        AccountPreferences session = new AccountPreferences(settings);
        ApiModule module = new ApiModule(context);
        AccountService[] service = new AccountService[1];
        AccountRepository account = new AccountRepository(() -> service[0], session, new PurchasePreferences(settings));
        service[0] = module.provideAccountService(module.provideRetrofit(account));

        SignUpResult signUp = service[0].signUp(EMAIL, "secret1", "eng", "cs_en", "ces").blockingGet().requireData();
        Request sent = last("account/sign_up");
        assertEquals("cs_en", sent.header("X-App-Flavor"));
        assertEquals("lexica_android", sent.header("User-Agent"));

        account.confirmEmail(signUp.getUserId(), EMAIL, backend.confirmationCode(EMAIL)).blockingAwait();
        assertTrue(account.isSignedIn());
        account.clearAccount().blockingAwait();

        SignInResult signIn = service[0].signIn(EMAIL, "secret1", "eng").blockingGet().requireData();
        session.setRewordAccessToken(signIn.getAccessToken());
        account.loadAccountInfo().blockingGet();
        assertEquals("Bearer " + signIn.getAccessToken(), last("account/plan").header("Authorization"));

        try {
            service[0].signIn(EMAIL, "wrong", "eng").blockingGet().requireData();
            fail("a wrong password signed in");
        } catch (Exception e) {
            assertEquals("Wrong e-mail or password", e.getMessage());
        }
    }

    private static Request last(String path) {
        List<Request> requests = backend.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(path)) {
                return requests.get(i);
            }
        }
        throw new AssertionError("no request to " + path);
    }
}
