/*
 * Declares members-injection methods in the Dagger style: each takes one object that something
 * else created and returns nothing. The covered types are classes the platform or other code
 * instantiates, such as the application class, activities, fragments, dialogs, an adapter, a
 * receiver and a worker, so their dependencies cannot arrive through constructors. The interface
 * itself holds no state. Each parameter type appears in exactly one method, so every class has a
 * single place where it is injected.
 */
package app.di;

import app.backup2.BackupScreen;
import app.sheet.BackupRestoreDialog;
import app.startmenu.StartMenuFragment;
import app.stickers.StickerDialog;
import categories.CategoriesFragment;
import loaders.WordImageLoaderFactory;
import picker.PicturePickerDialog;
import ru.prideren.englishwords.addword.AutotranslateChipsAdapter;
import ru.prideren.data.UpdateDiscountWorker;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.WordsToReviseReceiver;
import ru.prideren.englishwords.account.ConfirmEmailActivity;
import ru.prideren.englishwords.account.EnterPasswordToLinkAccountsActivity;
import ru.prideren.englishwords.account.ResetPasswordActivity;
import ru.prideren.englishwords.account.SignInActivity;
import ru.prideren.englishwords.account.SignUpActivity;
import ru.prideren.englishwords.addcategory.EditCategoryActivity;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.ads.BannerAd;
import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsActivity;
import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsService;
import ru.prideren.englishwords.browseflashcardssetup.BrowseFlashcardsSetupActivity;
import ru.prideren.englishwords.category.CategoryActivity;
import ru.prideren.englishwords.help.HelpActivity;
import ru.prideren.englishwords.importing.ApkgImportActivity;
import ru.prideren.englishwords.importing.CategoryImportActivity;
import ru.prideren.englishwords.importing.ImportMenuActivity;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.onboarding.categories.OnboardingCategoriesActivity;
import ru.prideren.englishwords.onboarding.goal.OnboardingGoalActivity;
import ru.prideren.englishwords.onboarding.premium.OnboardingPremiumActivity;
import ru.prideren.englishwords.otherlangs.OtherLangsActivity;
import ru.prideren.englishwords.product.ProductActivity;
import ru.prideren.englishwords.product.PremiumDialog;
import ru.prideren.englishwords.product.PurchaseFragment;
import ru.prideren.englishwords.report.ReportWordMistakeActivity;
import ru.prideren.englishwords.search.SearchWordActivity;
import ru.prideren.englishwords.selectcategories.SelectCategoriesActivity;
import ru.prideren.englishwords.settings.SettingsActivity;
import ru.prideren.englishwords.share.ShareActivity;
import ru.prideren.englishwords.splash.SplashActivity;
import ru.prideren.englishwords.word.WordShowcase;
import ru.prideren.englishwords.word.WordSwipeFragment;
import ru.prideren.englishwords.word.activity.WordActivity;

/**
 * Most methods are named inject plus the parameter's class name, so adding an injectable class
 * means adding one matching method here.
 */
public interface AppComponent {
    void injectBrowseFlashcardsActivity(BrowseFlashcardsActivity browseFlashcardsActivity);
    void injectProductActivity(ProductActivity productActivity);
    void injectMainActivity(MainActivity mainActivity);
    void injectSplashActivity(SplashActivity splashActivity);
    void injectCategoriesFragment(CategoriesFragment categoriesFragment);
    void injectHelpActivity(HelpActivity helpActivity);
    void injectCategoryActivity(CategoryActivity categoryActivity);
    void injectSettingsActivity(SettingsActivity settingsActivity);
    void injectEditWordActivity(EditWordActivity editWordActivity);
    void injectEditCategoryActivity(EditCategoryActivity editCategoryActivity);
    void injectSignInActivity(SignInActivity signInActivity);
    void injectSignUpActivity(SignUpActivity signUpActivity);
    void injectResetPasswordActivity(ResetPasswordActivity resetPasswordActivity);
    void injectConfirmEmailActivity(ConfirmEmailActivity confirmEmailActivity);
    void injectEnterPasswordToLinkAccountsActivity(EnterPasswordToLinkAccountsActivity enterPasswordToLinkAccountsActivity);
    void injectEnglishWordsApp(EnglishWordsApp englishWordsApp);
    void injectImportMenuActivity(ImportMenuActivity importMenuActivity);
    void injectWordsToReviseReceiver(WordsToReviseReceiver wordsToReviseReceiver);
    void injectApkgImportActivity(ApkgImportActivity apkgImportActivity);
    void injectSelectCategoriesActivity(SelectCategoriesActivity selectCategoriesActivity);
    void injectBrowseFlashcardsSetupActivity(BrowseFlashcardsSetupActivity browseFlashcardsSetupActivity);
    void injectBrowseFlashcardsService(BrowseFlashcardsService browseFlashcardsService);

    void injectOnboardingCategoriesActivity(OnboardingCategoriesActivity onboardingCategoriesActivity);

    void injectOnboardingGoalActivity(OnboardingGoalActivity onboardingGoalActivity);

    void injectOnboardingPremiumActivity(OnboardingPremiumActivity onboardingPremiumActivity);

    void injectBackupScreen(BackupScreen backupScreen);

    void injectStartMenuFragment(StartMenuFragment startMenuFragment);

    void injectBackupRestoreDialog(BackupRestoreDialog backupRestoreDialog);

    /**
     * The method name says Autocomplete while the parameter type is AutotranslateChipsAdapter;
     * search by the type when looking for where it is injected.
     */
    void injectAutocompleteChipsAdapter(AutotranslateChipsAdapter autocompleteChipsAdapter);

    void injectPicturePickerDialog(PicturePickerDialog picturePickerDialog);

    void injectWordImageLoaderFactory(WordImageLoaderFactory wordImageLoaderFactory);

    void injectBannerAd(BannerAd bannerAd);

    void injectSearchWordActivity(SearchWordActivity searchWordActivity);

    void injectWordActivity(WordActivity wordActivity);

    void injectReportWordMistakeActivity(ReportWordMistakeActivity reportWordMistakeActivity);

    void injectShareActivity(ShareActivity shareActivity);

    void injectOtherLangsActivity(OtherLangsActivity otherLangsActivity);

    /**
     * Named for a product dialog but takes PremiumDialog; the next method likewise is named for a
     * product fragment but takes PurchaseFragment.
     */
    void injectProductDialog(PremiumDialog productDialog);

    void injectProductFragment(PurchaseFragment productFragment);

    void injectStickerDialog(StickerDialog stickerDialog);

    void injectWordSwipeFragment(WordSwipeFragment wordSwipeFragment);

    void injectWordShowcase(WordShowcase wordShowcase);

    void injectCategoryImportActivity(CategoryImportActivity categoryImportActivity);

    void injectUpdateDiscountWorker(UpdateDiscountWorker updateDiscountWorker);
}
