package app.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

import text.hint.Candidate;
import text.hint.HintMatcher;

/**
 * The field a card's typed answer goes into. Its state holds the placeholder, the accepted
 * answers (each may list several, separated by commas) and their language; the typed text is
 * checked against them, and a hint trims what is wrong and adds the next letter.
 */
public class WordInput extends AppCompatEditText {

    public static class State {
        final String hint;
        final List<String> answers;
        final String code;

        public State(String hint, List<String> answers, String code) {
            this.hint = hint;
            this.answers = answers;
            this.code = code;
        }
    }

    private final List<HintMatcher> matchers = new ArrayList<>();

    public WordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the typed text.
     */
    public void setState(State state) {
        matchers.clear();
        for (String answer : state.answers) {
            for (String part : ListTextSplitter.splitList(answer, true, true)) {
                if (!part.isEmpty()) {
                    matchers.add(new HintMatcher(part, state.code));
                }
            }
        }
        setHint(state.hint);
        setText(null);
    }

    /**
     * Whether the typed text (outer spaces aside) is a whole answer; case and accents don't count.
     */
    public boolean isCorrect() {
        String input = getText() == null ? "" : getText().toString().trim();
        for (HintMatcher matcher : matchers) {
            Candidate candidate = matcher.match(input, HintMatcher.MatchMode.CHECK);
            if (candidate.isAtFinalState() && candidate.getPrefixLength() == 0 && candidate.getSuffixLength() == 0
                    && candidate.getMatchedLength() == input.length()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the typed text with its right part toward the nearest answer plus the next letter.
     */
    public void showHint() {
        String input = getText() == null ? "" : getText().toString();
        HintMatcher nearest = null;
        Candidate best = null;
        for (HintMatcher matcher : matchers) {
            Candidate candidate = matcher.match(input, HintMatcher.MatchMode.HINT);
            if (best == null || candidate.getMatchedLength() > best.getMatchedLength()) {
                nearest = matcher;
                best = candidate;
            }
        }
        if (nearest == null) {
            return;
        }
        HintMatcher.Result result = nearest.completeWith(best, input);
        String text = result.getResultText();
        // A wrong end was only cut off: the letter comes with a second step.
        if (result.getCompletedLength() == 0 && !text.equals(input)) {
            result = nearest.completeWith(nearest.match(text, HintMatcher.MatchMode.HINT), text);
            text = result.getResultText();
        }
        setText(text);
        setSelection(text.length());
    }
}
