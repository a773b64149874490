/*
 * Static view helpers that convert dp to pixels with the system display density, hide the soft
 * keyboard, tint drawables and sort lists. sortLanguages puts the default locale's language first
 * and orders the rest by their localized display names. sortSources puts the SYSTEM mode first and
 * orders the rest by name.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.scheduler.LabelFormatter;

import language.LanguageRules;

import model.LanguageMode;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ViewUtils {

    private static final String emptyStrings[] = new String[] {"", "", "", "", ""};
    private static final DecimalFormat decimalFormat = new DecimalFormat("#,##0.0");

    /**
     * The result is truncated toward zero, not rounded; for example, 10 dp at density 2.75 gives
     * 27.5, which becomes 27 px.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }

        View view = activity.getCurrentFocus();

        // If nothing has focus, a throwaway View is created only to supply a window token for the
        // call.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    // The device's current language comes first, the rest is ordered by display name.
    private static int compareLanguages(String currentLanguage, String currentScript,
                                        Context context, LabelFormatter labelFormatter1, LabelFormatter labelFormatter2) {
        String code1 = labelFormatter1.getCode();
        String code2 = labelFormatter2.getCode();

        // A match on the first code is checked before the second, so if both codes equal the
        // current language the result is -1 in either argument order.
        if (currentLanguage.equals(code1)) {
            return -1;
        }

        if (currentLanguage.equals(code2)) {
            return 1;
        }

        if (currentLanguage.equals("")) {
            if (code1.equals("") && code2.equals("") && currentScript.equals("hans")){
                return -1;
            }

            if (code1.equals("") && code2.equals("") && currentScript.equals("hans")){
                return 1;
            }

            if (code1.equals("") && code2.equals("") && currentScript.equals("hant")){
                return -1;
            }

            if (code1.equals("") && code2.equals("") && currentScript.equals("hant")){
                return 1;
            }

            if (code1.equals("") || code1.equals("")) {
                return -1;
            }

            if (code2.equals("") || code2.equals("")) {
                return 1;
            }
        }

        // Any other pair is ordered by the localized names from LanguageRules using plain
        // String.compareTo, so the order follows UTF-16 code units and is case-sensitive, not
        // locale-aware.
        LanguageRules rules1 = LanguageRules.forLanguage(code1);
        LanguageRules rules2 = LanguageRules.forLanguage(code2);
        return context.getString(rules1.getNameRes()).compareTo(context.getString(rules2.getNameRes()));
    }

    private static int compareSources(Context context, LanguageMode source1, LanguageMode source2) {
        // SYSTEM is checked on the first argument before the second, so it sorts to the front. All
        // other modes are ordered by the names that getName returns for the context.
        if (source1 == LanguageMode.SYSTEM) {
            return -1;
        }

        if (source2 == LanguageMode.SYSTEM) {
            return 1;
        }

        return source1.getName(context).compareTo(source2.getName(context));
    }

    public static void setTintedDrawable(TextView view, int iconId, int colorId) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), iconId);
        int color = ContextCompat.getColor(view.getContext(), colorId);
        Drawable tinted = tintDrawable(drawable, color);
        view.setCompoundDrawablesWithIntrinsicBounds(tinted, null, null, null);
    }

    public static void sortLanguages(final Context context, List<LabelFormatter> list) {
        // The language and script are read once per sort, so every comparison uses the same
        // values; the ISO3 language code (such as "eng") is compared with each formatter's getCode
        // value.
        final String currentLanguage = Locale.getDefault().getISO3Language().toLowerCase(Locale.ENGLISH);
        final String currentScript = Locale.getDefault().getScript().toLowerCase(Locale.ENGLISH);
        Collections.sort(list, (lf1, lf2) -> compareLanguages(currentLanguage, currentScript, context, lf1, lf2));
    }

    public static void sortSources(final Context context, List<LanguageMode> sources) {
        Collections.sort(sources, (source1, source2) -> ViewUtils.compareSources(context, source1, source2));
    }

    /**
     * Wrapping lets the tint apply on older API levels, and mutate() keeps the tint from spreading
     * to other drawables that share the same state. SRC_IN keeps the drawable's shape but replaces
     * its colors with the tint color.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrappedDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
        androidx.core.graphics.drawable.DrawableCompat.setTint(wrappedDrawable, color);
        androidx.core.graphics.drawable.DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);
        return wrappedDrawable;
    }

}
