/*
 * Holds one path through the answer automaton. It records the state the path reached and how the
 * input it consumed splits into prefix, matched and suffix lengths. It also records whether any
 * step matched only non-strictly and, for paths built by completeWith, the answer text collected
 * so far. The second constructor extends a path by one transition, summing its lengths, and
 * isBetterThan orders two paths so callers can keep one per state.
 */
package text.hint;

public class Candidate {

    private final int index;
    private HintMatcher.Strictness strictness;
    private int matchedLength;
    private String text;
    private int prefixLength;
    private int suffixLength;
    private final boolean atFinalState;

    Candidate(int index, boolean atFinalState, HintMatcher.Strictness strictness, int matchedLength, String text) {
        this.index = index;
        this.atFinalState = atFinalState;
        this.strictness = strictness;
        this.matchedLength = matchedLength;
        this.text = text;
    }

    Candidate(Candidate prev, Transition transition, boolean atFinalState, HintMatcher.Strictness strictness) {
        this.index = transition.getTo();
        this.atFinalState = atFinalState;
        // NON_STRICT is sticky: once any step matched non-strictly the path stays NON_STRICT,
        // otherwise the new step's strictness replaces the old one, so STRICT followed by a
        // NON_STRICT step gives NON_STRICT.
        this.strictness = (prev.strictness == HintMatcher.Strictness.NON_STRICT ? HintMatcher.Strictness.NON_STRICT : strictness);
        this.prefixLength = prev.prefixLength + transition.getPrefixLength();
        this.matchedLength = prev.matchedLength + transition.getMatchedLength();
        this.suffixLength = prev.suffixLength + transition.getSuffixLength();
        // Text is carried over unchanged; completeWith builds new text through the first
        // constructor instead.
        this.text = prev.text;
    }

    /**
     * In check mode, reaching the final state ranks first. Next the larger matchedLength wins, then
     * STRICT beats anything else. On remaining ties, hint mode prefers the lower state index and
     * check mode returns false, so callers that replace on !isBetterThan keep the newer one.
     */
    boolean isBetterThan(Candidate other, boolean checkMode) {
        if(checkMode && atFinalState && !other.atFinalState) return true;
        if(checkMode && !atFinalState && other.atFinalState) return false;
        if(matchedLength > other.matchedLength) return true;
        if(matchedLength < other.matchedLength) return false;
        if(strictness == HintMatcher.Strictness.STRICT && other.strictness != HintMatcher.Strictness.STRICT) return true;
        if(strictness != HintMatcher.Strictness.STRICT && other.strictness == HintMatcher.Strictness.STRICT) return false;
        if(checkMode) return false;
        return index < other.index;
    }

    public int getMatchedLength() {
        return matchedLength;
    }

    int getConsumedLength() {
        // The sum is the input offset at which match tests the next transition; with prefix 2 and
        // matchedLength 3 it tests from index 5.
        return prefixLength + matchedLength + suffixLength;
    }

    public String getText() {
        return text;
    }

    public boolean isAtFinalState() {
        return atFinalState;
    }

    public HintMatcher.Strictness getStrictness() {
        return strictness;
    }

    public int getCost() {
        return matchedLength;
    }

    public int getIndex() {
        return index;
    }

    public int getPrefixLength() {
        return prefixLength;
    }

    public int getSuffixLength() {
        return suffixLength;
    }
}
