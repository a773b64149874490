package app.di;

import android.content.Context;

import ads.AdsPreferences;

import analytics.Analytics;

import app.availability.FeatureAvailability;
import app.availability.FeatureAvailabilityFactory;
import app.factory.AccountPreferencesFactory;
import app.factory.AppPreferencesFactory;
import app.factory.LocationPreferencesFactory;
import app.factory.NotificationPreferencesFactory;
import app.factory.PreferenceStoreFactory;
import app.factory.PurchasePreferencesFactory;
import app.factory.SessionPreferencesFactory;
import app.factory.SettingsPreferencesFactory;
import app.mvp.MvpActivityInjector;
import app.mvp.MvpFragmentInjector;
import app.scheduler.AppRouter;
import app.startmenu.PremiumOfferPresenter_Factory;
import app.startmenu.StartMenuFragment;
import app.startmenu.StartMenuFragment_MembersInjector;
import app.ui.CrashReporter;
import app.ui.CrashReporterFactory;

import categories.CategoriesFragment;
import categories.CategoriesFragment_MembersInjector;
import categories.CategoriesPresenter_Factory;

import config.AppConfig;
import config.AppConfigFactory;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import purchase.PurchaseSource;

import retrofit2.Retrofit;

import ru.prideren.data.UpdateDiscountWorker;
import ru.prideren.data.UpdateDiscountWorker_MembersInjector;
import ru.prideren.data.api.account.AccountService;
import ru.prideren.data.api.android.GooglePlayService;
import ru.prideren.data.api.config.RemoteConfigService;
import ru.prideren.data.api.misc.MiscService;
import ru.prideren.data.api.premium.PremiumService;
import ru.prideren.data.preferences.AccountPreferences;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.preferences.BrowseFlashcardsSetupPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsSetupPreferencesFactory;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferences;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferencesFactory;
import ru.prideren.data.preferences.NotificationPreferences;
import ru.prideren.data.preferences.PurchasePreferences;
import ru.prideren.data.preferences.RatePreferences;
import ru.prideren.data.preferences.RunningPreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.AppSettings;
import ru.prideren.data.repository.AppSettingsFactory;
import ru.prideren.data.repository.BillingProductRepository;
import ru.prideren.data.repository.BillingProductRepositoryFactory;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.EnglishWordsApp_MembersInjector;
import ru.prideren.englishwords.Notifier;
import ru.prideren.englishwords.WordsToReviseReceiver;
import ru.prideren.englishwords.WordsToReviseReceiver_MembersInjector;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.main.MainActivityMembersInjector;
import ru.prideren.englishwords.main.MainPresenterFactory;
import ru.prideren.englishwords.mvp.BaseMvpActivityMembersInjector;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesActivity;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesMembersInjector;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesPresenterFactory;
import ru.prideren.englishwords.onboarding.goal.OnboardingGoalActivity;
import ru.prideren.englishwords.onboarding.goal.OnboardingGoalActivity_MembersInjector;
import ru.prideren.englishwords.splash.SplashActivity;
import ru.prideren.englishwords.splash.SplashPresenterFactory;
import ru.prideren.englishwords.word.StudyStateMessages;

/**
 * The app's component, written by hand in the shape Dagger gives a generated one: the factories
 * and member injectors of the tree, joined. Every object that holds state (the HTTP client and
 * Retrofit, the database router, repositories, billing, remote config, preferences, the analytics
 * trackers) is made once, on first use, and shared; presenters are new for each screen.
 */
public final class AppComponent2 implements AppComponent {

    private final Provider<Context> contextProvider;
    private final Provider<SettingsPreferences> settingsPreferencesProvider;
    private final Provider<AppRouter> appRouterProvider;
    private final Provider<AppSettings> appSettingsProvider;
    private final Provider<AppPreferences> appPreferencesProvider;
    private final Provider<AppPreferences2> appPreferences2Provider;
    private final Provider<RatePreferences> ratePreferencesProvider;
    private final Provider<PurchasePreferences> purchasePreferencesProvider;
    private final Provider<RunningPreferences> runningPreferencesProvider;
    private final Provider<NotificationPreferences> notificationPreferencesProvider;
    private final Provider<AccountPreferences> accountPreferencesProvider;
    private final Provider<BrowseFlashcardsSetupPreferences> browseFlashcardsSetupPreferencesProvider;
    private final Provider<BrowseFlashcardsStatePreferences> browseFlashcardsStatePreferencesProvider;
    private final Provider<AccountRepository> accountRepositoryProvider;
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<AccountService> accountServiceProvider;
    private final Provider<GooglePlayService> googlePlayServiceProvider;
    private final Provider<PremiumService> premiumServiceProvider;
    private final Provider<MiscService> miscServiceProvider;
    private final Provider<RemoteConfigService> remoteConfigServiceProvider;
    private final Provider<RemoteConfigStorage> remoteConfigStorageProvider;
    private final Provider<AppConfig> appConfigProvider;
    private final Provider<BillingProductRepository> billingProductRepositoryProvider;
    private final Provider<ProductRepository> productRepositoryProvider;
    private final Provider<PurchaseSource> purchaseSourceProvider;
    private final Provider<Analytics> analyticsProvider;
    private final Provider<offers.Analytics> offersProvider;
    private final Provider<CategoriesRepository> categoriesRepositoryProvider;
    private final Provider<CrashReporter> crashReporterProvider;
    private final Provider<AdsPreferences> adsPreferencesProvider;
    private final Provider<FeatureAvailability> featureAvailabilityProvider;
    private final Provider<StudyStateMessages> studyStateMessagesProvider;
    private final Provider<Notifier> notifierProvider;

    private AppComponent2(ApiModule apiModule) {
        contextProvider = single(ContextFactory.create(apiModule));
        settingsPreferencesProvider = single(PreferenceStoreFactory.create(contextProvider));
        appRouterProvider = single(() -> new AppRouter(contextProvider.get()));
        appSettingsProvider = single(AppSettingsFactory.create(appRouterProvider));
        appPreferencesProvider = single(AppPreferencesFactory.create(settingsPreferencesProvider));
        appPreferences2Provider = single(PurchasePreferencesFactory.create(settingsPreferencesProvider, appSettingsProvider));
        ratePreferencesProvider = single(SettingsPreferencesFactory.create(settingsPreferencesProvider, appSettingsProvider));
        purchasePreferencesProvider = single(SessionPreferencesFactory.create(settingsPreferencesProvider));
        runningPreferencesProvider = single(LocationPreferencesFactory.create(settingsPreferencesProvider));
        notificationPreferencesProvider = single(NotificationPreferencesFactory.create(settingsPreferencesProvider));
        accountPreferencesProvider = single(AccountPreferencesFactory.create(settingsPreferencesProvider));
        browseFlashcardsSetupPreferencesProvider = single(new BrowseFlashcardsSetupPreferencesFactory(settingsPreferencesProvider));
        browseFlashcardsStatePreferencesProvider = single(BrowseFlashcardsStatePreferencesFactory.create(settingsPreferencesProvider));

        // The account repository and the HTTP client need each other (the client sends the
        // account's token), so the repository gets the account service through a provider.
        DelegateFactory<AccountService> accountService = new DelegateFactory<>();
        accountRepositoryProvider = single(() -> new AccountRepository(accountService,
                accountPreferencesProvider.get(), purchasePreferencesProvider.get()));
        retrofitProvider = single(RetrofitFactory.create(apiModule, accountRepositoryProvider));
        accountServiceProvider = single(AccountServiceFactory.create(apiModule, retrofitProvider));
        DelegateFactory.setDelegate(accountService, accountServiceProvider);
        googlePlayServiceProvider = single(GooglePlayServiceFactory.create(apiModule, retrofitProvider));
        premiumServiceProvider = single(PremiumServiceFactory.create(apiModule, retrofitProvider));
        miscServiceProvider = single(MiscServiceFactory.create(apiModule, retrofitProvider));
        remoteConfigServiceProvider = single(RemoteConfigServiceFactory.create(apiModule, retrofitProvider));
        remoteConfigStorageProvider = single(RemoteConfigStorageFactory.create(apiModule, remoteConfigServiceProvider, appPreferencesProvider));
        appConfigProvider = single(AppConfigFactory.create(contextProvider, remoteConfigStorageProvider, accountRepositoryProvider));

        categoriesRepositoryProvider = single(() -> new CategoriesRepository(appRouterProvider.get(), appPreferences2Provider.get()));

        billingProductRepositoryProvider = single(BillingProductRepositoryFactory.create(contextProvider, googlePlayServiceProvider, purchasePreferencesProvider));
        productRepositoryProvider = single(ProductRepositoryFactory.create(apiModule, billingProductRepositoryProvider));
        purchaseSourceProvider = single(() -> new PurchaseSource(accountRepositoryProvider.get(), purchasePreferencesProvider.get()));
        analyticsProvider = single(() -> new Analytics(productRepositoryProvider.get(), purchaseSourceProvider.get(),
                accountRepositoryProvider.get(), categoriesRepositoryProvider.get()));
        offersProvider = single(() -> new offers.Analytics(productRepositoryProvider.get(), premiumServiceProvider.get(),
                appConfigProvider.get()));

        crashReporterProvider = single(CrashReporterFactory.create());
        adsPreferencesProvider = single(AdsPreferences::new);
        featureAvailabilityProvider = single(FeatureAvailabilityFactory.create(analyticsProvider, appPreferencesProvider, appConfigProvider));
        studyStateMessagesProvider = single(() -> new StudyStateMessages(contextProvider.get()));
        notifierProvider = single(() -> new Notifier(contextProvider.get()));
    }

    public static Builder builder() {
        return new Builder();
    }

    private static <T> Provider<T> single(Provider<T> provider) {
        return DoubleCheck.provider(provider);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
        new MainActivityMembersInjector(adsPreferencesProvider, ratePreferencesProvider, appConfigProvider,
                remoteConfigStorageProvider, appPreferences2Provider).injectMembers(mainActivity);
        BaseMvpActivityMembersInjector.injectPresenter(mainActivity, MainPresenterFactory.create(analyticsProvider));
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
        BaseMvpActivityMembersInjector.injectPresenter(splashActivity, SplashPresenterFactory.create(
                appRouterProvider, appPreferences2Provider, categoriesRepositoryProvider, crashReporterProvider,
                contextProvider, appPreferencesProvider, remoteConfigStorageProvider, adsPreferencesProvider,
                analyticsProvider, miscServiceProvider));
    }

    @Override
    public void injectCategoriesFragment(CategoriesFragment categoriesFragment) {
        new CategoriesFragment_MembersInjector(adsPreferencesProvider, appPreferences2Provider)
                .injectMembers(categoriesFragment);
        MvpActivityInjector.injectPresenterProvider(categoriesFragment,
                CategoriesPresenter_Factory.create(categoriesRepositoryProvider));
    }

    @Override
    public void injectEnglishWordsApp(EnglishWordsApp mainApp) {
        new EnglishWordsApp_MembersInjector(appPreferencesProvider, appPreferences2Provider, appConfigProvider,
                runningPreferencesProvider, crashReporterProvider, adsPreferencesProvider, purchaseSourceProvider,
                accountRepositoryProvider).injectMembers(mainApp);
    }

    @Override
    public void injectWordsToReviseReceiver(WordsToReviseReceiver wordsToReviseReceiver) {
        new WordsToReviseReceiver_MembersInjector(appRouterProvider, categoriesRepositoryProvider::get,
                categoriesRepositoryProvider, notificationPreferencesProvider, appPreferencesProvider,
                adsPreferencesProvider, notifierProvider, appPreferences2Provider, runningPreferencesProvider,
                appConfigProvider, crashReporterProvider).injectMembers(wordsToReviseReceiver);
    }

    @Override
    public void injectOnboardingCategoriesActivity(OnboardingCategoriesActivity onboardingCategoriesActivity) {
        new OnboardingCategoriesMembersInjector(appPreferences2Provider).injectMembers(onboardingCategoriesActivity);
        BaseMvpActivityMembersInjector.injectPresenter(onboardingCategoriesActivity,
                OnboardingCategoriesPresenterFactory.create(categoriesRepositoryProvider, adsPreferencesProvider));
    }

    @Override
    public void injectOnboardingGoalActivity(OnboardingGoalActivity onboardingGoalActivity) {
        new OnboardingGoalActivity_MembersInjector(appPreferences2Provider).injectMembers(onboardingGoalActivity);
    }

    @Override
    public void injectStartMenuFragment(StartMenuFragment startMenuFragment) {
        new StartMenuFragment_MembersInjector(adsPreferencesProvider, browseFlashcardsSetupPreferencesProvider,
                browseFlashcardsStatePreferencesProvider, crashReporterProvider, featureAvailabilityProvider,
                appPreferencesProvider, appConfigProvider, appPreferences2Provider, studyStateMessagesProvider)
                .injectMembers(startMenuFragment);
        MvpFragmentInjector.injectPresenterProvider(startMenuFragment, PremiumOfferPresenter_Factory.create(
                purchaseSourceProvider, appPreferences2Provider, categoriesRepositoryProvider, offersProvider,
                appConfigProvider, crashReporterProvider, appPreferencesProvider));
    }

    @Override
    public void injectUpdateDiscountWorker(UpdateDiscountWorker updateDiscountWorker) {
        new UpdateDiscountWorker_MembersInjector(appPreferencesProvider, offersProvider)
                .injectMembers(updateDiscountWorker);
    }

    public static final class Builder {
        private ApiModule apiModule;

        private Builder() {
        }

        public Builder apiModule(ApiModule apiModule) {
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public AppComponent2 build() {
            Preconditions.checkBuilderRequirement(apiModule, ApiModule.class);
            return new AppComponent2(apiModule);
        }
    }
}
