package text.hint;

import java.util.Locale;

/**
 * An edge of HintMatcher's automaton. STRING consumes its input text (compared without case in
 * the locale); WRONG_PREFIX and WRONG_SUFFIX consume any one character as a wrong one before or
 * after the answer; the EPS types consume nothing and are only followed as skips.
 */
public class Transition {

    public enum TransitionType {
        STRING,
        WRONG_PREFIX,
        WRONG_SUFFIX,
        EPS_ARTICLE,
        EPS_PARENS,
        EPS_PLACEHOLDER
    }

    private final TransitionType type;
    private final int from;
    private final int to;
    private final String input;
    private final String output;
    private final boolean alternative;
    private final Locale locale;

    /**
     * @param alternative an accent-stripped or substituted spelling: it matches only NON_STRICT
     */
    public Transition(TransitionType type, int from, int to, String input, String output,
                      boolean alternative, Locale locale) {
        this.type = type;
        this.from = from;
        this.to = to;
        this.input = input;
        this.output = output;
        this.alternative = alternative;
        this.locale = locale;
    }

    public TransitionType getType() {
        return type;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public String getOutput() {
        return output;
    }

    public boolean isAlternative() {
        return alternative;
    }

    /**
     * Characters this edge consumes as a wrong prefix.
     */
    public int getPrefixLength() {
        return type == TransitionType.WRONG_PREFIX ? 1 : 0;
    }

    /**
     * Characters this edge consumes as matched text.
     */
    public int getMatchedLength() {
        return type == TransitionType.STRING ? input.length() : 0;
    }

    /**
     * Characters this edge consumes as a wrong suffix.
     */
    public int getSuffixLength() {
        return type == TransitionType.WRONG_SUFFIX ? 1 : 0;
    }

    /**
     * How the typed text at offset can follow this edge; NONE when it cannot (or when nothing is
     * left to consume).
     */
    public HintMatcher.Strictness match(String text, int offset) {
        switch (type) {
            case STRING:
                if (offset + input.length() > text.length()) {
                    return HintMatcher.Strictness.NONE;
                }
                String typed = text.substring(offset, offset + input.length()).toLowerCase(locale);
                if (!typed.equals(input.toLowerCase(locale))) {
                    return HintMatcher.Strictness.NONE;
                }
                return alternative ? HintMatcher.Strictness.NON_STRICT : HintMatcher.Strictness.STRICT;
            case WRONG_PREFIX:
            case WRONG_SUFFIX:
                return offset < text.length() ? HintMatcher.Strictness.STRICT : HintMatcher.Strictness.NONE;
            default:
                return HintMatcher.Strictness.NONE;
        }
    }
}
