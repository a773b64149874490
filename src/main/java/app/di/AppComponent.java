package app.di;

// import backup2.BackupScreen; // until #12
// import app.sheet.BackupRestoreDialog; // until #12
import app.startmenu.StartMenuFragment;
// import app.stickers.StickerDialog; // until #9
import categories.CategoriesFragment;
// import chips.AutocompleteChipsAdapter; // until #10
import ru.prideren.data.UpdateDiscountWorker;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.WordsToReviseReceiver;
// import ru.prideren.englishwords.account.ConfirmEmailActivity; // until #12
// import ru.prideren.englishwords.account.EnterPasswordToLinkAccountsActivity; // until #12
// import ru.prideren.englishwords.account.ResetPasswordActivity; // until #12
// import ru.prideren.englishwords.account.SignInActivity; // until #12
// import ru.prideren.englishwords.account.SignUpActivity; // until #12
// import ru.prideren.englishwords.addcategory.EditCategoryActivity; // until #10
// import ru.prideren.englishwords.addword.EditWordActivity; // until #10
// import ru.prideren.englishwords.ads.BannerAd; // until #12
// import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsActivity; // until #11
// import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsService; // until #11
// import ru.prideren.englishwords.browseflashcardssetup.BrowseFlashcardsSetupActivity; // until #11
// import ru.prideren.englishwords.category.CategoryActivity; // until #10
// import ru.prideren.englishwords.help.HelpActivity; // until #12
// import ru.prideren.englishwords.importing.ApkgImportActivity; // until #11
// import ru.prideren.englishwords.importing.CategoryImportActivity; // until #11
// import ru.prideren.englishwords.importing.ImportMenuActivity; // until #11
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesActivity;
import ru.prideren.englishwords.onboarding.goal.OnboardingGoalActivity;
// import ru.prideren.englishwords.onboarding.premium.OnboardingPremiumActivity; // until #12
// import ru.prideren.englishwords.otherlangs.OtherLangsActivity; // until #12
// import ru.prideren.englishwords.product.ProductActivity; // until #12
// import ru.prideren.englishwords.product.ProductDialog; // until #12
// import ru.prideren.englishwords.product.ProductFragment; // until #12
// import ru.prideren.englishwords.report.ReportWordMistakeActivity; // until #10
// import ru.prideren.englishwords.search.SearchWordActivity; // until #10
// import ru.prideren.englishwords.selectcategories.SelectCategoriesActivity; // until #10
// import ru.prideren.englishwords.settings.SettingsActivity; // until #11
// import ru.prideren.englishwords.share.ShareActivity; // until #9
import ru.prideren.englishwords.splash.SplashActivity;
// import ru.prideren.englishwords.word.WordShowcase; // until #9
// import ru.prideren.englishwords.word.WordSwipeFragment; // until #9
// import ru.prideren.englishwords.word.activity.WordActivity; // until #9

/**
 * Each method here returns nothing and takes an instance the caller has already created, so any
 * effect lands on that object. Every injectable type needs its own method here.
 */
public interface AppComponent {
    /**
     * Method names are all distinct and each takes exactly one argument. Callers pick a method by
     * its parameter type, so a new type needs a new method rather than reusing a near match.
     */
    // void injectBrowseFlashcardsActivity(BrowseFlashcardsActivity browseFlashcardsActivity); // until #11
    // void injectProductActivity(ProductActivity productActivity); // until #12
    void injectMainActivity(MainActivity mainActivity);
    void injectSplashActivity(SplashActivity splashActivity);
    void injectCategoriesFragment(CategoriesFragment categoriesFragment);
    // void injectHelpActivity(HelpActivity helpActivity); // until #12
    // void injectCategoryActivity(CategoryActivity categoryActivity); // until #10
    // void injectSettingsActivity(SettingsActivity settingsActivity); // until #11
    // void injectEditWordActivity(EditWordActivity editWordActivity); // until #10
    // void injectEditCategoryActivity(EditCategoryActivity editCategoryActivity); // until #10
    // void injectSignInActivity(SignInActivity signInActivity); // until #12
    // void injectSignUpActivity(SignUpActivity signUpActivity); // until #12
    // void injectResetPasswordActivity(ResetPasswordActivity resetPasswordActivity); // until #12
    // void injectConfirmEmailActivity(ConfirmEmailActivity confirmEmailActivity); // until #12
    // void injectEnterPasswordToLinkAccountsActivity(EnterPasswordToLinkAccountsActivity enterPasswordToLinkAccountsActivity); // until #12
    /**
     * The parameter name does not match the type, here and in a few methods below. Only the
     * declared type matters to callers.
     */
    void injectEnglishWordsApp(EnglishWordsApp mainApp);
    // void injectImportMenuActivity(ImportMenuActivity importMenuActivity); // until #11
    void injectWordsToReviseReceiver(WordsToReviseReceiver wordsToReviseReceiver);
    // void injectApkgImportActivity(ApkgImportActivity apkgImportActivity); // until #11
    // void injectSelectCategoriesActivity(SelectCategoriesActivity selectCategoriesActivity); // until #10
    // void injectBrowseFlashcardsSetupActivity(BrowseFlashcardsSetupActivity browseFlashcardsSetupActivity); // until #11
    /**
     * Long-lived objects like this service keep whatever they receive here for their whole
     * lifetime. A later change to a dependency is only seen if the method is called again.
     */
    // void injectBrowseFlashcardsService(BrowseFlashcardsService browseFlashcardsService); // until #11

    void injectOnboardingCategoriesActivity(OnboardingCategoriesActivity onboardingCategoriesActivity);

    void injectOnboardingGoalActivity(OnboardingGoalActivity onboardingGoalActivity);

    // void injectOnboardingPremiumActivity(OnboardingPremiumActivity onboardingPremiumActivity); // until #12

    // void injectBackupScreen(BackupScreen backupScreen); // until #12

    void injectStartMenuFragment(StartMenuFragment startMenuFragment);

    // void injectBackupRestoreDialog(BackupRestoreDialog backupRestoreDialog); // until #12

    // void injectAutocompleteChipsAdapter(AutocompleteChipsAdapter autocompleteChipsAdapter); // until #10

    /**
     * Dependencies are supplied to an object passed in from outside, so the instance must exist
     * before this call. Members it receives are not available inside its constructor.
     */
    // void injectBannerAd(BannerAd bannerAdHelper); // until #12

    // void injectSearchWordActivity(SearchWordActivity searchWordActivity); // until #10

    // void injectWordActivity(WordActivity wordDetailActivity); // until #9

    // void injectReportWordMistakeActivity(ReportWordMistakeActivity reportWordMistakeActivity); // until #10

    // void injectShareActivity(ShareActivity shareActivity); // until #9

    /**
     * Views, popups, adapters and dialogs are listed alongside activities. Any object whose
     * construction this interface does not control can be handed over the same way.
     */
    // void injectOtherLangsActivity(OtherLangsActivity otherLangsActivity); // until #12

    // void injectProductDialog(ProductDialog productDialog); // until #12

    // void injectProductFragment(ProductFragment productFragment); // until #12

    // void injectStickerDialog(StickerDialog stickerDialog); // until #9

    // void injectWordSwipeFragment(WordSwipeFragment wordSwipeFragment); // until #9

    // void injectWordShowcase(WordShowcase wordShowcase); // until #9

    // void injectCategoryImportActivity(CategoryImportActivity categoryImportActivity); // until #11

    /**
     * This entry is listed last, but declaration order in an interface has no effect. New methods
     * can go anywhere.
     */
    void injectUpdateDiscountWorker(UpdateDiscountWorker updateDiscountWorker);
}
