package model;

/**
 * One of the languages a course pairs: the language of its words or of their translations,
 * named by its ISO 639-2 code ("ces", "eng").
 */
public class LanguageOption {
    private final String code;

    public LanguageOption(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
