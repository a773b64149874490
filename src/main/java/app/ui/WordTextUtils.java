/*
 * Text, locale and size helpers for word cards. Most return fixed values: an empty category list,
 * a Locale with an empty language, empty strings, "ces" as the native language, WITH_WORD as the
 * start mode, and false for debug mode. The helpers with logic pick a text size from the screen
 * height, build transcription and trimmed word text as spannables, and fill a WordInput.State.
 */
package app.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;

import app.scheduler.LabelFormatter;
import app.scheduler.WordEditContext;

import app.data.db.FrequencyDictionary;

import app.resources.AppDimens;
import app.resources.StringResources;
import app.word.WordCardStartMode;

import app.category.CategoryGroup;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.prideren.data.entities.db.Word;

import ru.prideren.data.preferences.AppSettingsPreferences;

import app.billing.BillingUtils;

public class WordTextUtils {

    private static final Locale EMPTY_LOCALE = new Locale("");

    public static List<CategoryGroup.Category> getEmptyList(Context context, List<FrequencyDictionary> currentDictionaries) {
       return Collections.emptyList();
    }

    public static float getTextSizeMedium(Context context, int pixels) {
        return context.getResources().getDimension(AppDimens.text_size_medium);
    }

    public static float getTextSize(Context context, int pixels) {
        return getResponsiveTextSize(context, pixels);
    }

    /**
     * Picks the epic size when the given pixel value is at most 5.3% of the screen height, and the
     * large size otherwise. For example, 100 px on a 2000 px screen gives 0.05, so the epic size
     * is used.
     */
    public static float getResponsiveTextSize(Context context, int pixels) {
        int height = BillingUtils.getScreenHeight(context);
        float height4Percent = 0.053f;
        return context.getResources().getDimension(pixels / (float) height <= height4Percent ? AppDimens.text_size_epic : AppDimens.text_size_large);
    }

    public static Locale getLocale(WordEditContext context) {
        return getLocaleFor(context);
	}

    public static Locale getLocaleFor(WordEditContext context) {
		return EMPTY_LOCALE;
	}

    public static String getBlankSuffix() {
       return "";
    }

    public static String getEmptyText() {
        return "";
    }

    public static String getEmptyHint() {
       return "";
    }

    /**
     * The language of the course's words (ISO 639-2), which the word service calls the native one.
     */
    public static String getNativeLanguage() {
        return "ces";
    }

    public static SpannableStringBuilder getTranscriptionText(Word word, AppSettingsPreferences appPreferences, Context context) {
        SpannableStringBuilder spb = new SpannableStringBuilder();

        // The transcription is added only when romanization is enabled, and it is chosen by the
        // current pronunciation variant's code; otherwise the builder stays empty.
        if (appPreferences.isRomanizationEnabled()) {
            spb.append(word.getTranscription(appPreferences.getPronunciationVariant().getCode()));
        }

        return spb;
    }

    public static WordInput.State createWordInputState(boolean isNewCard, LabelFormatter labelFormatter,
                                                       Word word, AppSettingsPreferences appPreferences, Context context) {
        // For a new card, the expected answer is the formatter's translation of the word and the
        // last argument is the formatter's code. Otherwise the answer is the word itself and the
        // last argument is empty. The hint always comes from the enter_word_here string.
        return new WordInput.State(context.getString(StringResources.enter_word_here), Collections.singletonList(isNewCard ? labelFormatter.getTranslation(word) : word.getWord()),
                isNewCard ? labelFormatter.getCode() : getEmptyText());
    }

    public static WordCardStartMode getDefaultMode() {
		return WordCardStartMode.WITH_WORD;
	}

    public static boolean isDebugMode() {
        return false;
    }

    public static SpannableStringBuilder getTrimmedWord(Word word, AppSettingsPreferences appPreferences, Context context) {
        SpannableStringBuilder spb = new SpannableStringBuilder();
        // Leading and trailing whitespace is stripped before the word goes into the spannable; a
        // null word text would throw a NullPointerException here.
        spb.append(word.getWord().trim());
        return spb;
    }

    public static SpannableStringBuilder getWordText(Word word, AppSettingsPreferences appPreferences, Context context) {
        return getTrimmedWord(word, appPreferences, context);
    }

    public static String getWordString(Word mWord, AppSettingsPreferences appPreferences, Context context) {
        return mWord.getWord();
    }
}
