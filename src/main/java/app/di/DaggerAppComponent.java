/*
 * Builds the whole object graph in the constructor as lazy providers, each wrapped by single, so
 * the first get creates an object and later gets return the same one; nothing is made until a
 * screen or service asks. Each inject method then runs a member injector for one Android class,
 * filling its fields from those shared providers, and for presenter screens also hands over a
 * presenter factory. The one cycle, from the account repository to the HTTP client to the account
 * service and back, is closed with a DelegateFactory. A Builder with an ApiModule is the only way
 * in.
 */
package app.di;

import android.content.Context;

import ads.AdsPreferences;

import analytics.Analytics;

import app.availability.FeatureAvailability;
import app.backup.BackupManager;
import app.backup.BackupManagerFactory;
import app.backup2.BackupPresenterFactory;
import app.backup2.BackupScreen;
import app.backup2.BackupScreen_MembersInjector;
import app.availability.FeatureAvailabilityFactory;
import app.factory.AccountPreferencesFactory;
import app.factory.AppPreferencesFactory;
import app.factory.DiscountPreferencesFactory;
import app.factory.LocationPreferencesFactory;
import app.factory.NotificationPreferencesFactory;
import app.factory.PreferenceStoreFactory;
import app.factory.PurchasePreferencesFactory;
import app.factory.SessionPreferencesFactory;
import app.factory.SettingsPreferencesFactory;
import app.mvp.MvpActivityInjector;
import app.mvp.MvpFragmentInjector;
import app.scheduler.AppRouter;
import app.sheet.BackupRestoreDialog;
import app.sheet.BackupRestoreDialogInjector;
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
import ru.prideren.data.api.word.WordService;
import ru.prideren.data.preferences.AccountPreferences;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsSetupPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsSetupPreferencesFactory;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferences;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferencesFactory;
import ru.prideren.data.preferences.DiscountSettings;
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
import ru.prideren.englishwords.account.ConfirmEmailActivity;
import ru.prideren.englishwords.account.ConfirmEmailPresenterFactory;
import ru.prideren.englishwords.account.EnterPasswordToLinkAccountsActivity;
import ru.prideren.englishwords.account.EnterPasswordToLinkAccountsPresenter;
import ru.prideren.englishwords.account.ResetPasswordActivity;
import ru.prideren.englishwords.account.ResetPasswordActivity_MembersInjector;
import ru.prideren.englishwords.account.ResetPasswordPresenterFactory;
import ru.prideren.englishwords.account.SignInActivity;
import ru.prideren.englishwords.account.SignInActivity_MembersInjector;
import ru.prideren.englishwords.account.SignInPresenterFactory;
import ru.prideren.englishwords.account.SignUpActivity;
import ru.prideren.englishwords.account.SignUpActivityPresenter;
import ru.prideren.englishwords.account.SignUpActivity_MembersInjector;
import ru.prideren.englishwords.help.HelpActivity;
import ru.prideren.englishwords.help.HelpActivity_MembersInjector;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.main.MainActivityMembersInjector;
import ru.prideren.englishwords.main.MainPresenterFactory;
import ru.prideren.englishwords.mvp.BaseMvpActivityMembersInjector;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesActivity;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesMembersInjector;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesPresenterFactory;
import ru.prideren.englishwords.onboarding.goal.OnboardingGoalActivity;
import ru.prideren.englishwords.onboarding.goal.OnboardingGoalActivity_MembersInjector;
import ru.prideren.englishwords.onboarding.premium.OnboardingPremiumActivity;
import ru.prideren.englishwords.onboarding.premium.OnboardingPremiumActivity_MembersInjector;
import ru.prideren.englishwords.otherlangs.OtherLangsActivity;
import ru.prideren.englishwords.otherlangs.OtherLangsActivity_MembersInjector;
import ru.prideren.englishwords.product.PremiumDialog;
import ru.prideren.englishwords.product.PremiumDialog_MembersInjector;
import ru.prideren.englishwords.product.PremiumPresenterFactory;
import ru.prideren.englishwords.product.ProductActivity;
import ru.prideren.englishwords.product.ProductActivityInjector;
import ru.prideren.englishwords.product.PurchaseFragment;
import ru.prideren.englishwords.product.PurchaseFragment_MembersInjector;
import ru.prideren.englishwords.ads.BannerAd;
import ru.prideren.englishwords.ads.BannerAdMembersInjector;
import ru.prideren.data.preferences.RewardedAdsPreferencesFactory;
import ru.prideren.data.repository.RewardedAdsRepository;
import ru.prideren.data.repository.RewardedAdsRepositoryFactory;
import payments.Payments;
import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsActivity;
import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsActivity_MembersInjector;
import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsPresenter_Factory;
import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsService;
import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsService_MembersInjector;
import ru.prideren.englishwords.browseflashcardssetup.BrowseFlashcardsSetupActivity;
import ru.prideren.englishwords.browseflashcardssetup.BrowseFlashcardsSetupActivity_MembersInjector;
import ru.prideren.englishwords.importing.ApkgImportActivity;
import ru.prideren.englishwords.importing.ApkgImportPresenter;
import ru.prideren.englishwords.importing.CategoryImportActivity;
import ru.prideren.englishwords.importing.CategoryImportActivity_MembersInjector;
import ru.prideren.englishwords.importing.ImportMenuActivity;
import ru.prideren.englishwords.importing.ImportMenuActivity_MembersInjector;
import ru.prideren.englishwords.importing.ImportPresenterFactory;
import ru.prideren.englishwords.importing.ImportSource;
import ru.prideren.englishwords.importing.ImportSourceFactory;
import ru.prideren.data.importing.ApkgReaderFactory;
import ru.prideren.data.importing.RewordCategoryExporterImporterFactory;
import importer.CsvImporter;
import ru.prideren.englishwords.settings.SettingsActivity;
import ru.prideren.englishwords.settings.SettingsActivityMembersInjector;
import ru.prideren.englishwords.settings.SettingsPresenter_Factory;
import ru.prideren.englishwords.splash.SplashActivity;
import ru.prideren.englishwords.splash.SplashPresenterFactory;
import ru.prideren.englishwords.share.ShareActivity;
import ru.prideren.englishwords.share.ShareActivity_MembersInjector;
import ru.prideren.englishwords.word.StudyStateMessages;

import app.stickers.StickerDialog;
import app.stickers.StickerPresenterFactory;

import stickerdata.StickerSource;

import app.sync.AutoSyncPresenterFactory;

import ru.prideren.englishwords.word.ShowcaseInjector;
import ru.prideren.englishwords.word.WordReviewPresenterFactory;
import ru.prideren.englishwords.word.WordShowcase;
import ru.prideren.englishwords.word.WordSwipeFragment;
import ru.prideren.englishwords.word.WordSwipeFragment_MembersInjector;
import ru.prideren.englishwords.word.activity.WordActivity;
import ru.prideren.englishwords.word.activity.WordActivityMembersInjector;

import app.factory.LastGoalDialogPreferencesFactory;
import app.ui.FontHelper;
import app.ui.SpeechPlayer;
import app.ui.SpeechPlayerFactory;
import app.ui.TtsEngineFinderFactory;
import app.ui.WordPictureLoader;
import app.ui.WordPictureLoaderFactory;
import app.word.WordCardViewFactory;
import loaders.WordImageLoaderFactory;
import loaders.WordImageLoaderFactory_MembersInjector;
import picker.PicturePickerDialog;
import picker.PicturePickerDialogMembersInjector;

import queue.Schedulers;

import ru.prideren.data.preferences.LastGoalDialogPreferences;
import ru.prideren.englishwords.addcategory.EditCategoryActivity;
import ru.prideren.englishwords.addcategory.EditCategoryActivity_MembersInjector;
import ru.prideren.englishwords.addword.AddWordPresenterFactory;
import ru.prideren.englishwords.addword.AutotranslateChipsAdapter;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.addword.EditWordActivityMembersInjector;
import ru.prideren.englishwords.ads.AdsInitializer;
import ru.prideren.englishwords.ads.AdsInitializerFactory;
import ru.prideren.englishwords.ads.RewardedAdPresenter;
import ru.prideren.englishwords.ads.RewardedAdPresenterFactory;
import ru.prideren.englishwords.category.CategoryActivity;
import ru.prideren.englishwords.category.CategoryActivity_MembersInjector;
import ru.prideren.englishwords.report.ReportWordMistakeActivity;
import ru.prideren.englishwords.report.ReportWordMistakeActivityMembersInjector;
import ru.prideren.englishwords.report.ReportWordMistakePresenter_Factory;
import ru.prideren.englishwords.search.SearchWordActivity;
import ru.prideren.englishwords.search.SearchWordActivity_MembersInjector;
import ru.prideren.englishwords.selectcategories.SelectCategoriesActivity;
import ru.prideren.englishwords.selectcategories.SelectCategoriesActivityMembersInjector;
import ru.prideren.englishwords.selectcategories.SelectCategoriesPresenter_Factory;

/**
 * The app's component, written by hand in the shape Dagger gives a generated one: the factories
 * and member injectors of the tree, joined. Every object that holds state (the HTTP client and
 * Retrofit, the database router, repositories, billing, remote config, preferences, the analytics
 * trackers) is made once, on first use, and shared; presenters are new for each screen.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Every provider field below is a DoubleCheck wrapper from single, set once in the constructor
     * and read by the inject methods.
     */
    private final Provider<Context> contextProvider;
    private final Provider<SettingsPreferences> settingsPreferencesProvider;
    private final Provider<AppRouter> appRouterProvider;
    private final Provider<AppSettings> appSettingsProvider;
    private final Provider<AppPreferences> appPreferencesProvider;
    private final Provider<AppSettingsPreferences> appSettingsPreferencesProvider;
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
    private final Provider<RewardedAdsRepository> rewardedAdsRepositoryProvider;
    private final Provider<Payments> paymentsProvider;
    private final Provider<FeatureAvailability> featureAvailabilityProvider;
    private final Provider<StudyStateMessages> studyStateMessagesProvider;
    private final Provider<Notifier> notifierProvider;
    private final Provider<StickerSource> stickerSourceProvider;
    private final Provider<SpeechPlayer> speechPlayerProvider;
    private final Provider<FontHelper> fontHelperProvider;
    private final Provider<AdsInitializer> adsInitializerProvider;
    private final Provider<RewardedAdPresenter> rewardedAdPresenterProvider;
    private final Provider<LastGoalDialogPreferences> lastGoalDialogPreferencesProvider;
    private final Provider<Schedulers> schedulersProvider;
    private final Provider<DiscountSettings> discountSettingsProvider;
    private final Provider<BackupManager> backupManagerProvider;
    private final Provider<ImportSource> importSourceProvider;
    private final Provider<WordService> wordServiceProvider;
    private final Provider<WordPictureLoader> wordPictureLoaderProvider;

    /**
     * Only lazy providers are built here; no object is created until the first get on one of them.
     */
    private DaggerAppComponent(ApiModule apiModule) {
        // The Context comes from the ApiModule given to the builder and is the root most other
        // providers start from.
        contextProvider = single(ContextFactory.create(apiModule));
        // The one settings store that most preference classes below are built on.
        settingsPreferencesProvider = single(PreferenceStoreFactory.create(contextProvider));
        // The router gets the context on first use; AppSettings, the categories repository, the
        // backup manager and others share this one instance.
        appRouterProvider = single(() -> new AppRouter(contextProvider.get()));
        appSettingsProvider = single(AppSettingsFactory.create(appRouterProvider));
        appPreferencesProvider = single(AppPreferencesFactory.create(settingsPreferencesProvider));
        // This AppSettingsPreferences comes from PurchasePreferencesFactory over the settings
        // store and AppSettings; most screens below are injected with it.
        appSettingsPreferencesProvider = single(PurchasePreferencesFactory.create(settingsPreferencesProvider, appSettingsProvider));
        // The RatePreferences instance comes from SettingsPreferencesFactory, also over the store
        // and AppSettings.
        ratePreferencesProvider = single(SettingsPreferencesFactory.create(settingsPreferencesProvider, appSettingsProvider));
        // The PurchasePreferences come from SessionPreferencesFactory over the store alone; the
        // account repository, billing and PurchaseSource share this instance.
        purchasePreferencesProvider = single(SessionPreferencesFactory.create(settingsPreferencesProvider));
        // The RunningPreferences come from LocationPreferencesFactory over the store.
        runningPreferencesProvider = single(LocationPreferencesFactory.create(settingsPreferencesProvider));
        notificationPreferencesProvider = single(NotificationPreferencesFactory.create(settingsPreferencesProvider));
        accountPreferencesProvider = single(AccountPreferencesFactory.create(settingsPreferencesProvider));
        // Setup and state of flashcard browsing are two separate instances over the same store.
        browseFlashcardsSetupPreferencesProvider = single(new BrowseFlashcardsSetupPreferencesFactory(settingsPreferencesProvider));
        browseFlashcardsStatePreferencesProvider = single(BrowseFlashcardsStatePreferencesFactory.create(settingsPreferencesProvider));

        // The account repository and the HTTP client need each other (the client sends the
        // account's token), so the repository gets the account service through a provider.
        DelegateFactory<AccountService> accountService = new DelegateFactory<>();
        // The repository receives the DelegateFactory itself, not a service, so it may call get on
        // it only after setDelegate below has run.
        accountRepositoryProvider = single(() -> new AccountRepository(accountService,
                accountPreferencesProvider.get(), purchasePreferencesProvider.get()));
        // Retrofit is built with the account repository provider, which is where the cycle starts.
        retrofitProvider = single(RetrofitFactory.create(apiModule, accountRepositoryProvider));
        accountServiceProvider = single(AccountServiceFactory.create(apiModule, retrofitProvider));
        // Closes the cycle; before this line a get on accountService has no delegate to call, so
        // no provider may be resolved in the constructor before it.
        DelegateFactory.setDelegate(accountService, accountServiceProvider);
        // The Play, premium, misc and remote-config services all share the one Retrofit instance.
        googlePlayServiceProvider = single(GooglePlayServiceFactory.create(apiModule, retrofitProvider));
        premiumServiceProvider = single(PremiumServiceFactory.create(apiModule, retrofitProvider));
        miscServiceProvider = single(MiscServiceFactory.create(apiModule, retrofitProvider));
        remoteConfigServiceProvider = single(RemoteConfigServiceFactory.create(apiModule, retrofitProvider));
        // Remote config is read through its service and stored with the app preferences.
        remoteConfigStorageProvider = single(RemoteConfigStorageFactory.create(apiModule, remoteConfigServiceProvider, appPreferencesProvider));
        // AppConfig combines the context, the remote config storage and the account repository;
        // most screens read it.
        appConfigProvider = single(AppConfigFactory.create(contextProvider, remoteConfigStorageProvider, accountRepositoryProvider));

        // Made by hand from the router, the AppSettingsPreferences, the account repository and the
        // app preferences.
        categoriesRepositoryProvider = single(() -> new CategoriesRepository(appRouterProvider.get(), appSettingsPreferencesProvider.get(),
                accountRepositoryProvider.get(), appPreferencesProvider.get()));

        // The billing repository is built on the context, the Play service and the shared purchase
        // preferences.
        billingProductRepositoryProvider = single(BillingProductRepositoryFactory.create(contextProvider, googlePlayServiceProvider, purchasePreferencesProvider));
        // ProductRepositoryFactory builds the repository the app uses from the ApiModule and the
        // billing repository.
        productRepositoryProvider = single(ProductRepositoryFactory.create(apiModule, billingProductRepositoryProvider));
        // Analytics and every other user get this one instance, so isPremium reads the same
        // subscription state they do.
        purchaseSourceProvider = single(() -> new PurchaseSource(accountRepositoryProvider.get(), purchasePreferencesProvider.get()));
        // Analytics keeps the last loaded totals and summary in fields, so sharing one instance
        // lets every screen read the same numbers through getProgress and getSummary.
        analyticsProvider = single(() -> new Analytics(productRepositoryProvider.get(), purchaseSourceProvider.get(),
                accountRepositoryProvider.get(), categoriesRepositoryProvider.get()));
        // offers.Analytics is a different class with the same simple name, hence the qualified
        // name; it is built on the products, the premium service and the config.
        offersProvider = single(() -> new offers.Analytics(productRepositoryProvider.get(), premiumServiceProvider.get(),
                appConfigProvider.get()));

        // One crash reporter, handed to many screens and presenters below.
        crashReporterProvider = single(CrashReporterFactory.create());
        // One AdsPreferences for the app: trackers added through initTrackers on it reach every
        // screen and service injected with it.
        adsPreferencesProvider = single(AdsPreferences::new);
        // The rewarded-ads preferences provider is not passed through single; it only goes to the
        // repository factory, whose result is cached.
        rewardedAdsRepositoryProvider = single(RewardedAdsRepositoryFactory.create(
                RewardedAdsPreferencesFactory.create(settingsPreferencesProvider)));
        // Payments and StickerSource come from their no-argument constructors.
        paymentsProvider = single(Payments::new);
        // FeatureAvailability is built on Analytics, the app preferences and the config.
        featureAvailabilityProvider = single(FeatureAvailabilityFactory.create(analyticsProvider, appPreferencesProvider, appConfigProvider));
        // The StudyStateMessages instance comes from WordCardViewFactory over the context.
        studyStateMessagesProvider = single(WordCardViewFactory.create(contextProvider));
        // The notifier, the font helper and the ads initializer each need only the context.
        notifierProvider = single(() -> new Notifier(contextProvider.get()));
        stickerSourceProvider = single(StickerSource::new);
        // The TTS engine finder provider made here belongs to the speech player; the settings
        // screen gets its own below.
        speechPlayerProvider = single(SpeechPlayerFactory.create(appSettingsPreferencesProvider,
                TtsEngineFinderFactory.create(contextProvider), categoriesRepositoryProvider, contextProvider,
                crashReporterProvider));
        fontHelperProvider = single(() -> new FontHelper(contextProvider.get()));
        adsInitializerProvider = single(AdsInitializerFactory.create(contextProvider));
        // Unlike the presenters made per screen, this rewarded-ad presenter is cached, so
        // PurchaseFragment and WordSwipeFragment get the same object.
        rewardedAdPresenterProvider = single(RewardedAdPresenterFactory.create(appConfigProvider, adsPreferencesProvider));
        // The last-goal dialog preferences sit on the same settings store as the others.
        lastGoalDialogPreferencesProvider = single(LastGoalDialogPreferencesFactory.create(settingsPreferencesProvider));
        // Schedulers combines the categories repository, the settings, the config and the
        // rewarded-ads repository.
        schedulersProvider = single(() -> new Schedulers(categoriesRepositoryProvider.get(), appSettingsPreferencesProvider.get(),
                appConfigProvider.get(), rewardedAdsRepositoryProvider.get()));
        // The DiscountSettings come from DiscountPreferencesFactory over the store and
        // AppSettings.
        discountSettingsProvider = single(DiscountPreferencesFactory.create(settingsPreferencesProvider, appSettingsProvider));
        // The backup manager gets the router and four preference stores; BackupScreen reads its
        // last-backup text.
        backupManagerProvider = single(BackupManagerFactory.create(contextProvider, appRouterProvider, appSettingsPreferencesProvider,
                ratePreferencesProvider, discountSettingsProvider, appPreferencesProvider));
        // Word requests share the one Retrofit instance too.
        wordServiceProvider = single(WordServiceFactory.create(apiModule, retrofitProvider));
        // One picture loader, shared by the apkg reader and the word screens.
        wordPictureLoaderProvider = single(WordPictureLoaderFactory.create(contextProvider));
        // What is being imported is kept in memory between the import screens.
        importSourceProvider = single(ImportSourceFactory.create(
                RewordCategoryExporterImporterFactory.create(categoriesRepositoryProvider, appSettingsPreferencesProvider, contextProvider),
                () -> new CsvImporter(contextProvider.get(), appSettingsPreferencesProvider.get()),
                ApkgReaderFactory.create(contextProvider, appSettingsPreferencesProvider, wordPictureLoaderProvider)));
    }

    /**
     * The only way to get a component; the builder requires an ApiModule.
     */
    public static Builder builder() {
        return new Builder();
    }

    private static <T> Provider<T> single(Provider<T> provider) {
        // DoubleCheck calls the wrapped provider once, even with several threads asking at the
        // same time, and returns that object on later gets.
        return DoubleCheck.provider(provider);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
        // Fields first, then the presenter factory; every inject method that has both keeps this
        // order.
        new MainActivityMembersInjector(adsPreferencesProvider, backupManagerProvider, importSourceProvider,
                ratePreferencesProvider, appConfigProvider, remoteConfigStorageProvider, appSettingsPreferencesProvider)
                .injectMembers(mainActivity);
        // The main presenter gets Analytics and the shared import source.
        BaseMvpActivityMembersInjector.injectPresenter(mainActivity, MainPresenterFactory.create(analyticsProvider,
                importSourceProvider));
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
        // The splash screen gets no fields here, only a presenter with ten dependencies, among
        // them the remote config storage and the misc service.
        BaseMvpActivityMembersInjector.injectPresenter(splashActivity, SplashPresenterFactory.create(
                appRouterProvider, appSettingsPreferencesProvider, categoriesRepositoryProvider, crashReporterProvider,
                contextProvider, appPreferencesProvider, remoteConfigStorageProvider, adsPreferencesProvider,
                analyticsProvider, miscServiceProvider));
    }

    @Override
    public void injectCategoriesFragment(CategoriesFragment categoriesFragment) {
        // This fragment and WordSwipeFragment get their presenter provider through
        // MvpActivityInjector, while PurchaseFragment, StartMenuFragment and StickerDialog go
        // through MvpFragmentInjector.
        new CategoriesFragment_MembersInjector(adsPreferencesProvider, appSettingsPreferencesProvider)
                .injectMembers(categoriesFragment);
        MvpActivityInjector.injectPresenterProvider(categoriesFragment,
                CategoriesPresenter_Factory.create(categoriesRepositoryProvider));
    }

    @Override
    public void injectEnglishWordsApp(EnglishWordsApp englishWordsApp) {
        // The application object is injected with the same shared instances the screens get, among
        // them AdsPreferences, PurchaseSource and the account repository.
        new EnglishWordsApp_MembersInjector(appPreferencesProvider, appSettingsPreferencesProvider, appConfigProvider,
                runningPreferencesProvider, crashReporterProvider, adsPreferencesProvider, purchaseSourceProvider,
                accountRepositoryProvider).injectMembers(englishWordsApp);
    }

    @Override
    public void injectWordsToReviseReceiver(WordsToReviseReceiver wordsToReviseReceiver) {
        // categoriesRepositoryProvider::get is a new Provider around the same cached one, so both
        // arguments give the same repository.
        new WordsToReviseReceiver_MembersInjector(appRouterProvider, categoriesRepositoryProvider::get,
                categoriesRepositoryProvider, notificationPreferencesProvider, appPreferencesProvider,
                adsPreferencesProvider, notifierProvider, appSettingsPreferencesProvider, runningPreferencesProvider,
                appConfigProvider, crashReporterProvider).injectMembers(wordsToReviseReceiver);
    }

    @Override
    public void injectOnboardingCategoriesActivity(OnboardingCategoriesActivity onboardingCategoriesActivity) {
        new OnboardingCategoriesMembersInjector(appSettingsPreferencesProvider).injectMembers(onboardingCategoriesActivity);
        // The onboarding presenter logs through the shared AdsPreferences.
        BaseMvpActivityMembersInjector.injectPresenter(onboardingCategoriesActivity,
                OnboardingCategoriesPresenterFactory.create(categoriesRepositoryProvider, adsPreferencesProvider));
    }

    @Override
    public void injectOnboardingGoalActivity(OnboardingGoalActivity onboardingGoalActivity) {
        // The goal and premium onboarding screens need only fields, no presenter.
        new OnboardingGoalActivity_MembersInjector(appSettingsPreferencesProvider, appConfigProvider)
                .injectMembers(onboardingGoalActivity);
    }

    @Override
    public void injectOnboardingPremiumActivity(OnboardingPremiumActivity onboardingPremiumActivity) {
        new OnboardingPremiumActivity_MembersInjector(appConfigProvider).injectMembers(onboardingPremiumActivity);
    }

    @Override
    public void injectProductActivity(ProductActivity productActivity) {
        // The product screen takes only the config here.
        new ProductActivityInjector(appConfigProvider).injectMembers(productActivity);
    }

    @Override
    public void injectProductFragment(PurchaseFragment productFragment) {
        // Besides its own premium presenter, the fragment receives the shared rewarded-ad
        // presenter as a field.
        new PurchaseFragment_MembersInjector(adsPreferencesProvider, appSettingsPreferencesProvider, appConfigProvider,
                rewardedAdPresenterProvider).injectMembers(productFragment);
        // PremiumPresenterFactory gets twelve providers, billing, Analytics, the account, rewarded
        // ads, Payments and the premium service among them.
        MvpFragmentInjector.injectPresenterProvider(productFragment, PremiumPresenterFactory.create(
                productRepositoryProvider, analyticsProvider, adsPreferencesProvider, remoteConfigStorageProvider,
                crashReporterProvider, appSettingsPreferencesProvider, appConfigProvider, contextProvider,
                accountRepositoryProvider, rewardedAdsRepositoryProvider, paymentsProvider, premiumServiceProvider));
    }

    @Override
    public void injectProductDialog(PremiumDialog productDialog) {
        new PremiumDialog_MembersInjector(appConfigProvider).injectMembers(productDialog);
    }

    @Override
    public void injectOtherLangsActivity(OtherLangsActivity otherLangsActivity) {
        new OtherLangsActivity_MembersInjector(appConfigProvider).injectMembers(otherLangsActivity);
    }

    @Override
    public void injectBannerAd(BannerAd bannerAd) {
        // Banner ads read the shared AdsPreferences and the config.
        new BannerAdMembersInjector(adsPreferencesProvider, appConfigProvider).injectMembers(bannerAd);
    }

    @Override
    public void injectStartMenuFragment(StartMenuFragment startMenuFragment) {
        // The start menu receives nine providers as fields, the browse-flashcards preferences and
        // FeatureAvailability among them.
        new StartMenuFragment_MembersInjector(adsPreferencesProvider, browseFlashcardsSetupPreferencesProvider,
                browseFlashcardsStatePreferencesProvider, crashReporterProvider, featureAvailabilityProvider,
                appPreferencesProvider, appConfigProvider, appSettingsPreferencesProvider, studyStateMessagesProvider)
                .injectMembers(startMenuFragment);
        // The start menu's presenter uses offers.Analytics through offersProvider, not
        // analytics.Analytics.
        MvpFragmentInjector.injectPresenterProvider(startMenuFragment, PremiumOfferPresenter_Factory.create(
                purchaseSourceProvider, appSettingsPreferencesProvider, categoriesRepositoryProvider, offersProvider,
                appConfigProvider, crashReporterProvider, appPreferencesProvider));
    }

    @Override
    public void injectUpdateDiscountWorker(UpdateDiscountWorker updateDiscountWorker) {
        // The discount worker gets offers.Analytics too and shares the instance with the start
        // menu presenter.
        new UpdateDiscountWorker_MembersInjector(appPreferencesProvider, offersProvider)
                .injectMembers(updateDiscountWorker);
    }

    @Override
    public void injectSignInActivity(SignInActivity signInActivity) {
        new SignInActivity_MembersInjector(appConfigProvider, appSettingsPreferencesProvider).injectMembers(signInActivity);
        // Every account screen's presenter is built on the one shared account repository.
        BaseMvpActivityMembersInjector.injectPresenter(signInActivity, SignInPresenterFactory.create(accountRepositoryProvider));
    }

    @Override
    public void injectSignUpActivity(SignUpActivity signUpActivity) {
        new SignUpActivity_MembersInjector(appConfigProvider, appSettingsPreferencesProvider).injectMembers(signUpActivity);
        // A lambda here, so each get makes a new SignUpActivityPresenter.
        BaseMvpActivityMembersInjector.injectPresenter(signUpActivity,
                () -> new SignUpActivityPresenter(accountRepositoryProvider.get()));
    }

    @Override
    public void injectResetPasswordActivity(ResetPasswordActivity resetPasswordActivity) {
        new ResetPasswordActivity_MembersInjector(appSettingsPreferencesProvider).injectMembers(resetPasswordActivity);
        BaseMvpActivityMembersInjector.injectPresenter(resetPasswordActivity,
                ResetPasswordPresenterFactory.create(accountRepositoryProvider));
    }

    @Override
    public void injectConfirmEmailActivity(ConfirmEmailActivity confirmEmailActivity) {
        BaseMvpActivityMembersInjector.injectPresenter(confirmEmailActivity,
                ConfirmEmailPresenterFactory.create(accountRepositoryProvider));
    }

    @Override
    public void injectEnterPasswordToLinkAccountsActivity(EnterPasswordToLinkAccountsActivity enterPasswordToLinkAccountsActivity) {
        // Also a lambda, so each get makes a new presenter over the shared repository.
        BaseMvpActivityMembersInjector.injectPresenter(enterPasswordToLinkAccountsActivity,
                () -> new EnterPasswordToLinkAccountsPresenter(accountRepositoryProvider.get()));
    }

    @Override
    public void injectBackupScreen(BackupScreen backupScreen) {
        // Sets BackupScreen's appConfig and backupManager, then gives it a presenter built from
        // the context, the backup manager and the account and categories repositories.
        new BackupScreen_MembersInjector(appConfigProvider, backupManagerProvider).injectMembers(backupScreen);
        BaseMvpActivityMembersInjector.injectPresenter(backupScreen, BackupPresenterFactory.create(contextProvider,
                backupManagerProvider, accountRepositoryProvider, categoriesRepositoryProvider));
    }

    @Override
    public void injectBackupRestoreDialog(BackupRestoreDialog backupRestoreDialog) {
        // The backup sheet needs only the settings preferences.
        new BackupRestoreDialogInjector(appSettingsPreferencesProvider).injectMembers(backupRestoreDialog);
    }

    @Override
    public void injectHelpActivity(HelpActivity helpActivity) {
        new HelpActivity_MembersInjector(appSettingsPreferencesProvider).injectMembers(helpActivity);
    }

    @Override
    public void injectWordActivity(WordActivity wordActivity) {
        // The word screen gets the ads initializer, AdsPreferences, the speech player and the
        // config.
        new WordActivityMembersInjector(adsInitializerProvider, adsPreferencesProvider, speechPlayerProvider,
                appConfigProvider).injectMembers(wordActivity);
        // Its presenter comes from AutoSyncPresenterFactory.
        BaseMvpActivityMembersInjector.injectPresenter(wordActivity, AutoSyncPresenterFactory.create(
                categoriesRepositoryProvider, crashReporterProvider, appSettingsPreferencesProvider));
    }

    @Override
    public void injectWordSwipeFragment(WordSwipeFragment wordSwipeFragment) {
        // The swipe fragment gets eleven providers as fields; Analytics and the rewarded-ad
        // presenter among them are the shared instances.
        new WordSwipeFragment_MembersInjector(studyStateMessagesProvider, adsPreferencesProvider, appSettingsPreferencesProvider,
                lastGoalDialogPreferencesProvider, speechPlayerProvider, fontHelperProvider, wordPictureLoaderProvider,
                featureAvailabilityProvider, appConfigProvider, analyticsProvider, rewardedAdPresenterProvider)
                .injectMembers(wordSwipeFragment);
        // The review presenter works on the shared repository, Schedulers, Analytics and
        // preference stores.
        MvpActivityInjector.injectPresenterProvider(wordSwipeFragment, WordReviewPresenterFactory.create(
                categoriesRepositoryProvider, crashReporterProvider, appSettingsPreferencesProvider, appPreferencesProvider,
                adsPreferencesProvider, lastGoalDialogPreferencesProvider, schedulersProvider, studyStateMessagesProvider,
                appConfigProvider, ratePreferencesProvider, analyticsProvider));
    }

    @Override
    public void injectWordShowcase(WordShowcase wordShowcase) {
        // WordShowcase reads the settings and the discount settings.
        new ShowcaseInjector(appSettingsPreferencesProvider, discountSettingsProvider).injectMembers(wordShowcase);
    }

    @Override
    public void injectShareActivity(ShareActivity shareActivity) {
        // The share screen and the sticker dialog both use the one StickerSource.
        new ShareActivity_MembersInjector(stickerSourceProvider).injectMembers(shareActivity);
    }

    @Override
    public void injectStickerDialog(StickerDialog stickerDialog) {
        MvpFragmentInjector.injectPresenterProvider(stickerDialog, StickerPresenterFactory.create(stickerSourceProvider));
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
        // A new TTS engine finder provider is made on each call of this method, apart from the one
        // inside the speech player.
        new SettingsActivityMembersInjector(adsPreferencesProvider, featureAvailabilityProvider, analyticsProvider,
                appConfigProvider, appSettingsPreferencesProvider, TtsEngineFinderFactory.create(contextProvider))
                .injectMembers(settingsActivity);
        BaseMvpActivityMembersInjector.injectPresenter(settingsActivity, SettingsPresenter_Factory.create(
                appSettingsPreferencesProvider, speechPlayerProvider, adsPreferencesProvider, contextProvider,
                categoriesRepositoryProvider, crashReporterProvider));
    }

    @Override
    public void injectEditWordActivity(EditWordActivity editWordActivity) {
        // The edit screen gets seven fields, the picture loader and FeatureAvailability among
        // them.
        new EditWordActivityMembersInjector(appSettingsPreferencesProvider, adsPreferencesProvider, wordPictureLoaderProvider,
                fontHelperProvider, featureAvailabilityProvider, appPreferencesProvider, crashReporterProvider)
                .injectMembers(editWordActivity);
        // The add-word presenter also reaches the word service and the picture loader.
        BaseMvpActivityMembersInjector.injectPresenter(editWordActivity, AddWordPresenterFactory.create(
                categoriesRepositoryProvider, wordServiceProvider, appSettingsPreferencesProvider, crashReporterProvider,
                appPreferencesProvider, wordPictureLoaderProvider, adsPreferencesProvider));
    }

    @Override
    public void injectAutocompleteChipsAdapter(AutotranslateChipsAdapter autocompleteChipsAdapter) {
        // The chips adapter has no injected members.
    }

    @Override
    public void injectPicturePickerDialog(PicturePickerDialog picturePickerDialog) {
        // The picture picker uses the shared word service.
        new PicturePickerDialogMembersInjector(wordServiceProvider, appSettingsPreferencesProvider)
                .injectMembers(picturePickerDialog);
    }

    @Override
    public void injectWordImageLoaderFactory(WordImageLoaderFactory wordImageLoaderFactory) {
        // The image loader factory gets the categories repository.
        new WordImageLoaderFactory_MembersInjector(categoriesRepositoryProvider).injectMembers(wordImageLoaderFactory);
    }

    @Override
    public void injectCategoryActivity(CategoryActivity categoryActivity) {
        // A new category exporter/importer provider is made for each injection, apart from the one
        // inside the import source.
        new CategoryActivity_MembersInjector(categoriesRepositoryProvider, appSettingsPreferencesProvider,
                appPreferencesProvider, speechPlayerProvider, RewordCategoryExporterImporterFactory.create(
                categoriesRepositoryProvider, appSettingsPreferencesProvider, contextProvider)).injectMembers(categoryActivity);
    }

    @Override
    public void injectEditCategoryActivity(EditCategoryActivity editCategoryActivity) {
        new EditCategoryActivity_MembersInjector(categoriesRepositoryProvider).injectMembers(editCategoryActivity);
    }

    @Override
    public void injectSearchWordActivity(SearchWordActivity searchWordActivity) {
        new SearchWordActivity_MembersInjector(categoriesRepositoryProvider, appSettingsPreferencesProvider)
                .injectMembers(searchWordActivity);
    }

    @Override
    public void injectSelectCategoriesActivity(SelectCategoriesActivity selectCategoriesActivity) {
        new SelectCategoriesActivityMembersInjector(appSettingsPreferencesProvider).injectMembers(selectCategoriesActivity);
        BaseMvpActivityMembersInjector.injectPresenter(selectCategoriesActivity,
                SelectCategoriesPresenter_Factory.create(categoriesRepositoryProvider));
    }

    @Override
    public void injectReportWordMistakeActivity(ReportWordMistakeActivity reportWordMistakeActivity) {
        new ReportWordMistakeActivityMembersInjector(appSettingsPreferencesProvider).injectMembers(reportWordMistakeActivity);
        // The report presenter sends through the shared word service.
        BaseMvpActivityMembersInjector.injectPresenter(reportWordMistakeActivity, ReportWordMistakePresenter_Factory.create(
                wordServiceProvider, appSettingsPreferencesProvider, crashReporterProvider, categoriesRepositoryProvider));
    }

    @Override
    public void injectImportMenuActivity(ImportMenuActivity importMenuActivity) {
        // The import menu gets the shared import source, the same one the import and apkg
        // presenters read.
        new ImportMenuActivity_MembersInjector(adsPreferencesProvider, importSourceProvider).injectMembers(importMenuActivity);
    }

    @Override
    public void injectCategoryImportActivity(CategoryImportActivity categoryImportActivity) {
        new CategoryImportActivity_MembersInjector(appSettingsPreferencesProvider).injectMembers(categoryImportActivity);
        // ImportPresenterFactory also receives the shared import source.
        BaseMvpActivityMembersInjector.injectPresenter(categoryImportActivity, ImportPresenterFactory.create(
                importSourceProvider, categoriesRepositoryProvider, appSettingsPreferencesProvider, adsPreferencesProvider));
    }

    @Override
    public void injectApkgImportActivity(ApkgImportActivity apkgImportActivity) {
        // Each get builds a new apkg reader with ApkgReaderFactory.newInstance, apart from the
        // reader inside the import source, and pairs it with the shared import source.
        BaseMvpActivityMembersInjector.injectPresenter(apkgImportActivity, () -> new ApkgImportPresenter(
                ApkgReaderFactory.newInstance(contextProvider.get(), appSettingsPreferencesProvider.get(),
                        wordPictureLoaderProvider.get()), importSourceProvider.get()));
    }

    @Override
    public void injectBrowseFlashcardsSetupActivity(BrowseFlashcardsSetupActivity browseFlashcardsSetupActivity) {
        // The setup activity gets the same setup and state preference instances as the browse
        // screen and service.
        new BrowseFlashcardsSetupActivity_MembersInjector(browseFlashcardsSetupPreferencesProvider,
                browseFlashcardsStatePreferencesProvider, categoriesRepositoryProvider, appSettingsPreferencesProvider)
                .injectMembers(browseFlashcardsSetupActivity);
    }

    @Override
    public void injectBrowseFlashcardsActivity(BrowseFlashcardsActivity browseFlashcardsActivity) {
        new BrowseFlashcardsActivity_MembersInjector(adsPreferencesProvider, speechPlayerProvider,
                featureAvailabilityProvider, fontHelperProvider, wordPictureLoaderProvider, appConfigProvider,
                appSettingsPreferencesProvider).injectMembers(browseFlashcardsActivity);
        // The browse presenter also gets the state preferences.
        BaseMvpActivityMembersInjector.injectPresenter(browseFlashcardsActivity, BrowseFlashcardsPresenter_Factory.create(
                categoriesRepositoryProvider, appPreferencesProvider, adsPreferencesProvider,
                browseFlashcardsStatePreferencesProvider));
    }

    @Override
    public void injectBrowseFlashcardsService(BrowseFlashcardsService browseFlashcardsService) {
        // The service gets the same speech player and browse preferences as the browse screens.
        new BrowseFlashcardsService_MembersInjector(speechPlayerProvider, browseFlashcardsSetupPreferencesProvider,
                browseFlashcardsStatePreferencesProvider, categoriesRepositoryProvider, appSettingsPreferencesProvider)
                .injectMembers(browseFlashcardsService);
    }

    public static final class Builder {
        /**
         * Null until apiModule is called; build checks it.
         */
        private ApiModule apiModule;

        private Builder() {
        }

        public Builder apiModule(ApiModule apiModule) {
            // A null module fails here with a NullPointerException.
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public DaggerAppComponent build() {
            // Fails with an IllegalStateException when apiModule was never called.
            Preconditions.checkBuilderRequirement(apiModule, ApiModule.class);
            // The constructor only wires lazy providers, so objects first appear with the first
            // inject call.
            return new DaggerAppComponent(apiModule);
        }
    }
}
