package model;

import androidx.core.os.LocaleListCompat;

/**
 * The language of the app's own texts. SYSTEM follows the device; the others are the languages
 * the app formats its texts for.
 */
public enum Language {
    SYSTEM(""),
    ENGLISH("en"),
    GERMAN("de"),
    SPANISH("es"),
    FRENCH("fr"),
    ITALIAN("it"),
    JAPANESE("ja"),
    KOREAN("ko"),
    RUSSIAN("ru"),
    TURKISH("tr"),
    UKRAINIAN("uk"),
    CHINESE("zh");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    /**
     * The BCP 47 language tag; empty for SYSTEM.
     */
    public String getCode() {
        return code;
    }

    /**
     * Empty for SYSTEM, which leaves the device's locales in force.
     */
    public LocaleListCompat toLocaleList() {
        return this == SYSTEM
                ? LocaleListCompat.getEmptyLocaleList()
                : LocaleListCompat.forLanguageTags(code);
    }

    /**
     * An unknown or null code gives def.
     */
    public static Language fromCode(String code, Language def) {
        for (Language language : values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return def;
    }
}
