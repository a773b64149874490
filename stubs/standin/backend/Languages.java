// Not a library class: the backend stand-in takes a language as a two-letter or three-letter code
// ("cs" or "ces"/"cze") and works with the two-letter one.
package standin.backend;

import java.util.Locale;

final class Languages {

    private Languages() {
    }

    static String twoLetter(String code) {
        if (code == null) {
            return "";
        }
        String lower = code.trim().toLowerCase(Locale.ROOT);
        if (lower.length() != 3) {
            return lower;
        }
        for (String language : Locale.getISOLanguages()) {
            if (new Locale(language).getISO3Language().equals(lower)) {
                return language;
            }
        }
        switch (lower) {
            case "cze": return "cs";
            case "ger": return "de";
            case "fre": return "fr";
            default: return lower;
        }
    }
}
