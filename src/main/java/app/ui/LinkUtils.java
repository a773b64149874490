/*
 * Gathers helpers for leaving the app (store pages, the app's web pages, launching other apps,
 * browser links) and for display formatting: bitmap downscaling, HTML text with clickable links,
 * plural strings and a delay label. The store helper first tries an intent from MarketLinks and
 * falls back to a web link chosen by BillingUtils.currentStore. Web page addresses combine a
 * language code from the system locale with a path segment from LanguageRules. Every method is
 * static and no state is kept.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import app.resources.StringIds;
import app.scheduler.LabelFormatter;

import java.util.Locale;

import language.LanguageRules;

import ru.prideren.data.preferences.PurchasePreferences;

import app.billing.BillingUtils;

public class LinkUtils {

    public static String getAppStoreLink(String id) {
        return "https://apps.apple.com/app/apple-store/id" + id;
    }

    public static String getPlayLink(String packageName, String source, String content) {
        // source and content go in unencoded inside an already encoded referrer value: %3D stands
        // for '=' and %26 for '&'. So source "menu" and content "x" give a referrer that decodes
        // to utm_source=menu&utm_content=x. content is dropped when source is empty.
        String link = "https://play.google.com/store/apps/details?id=" + packageName;
        if (!TextUtils.isEmpty(source)) {
            link = link + "&referrer=utm_source%3D" + source;
            if (!TextUtils.isEmpty(content)) {
                link = link + "%26utm_content%3D" + content;
            }
        }
        return link;
    }

    public static String androidPackageName(String prefix) {
        return prefix + ".android";
    }

    public static boolean launchApp(Context context, String packageName) {
        // Returns false when the package has no launchable activity, for example when it isn't
        // installed; nothing is started then.
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Web fallback for openStore. APP_GALLERY needs appGalleryId and yields null without it;
     * RU_STORE uses the package name; any other store gets a plain Play link with no referrer.
     */
    private static String getStoreLink(String packageName, String appGalleryId) {
        switch (BillingUtils.currentStore()) {
            case APP_GALLERY:
                return TextUtils.isEmpty(appGalleryId) ? null : "https://appgallery.huawei.com/#/app/C" + appGalleryId;
            case RU_STORE:
                return "https://rustore.ru/catalog/app/" + packageName;
            default:
                return getPlayLink(packageName, null, null);
        }
    }

    public static void openStore(Context context, String packageName, String appGalleryId, String source, String content) {
        // The first attempt uses MarketLinks' link with source and content; appGalleryId only
        // matters in the fallback.
        Uri uri = Uri.parse(MarketLinks.getMarketLink(packageName, source, content));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // The store opens in its own document task and is not kept in the history stack once the
        // user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            String link = getStoreLink(packageName, appGalleryId);
            if (!TextUtils.isEmpty(link)) {
                openUrl(context, link);
            }
        }
    }

    public static String languageCode(LabelFormatter labelFormatter) {
        // A null formatter and any code other than es, uk and ru yield "en", so the result is
        // always one of four codes.
        if (labelFormatter == null) {
            return "en";
        } else {
            switch (labelFormatter.getLanguageCode()) {
                case "es":
                    return "es";
                case "uk":
                    return "uk";
                case "ru":
                    return "ru";
                default:
                    return "en";
            }
        }
    }

    public static void openFaq(Context context, LabelFormatter labelFormatter) {
        String lang;
        // Only "ru" from the formatter overrides the system locale here.
        if (labelFormatter != null && "ru".equals(labelFormatter.getLanguageCode())) {
            lang = "ru";
        } else {
            lang = getLocaleLanguageCode(context);
        }
        // The FAQ, privacy and terms pages share the path language/segment/page, where segment is
        // LanguageRules' path name for WordTextUtils.getEmptyText(); supportUrl leaves the segment
        // out.
        String translit = LanguageRules.forLanguage(WordTextUtils.getEmptyText()).getPathName();
        openUrl(context, "https://vocab-site.example/" + lang + "/" + translit + "/faq");
    }

    public static String privacyPolicyUrl(Context context) {
        String translit = LanguageRules.forLanguage(WordTextUtils.getEmptyText()).getPathName();
        String lang = getLocaleLanguageCode(context);
        return "https://vocab-site.example/" + lang + "/" + translit + "/privacy";
    }

    public static String termsUrl(Context context) {
        String translit = LanguageRules.forLanguage(WordTextUtils.getEmptyText()).getPathName();
        String lang = getLocaleLanguageCode(context);
        return "https://vocab-site.example/" + lang + "/" + translit + "/terms";
    }

    public static String supportUrl(Context context) {
        String lang = getLocaleLanguageCode(context);
        return "https://vocab-site.example/" + lang + "/support";
    }

    /**
     * 2 letter language code (ISO 639-1)
     */
    private static String getLocaleLanguageCode(Context context) {
        // note that ISO3Language doesn't depend on context language, but on system locale
        String iso3Code = Locale.getDefault().getISO3Language();
        // Matches three-letter ISO 639-2 codes; German is listed in both its "ger" and "deu"
        // forms. Example: a de_DE default locale gives "deu" and so "de".
        switch (iso3Code) {
            case "rus":
                return "ru";
            case "fra":
                return "fr";
            case "ger":
            case "deu":
                return "de";
            case "ita":
                return "it";
            case "kor":
                return "ko";
            case "spa":
                return "es";
            case "tur":
                return "tr";
            case "ukr":
                return "uk";
            case "jpn":
                return "ja";
            case "zho":
                return "zh";
        }
        // Any language not listed, and a locale without a language, falls back to "en".
        return "en";
    }

    public static void openSubscriptions(Context context, PurchasePreferences preferences) {
        // Note that method doesn't use fallbacks if activity not found
        switch (BillingUtils.currentStore()) {
            case GOOGLE_PLAY:
                // Opens the Play subscription page for this app's package and the product id
                // stored in preferences; for every other store the switch matches nothing and the
                // call does nothing.
                openUrl(context, "https://play.google.com/store/account/subscriptions?" +
                        "package=" + context.getPackageName() +
                        "&sku=" + preferences.getBoughtProductId());
                break;
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            // A missing handler or a SecurityException is swallowed, so the caller gets no sign
            // whether anything opened.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException ignored) {

        }
    }

    public static Bitmap scaleBitmapDown(Bitmap bitmap) {
        // Fits the bitmap inside 640x480 keeping its aspect ratio; a bitmap that already fits is
        // returned as the same object.
        if (bitmap.getWidth() <= 640 && bitmap.getHeight() <= 480) {
            return bitmap;
        }

        float maxWidth = 640f;
        float maxHeight = 480f;

        // The tighter axis decides: 1280x720 gives min(0.5, 0.667) = 0.5 and so 640x360. The int
        // casts truncate.
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        int width = (int) (bitmap.getWidth() * scale);
        int height = (int) (bitmap.getHeight() * scale);

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Drawable scaleDrawable(Drawable image, Resources resources) {
        // Only a BitmapDrawable can be rescaled here; any other drawable comes back unchanged.
        if (!(image instanceof BitmapDrawable)) {
            return image;
        }

        Bitmap b = ((BitmapDrawable) image).getBitmap();

        if (b.getWidth() <= 640 && b.getHeight() <= 480) {
            return image;
        }

        Bitmap bitmapResized = scaleBitmapDown(b);

        return new BitmapDrawable(resources, bitmapResized);
    }

    public static void setHtmlText(TextView textView, String text) {
        // Trimming is on by default.
        setHtmlTextWithTrim(textView, text, true);
    }

    public static void setHtmlTextWithTrim(TextView textView, String text, boolean trim) {
        Spanned spanned;
        // Flag 0 is the legacy HTML mode, matching the one-argument overload used below API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(text, 0);
        } else {
            spanned = Html.fromHtml(text);
        }
        if (trim) {
            spanned = trimWhitespace(spanned);
        }
        textView.setText(spanned);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static Spanned trimWhitespace(Spanned spanned) {
        if (!(spanned instanceof SpannableStringBuilder)) {
            return spanned;
        }

        int end = spanned.length() - 1;
        int start = 0;
        SpannableStringBuilder ssb = (SpannableStringBuilder) spanned;

        while (start < spanned.length() && Character.isWhitespace(spanned.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(spanned.charAt(end))) {
            end--;
        }
        // The tail is deleted first so start stays a valid index for the head deletion. Example:
        // "\n\nHi\n" gives start 2 and end 3; deleting 4..5 then 0..2 leaves "Hi". Text made only
        // of whitespace ends up empty through the head deletion.
        if (end + 1 < spanned.length()) {
            ssb = ssb.delete(end + 1, spanned.length());
        }
        if (start != 0) {
            ssb = ssb.delete(0, start);
        }

        return ssb;
    }

    public static String formatQuantity(Context context, Locale locale, int pluralRes, int amount,
                                        Object... formatArgs) throws Resources.NotFoundException {
        // amount only picks the plural form; it appears in the text only if the caller also passes
        // it in formatArgs. A missing resource throws Resources.NotFoundException.
        String pattern = context.getResources().getQuantityText(pluralRes, amount).toString();
        return String.format(locale, pattern, formatArgs);
    }

    public static String formatWillShowUp(Resources res, Long nextShowDelaySec) {
        if (nextShowDelaySec == null) {
            return null;
        } else {
            int days;
            // Picks the largest whole unit: days and hours round down, minutes round up. Example:
            // 90000 s is 1.04 days, so 1 day; 7200 s gives 2 hours; 3599 s gives ceil(59.98) = 60
            // minutes; 30 s gives 1 minute.
            if ((days = (int) Math.floor(nextShowDelaySec / 60d / 60d / 24d)) > 0) {
                return res.getQuantityString(StringIds.state_words_will_show_up_days, days, days);
            } else {
                int hours;
                if ((hours = (int) Math.floor(nextShowDelaySec / 60d / 60d)) > 0) {
                    return res.getQuantityString(StringIds.state_words_will_show_up_hours, hours, hours);
                } else {
                    int minutes;
                    if ((minutes = (int) Math.ceil(nextShowDelaySec / 60d)) > 0) {
                        return res.getQuantityString(StringIds.state_words_will_show_up_minutes, minutes, minutes);
                    } else {
                        // Because minutes round up, any positive delay is handled above; this
                        // branch runs only for zero or negative delays.
                        int seconds = nextShowDelaySec.intValue(); // is less than one minute
                        return res.getQuantityString(StringIds.state_words_will_show_up_seconds, seconds, seconds);
                    }
                }
            }
        }
    }
}
