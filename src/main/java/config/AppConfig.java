/*
 * Turns raw remote config values into typed app settings: each getter reads one key from the
 * injected RemoteConfigStorage with its own fallback and maps the string, boolean, int or JSON it
 * finds onto an enum, flag, number or small value object. Unrecognised strings fall to a fixed
 * enum value, and unreadable JSON falls to a built-in object. Two private helpers are shared:
 * getLocalizedString picks a per-language text, and getProductId resolves product ids for
 * getDiscounts. Each call re-reads the storage; only the daily limit tracker is kept between
 * calls.
 */
package config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import app.billing.BillingUtils;
import store.StoreType;
import app.resources.DebugFlags;
import app.resources.StringResources;
import app.scheduler.PremiumDiscounts;
import app.scheduler.ProductId;
import app.ui.WordTextUtils;

import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.remote_config.RemoteConfigStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppConfig {

    /**
     * Gives the resource locale for localized texts and the string resources checked by the promo
     * getters, and is passed to the daily limit tracker.
     */
    private final Context context;
    /**
     * Single source every getter reads; nothing read from it is cached here.
     */
    private final RemoteConfigStorage remoteConfig;
    private final AccountRepository accountRepository;
    private DailyLimitTracker dailyLimitTracker;

    AppConfig(Context context,
              RemoteConfigStorage remoteConfig,
              AccountRepository accountRepository) {
        this.context = context;
        this.remoteConfig = remoteConfig;
        this.accountRepository = accountRepository;
    }

    /**
     * Returns null for a missing, blank or unusable value. A value not starting with '{' is
     * returned trimmed as it is; otherwise it is parsed as a JSON object keyed by three-letter ISO
     * language codes and looked up by the resource configuration's locale, then the default
     * locale, then "eng". Example: {"eng":"Sale","deu":"Rabatt"} gives "Rabatt" when the locale is
     * German and "Sale" when it is French.
     */
    private String getLocalizedString(String key) {
        final String value = remoteConfig.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        final String trimmedValue = value.trim();
        if (trimmedValue.isEmpty()) {
            return null;
        }
        if (trimmedValue.charAt(0) != '{') {
            return trimmedValue; // simple string
        } else { // json map
            Map<String, String> map = null;
            try {
                // Malformed JSON is swallowed and treated like an empty map, so a bad value yields
                // null instead of an exception.
                map = new Gson().fromJson(trimmedValue, Map.class);
            } catch (JsonSyntaxException e) { }
            if (map == null || map.isEmpty()) {
                return null;
            }
            String localized = map.get(context.getResources().getConfiguration().locale.getISO3Language());
            if (localized == null) {
                localized = map.get(Locale.getDefault().getISO3Language());
            }
            if (localized == null) {
                localized = map.get("eng");
            }
            return localized;
        }
    }

    /**
     * The literal "none" yields null, which makes getDiscounts leave that tier out; a string
     * ProductId.fromString recognises yields that id; anything it maps to UNKNOWN yields the
     * caller's default, which may itself be null.
     */
    private ProductId getProductId(String key, ProductId defaultProductId) {
        final String productIdString = remoteConfig.getString(key, "");
        if (productIdString.equals("none")) {
            return null;
        }
        final ProductId productId = ProductId.fromString(productIdString);
        if (productId != ProductId.UNKNOWN) {
            return productId;
        } else {
            return defaultProductId;
        }
    }

    /**
     * Only the two exact strings are recognised; any other value, including the "default"
     * fallback, maps to DEFAULT.
     */
    public PurchaseOptionBehavior getPurchaseOptionBehavior() {
        final String flow = remoteConfig.getString("android_purchase_option_button_behavior", "default");
        switch (flow) {
            case "open_website": return PurchaseOptionBehavior.OPEN_WEBSITE;
            case "yookassa_sdk": return PurchaseOptionBehavior.YOOKASSA_SDK;
        }
        return PurchaseOptionBehavior.DEFAULT;
    }

    /**
     * Unrecognised values map to NEVER, the same as the fallback.
     */
    public ServerPurchasesVisibility getServerPurchasesVisibility() {
        final String visibility = remoteConfig.getString("android_server_purchases_visibility", "never");
        switch (visibility) {
            case "always_except_onboarding": return ServerPurchasesVisibility.ALWAYS_EXCEPT_ONBOARDING;
            case "when_limit_reached": return ServerPurchasesVisibility.WHEN_LIMIT_REACHED;
            case "always": return ServerPurchasesVisibility.ALWAYS;
        }
        return ServerPurchasesVisibility.NEVER;
    }

    public boolean isShowPremiumOnOnboarding() {
        // The fallback depends on the build's store: on everywhere except Google Play, where the
        // key must turn it on.
        return remoteConfig.getBoolean("android_show_premium_on_onboarding",
                BillingUtils.currentStore() != StoreType.GOOGLE_PLAY);
    }

    public boolean isShowPremiumOnFirstStartMenuClick() {
        return remoteConfig.getBoolean("android_show_premium_on_first_start_menu_click", false);
    }

    public boolean isShowPremiumReviews() {
        return remoteConfig.getBoolean("android_show_premium_reviews", false);
    }

    /**
     * Returns true when sign-in is enabled remotely or an account is already present.
     */
    public boolean isSignInVisible() {
        // A null or empty user id counts as no account.
        return remoteConfig.getBoolean("android_sign_in_visible", false) || !TextUtils.isEmpty(accountRepository.getUserId());
    }

    public boolean isSignInVisibleIfBoughtInapp() {
        return remoteConfig.getBoolean("android_sign_in_visible_if_bought_inapp", false);
    }

    public boolean isGoogleSignInOption() {
        final String options = remoteConfig.getString("android_sign_in_options", "email");
        // Entries are compared exactly, without trimming: "email,google" gives true, but "email,
        // google" gives false because the entry is " google".
        final List<String> split = Arrays.asList(options.split(","));
        return split.contains("google");
    }

    public boolean isNotificationsUseRtc() {
        return remoteConfig.getBoolean("android_notifications_use_rtc", true);
    }

    public boolean isAdsEnabled() {
        return remoteConfig.getBoolean("android_ads_enabled", true);
    }

    public AdsImpl getAdsImpl() {
        // Any value other than the exact "yandex_ads" selects AdMob.
        final String adsImpl = remoteConfig.getString("android_ads_impl", "admob");
        if (adsImpl.equals("yandex_ads")) {
            return AdsImpl.YANDEX_ADS;
        } else { // admob
            return AdsImpl.ADMOB;
        }
    }

    public int getAdsIntervalSeconds() {
        return remoteConfig.getInt("ads_interval_seconds", 60);
    }

    public int getAdsIntervalSwipes() {
        return remoteConfig.getInt("android_ads_interval_swipes", 20);
    }

    public boolean isDiscountAvailableOnFirstPremiumView() {
        return remoteConfig.getBoolean("android_discounts_available_on_first_premium_view", false);
    }

    public boolean isDiscountAvailableOnOnboarding() {
        return remoteConfig.getBoolean("android_discounts_available_on_onboarding", true);
    }

    /**
     * Builds tiers in the fixed order sub1, sub3, sub12, forever, each pairing the offered product
     * with a full-price product and a localized description, either of which may be null. A tier
     * is left out only when its product id resolves to null: "none" for any tier, or a sub12 value
     * that falls back, since its default is null. If every key falls back, three tiers remain:
     * SUB1_100, SUB3_200 and FOREVER_400, the last paired with FOREVER_800.
     */
    public PremiumDiscounts getDiscounts() {
        final ProductId optimumProductId = getProductId("product_id_forever", ProductId.FOREVER_400);
        final ProductId sub1ProductId = getProductId("product_id_sub1", ProductId.SUB1_100);
        final ProductId sub3ProductId = getProductId("product_id_sub3", ProductId.SUB3_200);
        final ProductId sub12ProductId = getProductId("product_id_sub12", null);

        final ProductId foreverFullPriceProductId = getProductId("product_id_forever_full_price", ProductId.FOREVER_800);
        final ProductId sub1FullPriceProductId = getProductId("product_id_sub1_full_price", null);
        final ProductId sub3FullPriceProductId = getProductId("product_id_sub3_full_price", null);
        final ProductId sub12FullPriceProductId = getProductId("product_id_sub12_full_price", null);

        final String optimumDescription = getLocalizedString("discount_description_forever");
        final String sub1Description = getLocalizedString("discount_description_sub1");
        final String sub3Description = getLocalizedString("discount_description_sub3");
        final String sub12Description = getLocalizedString("discount_description_sub12");

        // An empty value is passed on as null; any other string is passed through without checking
        // it against the tier ids.
        final String bestValue = remoteConfig.getString("product_id_best_value", "");
        List<PremiumDiscounts.Discount> discountPairs = new ArrayList<>();
        if (sub1ProductId != null) {
            discountPairs.add(new PremiumDiscounts.Discount(sub1ProductId, sub1FullPriceProductId, sub1Description));
        }
        if (sub3ProductId != null) {
            discountPairs.add(new PremiumDiscounts.Discount(sub3ProductId, sub3FullPriceProductId, sub3Description));
        }
        if (sub12ProductId != null) {
            discountPairs.add(new PremiumDiscounts.Discount(sub12ProductId, sub12FullPriceProductId, sub12Description));
        }
        if (optimumProductId != null) {
            discountPairs.add(new PremiumDiscounts.Discount(optimumProductId, foreverFullPriceProductId, optimumDescription));
        }
        return new PremiumDiscounts(
                discountPairs,
                bestValue.isEmpty() ? null : bestValue
        );
    }

    public int getFreeSeconds() {
        return remoteConfig.getInt("free_seconds", 0);
    }

    public int getFreeWords() {
        return remoteConfig.getInt("free_words", 5);
    }

    public PicturesMode getPicturesMode() {
        // Only "free" and "trial" are recognised; everything else falls back to PAID.
        final String result = remoteConfig.getString("pictures_mode", "paid");
        if (result.equals("free")) {
            return PicturesMode.FREE;
        } else if (result.equals("trial")) {
            return PicturesMode.PAID_WITH_TRIAL;
        } else {
            return PicturesMode.PAID;
        }
    }

    public String getPremiumFaqButtonTitle() {
        return getLocalizedString("android_premium_faq_button_title");
    }

    public boolean isPremiumFaqButtonVisible() {
        return remoteConfig.getBoolean("android_premium_faq_button_visible", true);
    }

    /**
     * Made on first use, and kept.
     */
    public DailyLimitTracker getDailyLimitTracker() {
        if (dailyLimitTracker == null) {
            dailyLimitTracker = new DailyLimitTracker(context);
        }
        return dailyLimitTracker;
    }

    public PremiumNaming getPremiumNaming() {
        // Only the exact string "full_version" selects FULL_VERSION; every other value selects
        // PREMIUM_VERSION, and isFullVersion follows this.
        final String premiumNamingString = remoteConfig.getString("android_premium_naming", "full_version");
        if (premiumNamingString.equals("full_version")) {
            return PremiumNaming.FULL_VERSION;
        } else {
            return PremiumNaming.PREMIUM_VERSION;
        }
    }

    public enum PremiumNaming {
        FULL_VERSION, PREMIUM_VERSION
    }

    /**
     * Filled by Gson through the serialized names; a field absent from the JSON stays null.
     */
    public static class RateAppStrategy {
        @SerializedName("ask_on_words_learned_count")
        private final Integer askOnWordsLearnedCount;

        @SerializedName("ask_on_premium_bought")
        private final Boolean askOnPremiumBought;

        public RateAppStrategy(
                Integer askOnWordsLearnedCount,
                Boolean askOnPremiumBought) {
            this.askOnWordsLearnedCount = askOnWordsLearnedCount;
            this.askOnPremiumBought = askOnPremiumBought;
        }

        /**
         * An absent flag counts as true, matching the fallback built by getRateAppStrategy.
         */
        public boolean isAskOnPremiumBought() {
            return askOnPremiumBought != null ? askOnPremiumBought : true;
        }

        /**
         * Null when the JSON omits the count, so callers must handle null.
         */
        public Integer getAskOnWordsLearnedCount() {
            return askOnWordsLearnedCount;
        }
    }

    /**
     * Gson returns null for an empty string, so an unset key and malformed JSON both end in the
     * built-in strategy of asking after 15 learned words and on premium purchase. Valid JSON with
     * missing fields is returned as parsed, not merged with these values: "{}" gives a null count.
     */
    public RateAppStrategy getRateAppStrategy() {
        final String json = remoteConfig.getString("rate_app_strategy", "");
        try {
            RateAppStrategy strategy = new Gson().fromJson(json, RateAppStrategy.class);
            if (strategy != null) {
                return strategy;
            }
        } catch (JsonSyntaxException e) {}
        return new RateAppStrategy(15, true);
    }

    /**
     * Every field is nullable; the getters decide what null means.
     */
    public static class RewardedAds {
        @SerializedName("enabled")
        private final Boolean enabled;

        @SerializedName("words_added_per_ad")
        private final Integer wordsAddedPerAd;

        @SerializedName("limit_days")
        private final Integer limitDays;

        @SerializedName("limit_ads_daily")
        private final Integer limitAdsDaily;

        @SerializedName("limit_ads_total")
        private final Integer limitAdsTotal;

        @SerializedName("placement")
        private final String placement;

        @SerializedName("selected_by_default")
        private final Boolean selectedByDefault;

        public RewardedAds(Boolean enabled,
                           Integer wordsAddedPerAd,
                           Integer limitDays,
                           Integer limitAdsDaily,
                           Integer limitAdsTotal,
                           String placement,
                           Boolean selectedByDefault) {
            this.enabled = enabled;
            this.wordsAddedPerAd = wordsAddedPerAd;
            this.limitDays = limitDays;
            this.limitAdsDaily = limitAdsDaily;
            this.limitAdsTotal = limitAdsTotal;
            this.placement = placement;
            this.selectedByDefault = selectedByDefault;
        }

        public boolean isEnabled() {
            // A missing word count turns the feature off even when enabled is true, so
            // {"enabled":true} alone reads as off.
            return enabled != null && enabled && wordsAddedPerAd != null;
        }

        public boolean isSelectedByDefault() {
            // Null counts as false.
            return selectedByDefault != null && selectedByDefault;
        }

        public Integer getWordsAddedPerAd() {
            return wordsAddedPerAd;
        }

        public Integer getLimitDays() {
            return limitDays;
        }

        public Integer getLimitAdsDaily() {
            return limitAdsDaily;
        }

        public Integer getLimitAdsTotal() {
            return limitAdsTotal;
        }

        public RewardedPlacement getPlacement() {
            // Case-insensitive: "First" gives FIRST; null or any other value gives LAST.
            if ("first".equalsIgnoreCase(placement)) {
                return RewardedPlacement.FIRST;
            }
            return RewardedPlacement.LAST;
        }

        public enum RewardedPlacement {
            FIRST, LAST
        }
    }

    /**
     * Same fallback scheme as getRateAppStrategy: empty or malformed JSON yields an object whose
     * isEnabled is false and whose numeric getters return null.
     */
    public RewardedAds getRewardedAds() {
        final String json = remoteConfig.getString("rewarded_ads", "");
        try {
            RewardedAds rewardedAds = new Gson().fromJson(json, RewardedAds.class);
            if (rewardedAds != null) {
                return rewardedAds;
            }
        } catch (JsonSyntaxException e) {}

        return new RewardedAds(false, null, null, null,
                null, null, null);
    }

    public int getTrialPicturesCount() {
        return remoteConfig.getInt("trial_pictures_count", 50);
    }

    public static enum SignInFlow {
        SIGN_IN_FIRST, SIGN_UP_FIRST
    }

    public enum ServerPurchasesVisibility {
        NEVER,
        WHEN_LIMIT_REACHED,
        ALWAYS_EXCEPT_ONBOARDING,
        ALWAYS
    }

    public enum AdsImpl {
        ADMOB, YANDEX_ADS
    }

    public enum PurchaseOptionBehavior {
        DEFAULT,
        OPEN_WEBSITE,
        YOOKASSA_SDK
    }

    public enum PicturesMode {
        FREE,
        PAID_WITH_TRIAL,
        PAID
    }

    /**
     * Always false in debug builds. Otherwise every condition must hold:
     * WordTextUtils.getEmptyText() equals "eng", the comma-separated memeglish_promo value has the
     * exact entry "other_langs", and both string resources resolve to non-empty text.
     */
    public boolean isMemeglishOtherLangsPromo() {
        if (DebugFlags.DEBUG) {
            return false;
        }
        final boolean serverDecidesWhetherToShow = WordTextUtils.getEmptyText().equals("eng")
                && Arrays.asList(remoteConfig.getString("memeglish_promo", "").split(","))
                .contains("other_langs")
                && !TextUtils.isEmpty(context.getString(StringResources.memeglish_app_title))
                && !TextUtils.isEmpty(context.getString(StringResources.memeglish_memorize_words_from_memes));
        return serverDecidesWhetherToShow;
    }

    /**
     * Same checks as isMemeglishOtherLangsPromo but for the "start_menu" entry, and the
     * memeglish_scroll_memes text must also be non-empty.
     */
    public boolean isMemeglishStartMenuPromo() {
        if (DebugFlags.DEBUG) {
            return false;
        }
        final boolean serverDecidesWhetherToShow = WordTextUtils.getEmptyText().equals("eng")
                && Arrays.asList(remoteConfig.getString("memeglish_promo", "").split(","))
                .contains("start_menu")
                && !TextUtils.isEmpty(context.getString(StringResources.memeglish_app_title))
                && !TextUtils.isEmpty(context.getString(StringResources.memeglish_scroll_memes))
                && !TextUtils.isEmpty(context.getString(StringResources.memeglish_memorize_words_from_memes));
        return serverDecidesWhetherToShow;
    }

    /**
     * Unlike the memeglish checks, only the debug flag and an exact "other_langs" entry in
     * smart_book_promo matter.
     */
    public boolean isSmartBookOtherLangsPromo() {
        if (DebugFlags.DEBUG) {
            return false;
        }

        final boolean serverDecidesWhetherToShow =
                Arrays.asList(remoteConfig.getString("smart_book_promo", "").split(","))
                        .contains("other_langs");
        return serverDecidesWhetherToShow;
    }

    /**
     * Reads the same smart_book_promo list, so one value such as "other_langs,start_menu" turns on
     * both smart book promos.
     */
    public boolean isSmartBookStartMenuPromo() {
        if (DebugFlags.DEBUG) {
            return false;
        }

        final boolean serverDecidesWhetherToShow =
                Arrays.asList(remoteConfig.getString("smart_book_promo", "").split(","))
                        .contains("start_menu");
        return serverDecidesWhetherToShow;
    }

    /**
     * Only the exact "sign_up_first" gives SIGN_UP_FIRST; anything else gives SIGN_IN_FIRST.
     */
    public SignInFlow getSignInFlowMenu() {
        final String flowString = remoteConfig.getString("android_sign_in_flow_menu", "sign_in_first");
        return "sign_up_first".equals(flowString) ? SignInFlow.SIGN_UP_FIRST : SignInFlow.SIGN_IN_FIRST;
    }

    public String getPlansExtraConfig() {
        // Returns the raw string unparsed, or null when the storage has no value.
        return remoteConfig.getStringOrNull("android_plans_extra_config");
    }

    public boolean isFullVersion() {
        return getPremiumNaming() == PremiumNaming.FULL_VERSION;
    }

    /**
     * Same mapping as getSignInFlowMenu but with the opposite fallback, so an unset key gives
     * SIGN_UP_FIRST here and SIGN_IN_FIRST there.
     */
    public SignInFlow getSignInFlowPremium() {
        final String flowString = remoteConfig.getString("android_sign_in_flow_premium", "sign_up_first");
        return "sign_up_first".equals(flowString) ? SignInFlow.SIGN_UP_FIRST : SignInFlow.SIGN_IN_FIRST;
    }
}
