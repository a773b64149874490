package language;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import ru.prideren.englishwords.R;

/**
 * What the app knows about a language: its locale and name, the path of its pages on the site,
 * and what answer hints may skip or accept in it (a leading article, a placeholder such as "sth",
 * letters typed another way).
 */
public final class LanguageRules {
    private static final Map<String, LanguageRules> RULES = new HashMap<>();

    static {
        add(new LanguageRules("cs", "ces", "czech", R.string.language_czech,
                Collections.emptyMap(), null, null));
        add(new LanguageRules("en", "eng", "english", R.string.language_english,
                Collections.emptyMap(),
                Pattern.compile("^(to|a|an|the)\\s+", Pattern.CASE_INSENSITIVE),
                Pattern.compile("\\b(sb|sth|smb|smth|somebody|something|someone)\\b",
                        Pattern.CASE_INSENSITIVE)));
    }

    private final String code;
    private final String iso3Code;
    private final String pathName;
    private final int nameRes;
    private final Map<String, String> letterSubstitutions;
    private final Pattern articlePattern;
    private final Pattern placeholderPattern;

    private LanguageRules(String code, String iso3Code, String pathName, int nameRes,
                          Map<String, String> letterSubstitutions, Pattern articlePattern,
                          Pattern placeholderPattern) {
        this.code = code;
        this.iso3Code = iso3Code;
        this.pathName = pathName;
        this.nameRes = nameRes;
        this.letterSubstitutions = letterSubstitutions;
        this.articlePattern = articlePattern;
        this.placeholderPattern = placeholderPattern;
    }

    private static void add(LanguageRules rules) {
        RULES.put(rules.code, rules);
        RULES.put(rules.iso3Code, rules);
    }

    /**
     * Takes an ISO 639-1 or ISO 639-2 code ("cs" or "ces"). A language not listed gets plain
     * rules: its own locale and nothing to skip or substitute.
     */
    public static LanguageRules forLanguage(String code) {
        String key = code == null ? "" : code.toLowerCase(Locale.ENGLISH);
        LanguageRules rules = RULES.get(key);
        if (rules != null) {
            return rules;
        }
        return new LanguageRules(key, key, key, R.string.language_unknown,
                Collections.emptyMap(), null, null);
    }

    public Locale getLocale() {
        return new Locale(code);
    }

    public int getNameRes() {
        return nameRes;
    }

    /**
     * The language's name in the site's page paths.
     */
    public String getPathName() {
        return pathName;
    }

    /**
     * Lower-case letter to what may be typed for it.
     */
    public Map<String, String> getLetterSubstitutions() {
        return letterSubstitutions;
    }

    /**
     * A leading article an answer may leave out, or null.
     */
    public Pattern getArticlePattern() {
        return articlePattern;
    }

    /**
     * A placeholder word an answer may leave out, or null.
     */
    public Pattern getPlaceholderPattern() {
        return placeholderPattern;
    }
}
