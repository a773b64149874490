/*
 * Checks that requests sent through the Retrofit client built by ApiModule carry the app's fixed
 * headers and the signed-in account's bearer token. The test signs up, confirms the e-mail with
 * the code the backend recorded and loads account info. It then inspects the newest request the
 * backend saw on the plan path.
 */
package app.di;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.prideren.data.api.account.AccountService;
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
    public void requestsCarryTheAppHeadersAndTheAccountsToken() {
        Context context = TestApp.app();
        SettingsPreferences settings = new SettingsPreferences(context);
        ApiModule module = new ApiModule(context);
        // A one-element array breaks a cycle: the repository needs a service supplier, while the
        // service is built from a Retrofit that needs the repository; the supplier reads the slot
        // only when called, after it is filled.
        AccountService[] service = new AccountService[1];
        AccountRepository account = new AccountRepository(() -> service[0], new AccountPreferences(settings),
                new PurchasePreferences(settings));
        service[0] = module.provideAccountService(module.provideRetrofit(account));

        // Each call blocks, so confirmation has finished before loadAccountInfo sends the request
        // checked below.
        SignUpResult signUp = account.signUp(EMAIL, "secret1").blockingGet();
        account.confirmEmail(signUp.getUserId(), EMAIL, backend.confirmationCode(EMAIL)).blockingAwait();
        account.loadAccountInfo().blockingGet();

        Request sent = last("account/plan");
        assertEquals("cs_en", sent.header("X-App-Flavor"));
        assertEquals("lexica_android", sent.header("User-Agent"));
        // The header must carry the very token the repository holds after confirmation.
        assertEquals("Bearer " + account.getAccessToken(), sent.header("Authorization"));
    }

    /**
     * Scans from the newest request backwards, so earlier requests to the same path are ignored;
     * if nothing matches, the test fails.
     */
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
