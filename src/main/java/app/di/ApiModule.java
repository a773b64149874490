/*
 * Builds the network stack for the server API. provideRetrofit makes an OkHttp client with two
 * network interceptors, one adding app and locale headers and one adding the access token. It
 * wraps that client in a Retrofit that parses bodies with Gson and lets service methods return
 * RxJava 2 types. The provide*Service methods turn that Retrofit into interface implementations.
 * The only state is a language-adjusted Context, which getContext hands out and the header
 * interceptor reads on every request.
 */
package app.di;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.prideren.data.api.account.AccountService;
import ru.prideren.data.api.android.GooglePlayService;
import ru.prideren.data.api.config.RemoteConfigService;
import ru.prideren.data.api.misc.MiscService;
import ru.prideren.data.api.premium.PremiumService;
import ru.prideren.data.api.word.WordService;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.BillingProductRepository;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;
import ru.prideren.data.repository.remote_config.RemoteConfigStorageFactory;

import app.billing.BillingUtils;

public class ApiModule {
    /**
     * The system property that, when set, replaces the server's base URL (tests and the start
     * command point it at the backend stand-in). It must end in "/".
     */
    public static final String BASE_URL_PROPERTY = "englishwords.api.baseUrl";

    /**
     * Set once, to what ContextCompat.getContextForLanguage returns rather than the context passed
     * in; getContext and addAppHeaders both use this adjusted one.
     */
    private final Context context;

    public ApiModule(Context context) {
        this.context = ContextCompat.getContextForLanguage(context);
    }

    public AccountService provideAccountService(Retrofit retrofit) {
        return retrofit.create(AccountService.class);
    }

    /**
     * Rebuilds the request with fixed app identifiers plus values read per call; header() replaces
     * any same-named header already present. Install time goes from milliseconds to whole seconds
     * (123_456 ms gives "123"). The raw offset ignores daylight saving and goes from milliseconds
     * to seconds (UTC+3 gives 10_800_000 / 1000 = "10800").
     */
    private Response addAppHeaders(Locale loc, Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder requestBuilder = original.newBuilder()
                .header("User-Agent", "lexica_android")
                .header("X-App-Version", BillingUtils.getAppVersion(context))
                .header("X-App-Flavor", "cs_en")
                .header("X-App-Store", "google_play")
                .header("X-App-Install-Ts", String.valueOf(BillingUtils.getInstallTimeMillis(context) / 1000L))
                .header("X-Country-Code", loc.getCountry())
                .header("X-Language-Code", loc.getISO3Language())
                .header("X-Timezone-Offset", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Reads the token on each request, so a new token applies without rebuilding the client. A
     * null or empty token sends the request untouched. Otherwise addHeader appends "Bearer " plus
     * the token, keeping any Authorization header the request already had.
     */
    private static Response addAuthHeader(AccountRepository tokenProvider, Interceptor.Chain chain) throws IOException {
        String token = tokenProvider.getAccessToken();
        Response response;
        if (!TextUtils.isEmpty(token)) {
            Request request = chain.request().newBuilder().addHeader("Authorization", "Bearer " + token).build();
            response = chain.proceed(request);
        } else {
            response = chain.proceed(chain.request());
        }

        return response;
    }

    public GooglePlayService provideGooglePlayService(Retrofit retrofit) {
        return retrofit.create(GooglePlayService.class);
    }

    public Context getContext() {
        return context;
    }

    public MiscService provideMiscService(Retrofit retrofit) {
        return retrofit.create(MiscService.class);
    }

    public PremiumService providePremiumService(Retrofit retrofit) {
        return retrofit.create(PremiumService.class);
    }

    /**
     * Returns the very object it is given, typed as the ProductRepository interface; no wrapper is
     * made.
     */
    public ProductRepository provideProductRepository(BillingProductRepository billingProductRepository) {
        return billingProductRepository;
    }

    public RemoteConfigService provideRemoteConfigService(Retrofit retrofit) {
        return retrofit.create(RemoteConfigService.class);
    }

    /**
     * Calls the data-layer RemoteConfigStorageFactory imported above, not the same-named class in
     * this package.
     */
    public RemoteConfigStorage provideRemoteConfigStorage(RemoteConfigService service, AppPreferences preferences) {
        return RemoteConfigStorageFactory.create(service, preferences);
    }

    public Retrofit provideRetrofit(AccountRepository tokenProvider) {
        // Captured once, so every request through this Retrofit carries the default locale from
        // build time, even if the default changes later.
        final Locale loc = Locale.getDefault();
        // Each call builds a new client. Network interceptors run in the order added, app headers
        // then auth, and both see each network request, including redirects. Write timeout stays
        // at the OkHttp default.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(chain -> addAppHeaders(loc, chain))
                .addNetworkInterceptor(chain -> addAuthHeader(tokenProvider, chain)).build();
        // The system property overrides the built-in URL; Retrofit throws IllegalArgumentException
        // while building if the URL's path lacks the trailing "/".
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://lexica.example/api/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }

    public WordService provideWordService(Retrofit retrofit) {
        return retrofit.create(WordService.class);
    }
}
