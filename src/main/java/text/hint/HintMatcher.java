/*
 * Builds a nondeterministic automaton from one expected answer and runs typed input through it,
 * both to check a finished answer and to hint at what comes next. The constructor chains one state
 * per answer character and adds diacritic-free and language-specific letter alternatives. It also
 * adds epsilon and single-space shortcuts over the ranges findSpans reports, and self-loops on the
 * first and last states. match advances candidates one step at a time, keeping the best Candidate
 * per state, and caches its choice per input and mode. completeWith takes such a candidate and
 * walks the exact answer characters onward from its state to build the completion.
 */
package text.hint;

import app.ui.ListTextSplitter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import language.LanguageRules;

public class HintMatcher {

    /**
     * Result of testing one transition at an input offset; NONE ends a path in match, and in hint
     * mode so does NON_STRICT.
     */
    public enum Strictness {
        STRICT,
        NON_STRICT,
        NONE
    }

    public enum MatchMode {
        CHECK, HINT
    }

    /**
     * A skippable range of the answer; start and end are both inclusive character indexes, and for
     * a bracket group they include the whitespace absorbed on each side.
     */
    private static class Span {
        final int start;
        final int end;
        final SpanType type;

        Span(int start, int end, SpanType type) {
            this.start = start;
            this.end = end;
            this.type = type;
        }
    }

    enum SpanType {ARTICLE, PARENS, PLACEHOLDER}

    private int idCounter;

    private final String text;
    private final String language;
    private final int startState;

    /**
     * Текущее состояние автомата при построении; после построения - конечное состояние,
     * соответствующее полностью введённому ответу
     */
    private int currentState;

    /**
     * Map: исходное состояние -> переходы из него
     */
    private final Map<Integer, List<Transition>> transitions;

    /**
     * Ключ: ввод и признак режима проверки
     * <br>Значение: лучший найденный кандидат.
     */
    private final Map<String, Candidate> cache;

    public HintMatcher(String answer, String language) {
        this.cache = new HashMap<>();
        this.text = answer;
        this.language = language;
        // startState and currentState both get id 0; for an empty answer nothing more is built, so
        // check mode returns the start candidate already flagged as at the final state.
        this.startState = this.currentState = nextId();
        this.transitions = new HashMap<>();
        if(answer.isEmpty()) return;

        // Удаляем диакритические символы (û -> u)
        String normalized = Normalizer.normalize(answer, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // The loop pairs answer and normalized by index, so if stripping marks changed the length
        // the original answer is used and no diacritic alternatives are added.
        if(answer.length() != normalized.length()) normalized = answer;
        LanguageRules rules = LanguageRules.forLanguage(language);
        Locale locale = rules.getLocale();

        // Self-loop of type WRONG_PREFIX on the start state; like the WRONG_SUFFIX loop added on
        // the final state after the loop, it keeps the state unchanged, so input it accepts does
        // not advance through the answer.
        addTransition(new Transition(
            Transition.TransitionType.WRONG_PREFIX,
            startState,
            startState,
            null,
            null,
            false,
            locale
        ));

        List<Span> spans = findSpans();
        int n = answer.length();
        // State before the current span's first character; the shortcut added at the span's end
        // starts here.
        int spanStartState = startState;

        // Each answer character gets one fresh state on the main chain; answer "cat" without
        // substitutions or spans uses states 0 to 3, and 3 ends up in currentState.
        for(int i = 0; i < n; i++) {
            if(!spans.isEmpty() && i == spans.get(0).start) {
                spanStartState = currentState;
            }
            int newState;
            char ch = answer.charAt(i);
            char normCh = normalized.charAt(i);
            // With no diacritic to strip only the exact transition is added; otherwise a second
            // transition between the same two states is built from the stripped letter (û gives
            // u), with the original as second string and the flag set to true.
            if(ch == normCh) {
                Transition t = new Transition(
                    Transition.TransitionType.STRING,
                    currentState,
                    newState = nextId(),
                    Character.toString(ch),
                    Character.toString(ch),
                    false,
                    locale
                );
                addTransition(t);
            }else{
                newState = nextId();

                Transition exactTransition = new Transition(
                    Transition.TransitionType.STRING,
                    currentState,
                    newState,
                    Character.toString(ch),
                    Character.toString(ch),
                    false,
                    locale
                );
                Transition nonStrictTransition = new Transition(
                    Transition.TransitionType.STRING,
                    currentState,
                    newState,
                    Character.toString(normCh),
                    Character.toString(ch),
                    true,
                    locale
                );
                addTransition(exactTransition);
                addTransition(nonStrictTransition);
            }

            // Substitutions are looked up by the lower-cased character in the language's locale. A
            // replacement of k characters becomes a chain of k flag-true transitions through k-1
            // fresh states ending at newState, so a two-letter replacement adds one extra state
            // and still rejoins the main chain after this character.
            String str = Character.toString(ch).toLowerCase(locale);
            if(rules.getLetterSubstitutions().containsKey(str)) {
                char[] subChars = rules.getLetterSubstitutions().get(str).toCharArray();
                int s = currentState;
                for(int k = 0; k < subChars.length; k++) {
                    int e = k == subChars.length - 1
                        ? newState
                        : nextId();
                    String sub = Character.toString(subChars[k]);
                    addTransition(new Transition(
                        Transition.TransitionType.STRING,
                        s,
                        e,
                        sub,
                        sub,
                        true,
                        locale
                    ));
                    s = e;
                }
            }

            // The main chain advances only after every alternative for this character has been
            // attached to the old state.
            currentState = newState;
            // Spans are taken from the head of the list in order of start; since end is inclusive,
            // the check runs after currentState has passed the span's last character, so the
            // shortcut lands on the state after the span.
            if(!spans.isEmpty() && i == spans.get(0).end) {
                Transition.TransitionType type = spans.get(0).type == SpanType.ARTICLE
                    ? Transition.TransitionType.EPS_ARTICLE
                    : (spans.get(0).type == SpanType.PARENS ? Transition.TransitionType.EPS_PARENS : Transition.TransitionType.EPS_PLACEHOLDER);
                addTransition(new Transition(type, spanStartState, currentState, null, null, false, locale));

                // A span strictly inside the answer also gets a single-space shortcut, because it
                // absorbed the whitespace around it: for answer "a (b) c" the span covers indexes
                // 1 to 5 and input "a c" matches through that space. A span at either edge gets
                // only the epsilon shortcut.
                if(spans.get(0).start > 0 && spans.get(0).end < n - 1) {
                    addTransition(new Transition(Transition.TransitionType.STRING, spanStartState, currentState, " ", " ", false, locale));
                }
                spans.remove(0);
            }
        }

        addTransition(new Transition(Transition.TransitionType.WRONG_SUFFIX, currentState, currentState, null, null, false, locale));
    }

    private int nextId() {
        return idCounter++;
    }

    /**
     * Transitions are kept per source state in insertion order, the order in which match and
     * completeWith try them.
     */
    private void addTransition(Transition transition) {
        if(!transitions.containsKey(transition.getFrom())) {
            transitions.put(transition.getFrom(), new ArrayList<>());
        }
        transitions.get(transition.getFrom()).add(transition);
    }

    /**
     * Follows epsilon transitions from the active states, adding each state it improves to
     * activeIndexes so the caller's next step advances it too. Check mode may skip articles,
     * bracket groups and placeholders; hint mode skips only bracket groups. Comparison always uses
     * check-mode rules, so a tie replaces the stored candidate. Every epsilon transition the
     * constructor adds leads to a state with a larger id, so the work list empties.
     */
    private void expandEpsilon(LinkedList<Integer> activeIndexes, Map<Integer, Candidate> best, MatchMode mode) {
        LinkedList<Integer> indexes = new LinkedList<>(activeIndexes);
        while(!indexes.isEmpty()) {
            int index = indexes.removeLast();
            for(Transition transition : getTransitions(index)) {
                if(
                    mode == MatchMode.CHECK && (transition.getType() == Transition.TransitionType.EPS_ARTICLE || transition.getType() == Transition.TransitionType.EPS_PARENS || transition.getType() == Transition.TransitionType.EPS_PLACEHOLDER)
                        ||
                        mode == MatchMode.HINT && transition.getType() == Transition.TransitionType.EPS_PARENS
                ) {
                    // разрешаем пропускать скобки в подсказке
                    int toIndex = transition.getTo();
                    // Non-null because every state pushed here, and every state the caller put in
                    // activeIndexes, already has a candidate in best.
                    Candidate prev = best.get(index);
                    Candidate epsCandidate = new Candidate(prev, transition, (toIndex == currentState), prev.getStrictness());
                    if(!best.containsKey(toIndex) || !best.get(toIndex).isBetterThan(epsCandidate, true)) {
                        if(!activeIndexes.contains(toIndex)) {
                            activeIndexes.add(toIndex);
                        }
                        best.put(toIndex, epsCandidate);
                        indexes.add(toIndex);
                    }
                }
            }
        }
    }

    /**
     * Returns the skippable ranges in order of start: at most one article, each outermost bracket
     * group with the whitespace around it, and at most one placeholder. Unbalanced brackets, a
     * close with no open or an open never closed, yield no spans at all, the article included.
     */
    private List<Span> findSpans() {
        List<Span> spans = new LinkedList<>();
        // Ищем артикль перед проверкой парных скобок
        int index = 0;
        try {
            Matcher articleMatcher = matchArticle();
            if(articleMatcher != null && articleMatcher.find()) {
                int end = articleMatcher.end();
                // The article is dropped when everything after the match is a single ( ... )
                // group; index then stays 0, and that group still becomes a span in the bracket
                // scan.
                if(text.length() >= end && !text.substring(end).matches("^\\(.+\\)$")) {
                    // Matcher.end() is exclusive while Span ends are inclusive, hence the -1;
                    // moving index past the article keeps the bracket scan from overlapping it.
                    spans.add(new Span(articleMatcher.start(), articleMatcher.end() - 1, SpanType.ARTICLE));
                    index = articleMatcher.end();
                }
            }
        }catch(Exception ignored) {
        }
        int level = 0;
        int start = -1;
        while(index < text.length()) {
            char ch = text.charAt(index);

            // Only the outermost group is tracked, since nested brackets change level but not
            // start. Leading whitespace is pulled into the span, stopping at the end of the
            // previous span so two spans never share a character.
            if(ListTextSplitter.isOpenParen(ch)) {
                level++;
                if(level == 1) {
                    start = index;
                    while(true) {
                        // Через пробелы проверяем, есть ли перед этими скобками артикль
                        if(start > 0 && Character.isWhitespace(text.charAt(start - 1))) {
                            if(!spans.isEmpty() && spans.get(spans.size() - 1).end >= start - 1) break;
                            start--;
                        }else break;
                    }
                }
            }else if(ListTextSplitter.isCloseParen(ch)) {
                level--;
                if(level < 0) return Collections.emptyList();

                if(level == 0) {

                    // Trailing whitespace after the closing bracket is absorbed; index stays on
                    // the last absorbed character, so the index++ below resumes right after it.
                    while(true) {
                        if(index < text.length() - 1 && Character.isWhitespace(text.charAt(index + 1))) {
                            index++;
                        }else break;
                    }
                    spans.add(new Span(start, index, SpanType.PARENS));
                    start = -1;
                }
            }

            index++;
        }
        // A placeholder is searched for only when the brackets balance, since otherwise the empty
        // list is returned anyway.
        if(level == 0) {
            try {
                Matcher placeholderMatcher = matchPlaceholder();
                if(placeholderMatcher != null && placeholderMatcher.find()) {
                    Span placeholder = new Span(placeholderMatcher.start(), placeholderMatcher.end() - 1, SpanType.PLACEHOLDER);
                    // Spans are kept in order of start, as the constructor reads them from the head.
                    int pos = 0;
                    while(pos < spans.size() && spans.get(pos).start < placeholder.start) pos++;
                    spans.add(pos, placeholder);
                }
            }catch(Exception ignored) {
            }
        }
        return level == 0 ? spans : Collections.emptyList();
    }

    private List<Transition> getTransitions(int index) {
        return transitions.containsKey(index) ? transitions.get(index) : Collections.emptyList();
    }

    private Matcher matchArticle() {
        Pattern articlePattern = LanguageRules.forLanguage(language).getArticlePattern();
        if(articlePattern != null) return articlePattern.matcher(text);
        return null;
    }

    private Matcher matchPlaceholder() {
        Pattern placeholderPattern = LanguageRules.forLanguage(language).getPlaceholderPattern();
        if(placeholderPattern != null) return placeholderPattern.matcher(text);
        return null;
    }

    /**
     * Outcome of completeWith: the text to show, how much input lay outside the matched slice, how
     * many answer characters were added, and whether more of the answer remains after them.
     */
    public static class Result {

        private final String text;
        private final int prefixLength;
        private final int suffixLength;
        private final int completedLength;
        private final boolean partial;

        Result(String text, int prefixLength, int suffixLength, int completedLength, boolean partial) {
            this.text = text;
            this.prefixLength = prefixLength;
            this.suffixLength = suffixLength;
            this.completedLength = completedLength;
            this.partial = partial;
        }

        public int getCompletedLength() {
            return completedLength;
        }

        public String getResultText() {
            return text;
        }

        public boolean isPartial() {
            return partial;
        }
    }

    /**
     * When the candidate consumed a wrong prefix or suffix, or did not consume the whole input,
     * only the matched slice is returned. For input "xxcatyy" with prefix 2 and matchedLength 3 that
     * gives "cat", prefix 2 and suffix 2.
     */
    public Result completeWith(Candidate candidate, String input) {
        if(
            candidate.getPrefixLength() > 0
                || candidate.getSuffixLength() > 0
                || input.length() > candidate.getMatchedLength()
        ) {
            return new Result(
                input.substring(candidate.getPrefixLength(), candidate.getPrefixLength() + candidate.getMatchedLength()),
                candidate.getPrefixLength(),
                input.length() - candidate.getPrefixLength() - candidate.getMatchedLength(),
                0,
                !candidate.isAtFinalState()
            );
        }
        // Otherwise walks from the candidate's state along non-alternative STRING transitions,
        // skipping bracket groups, and collects output up to the final state. Every candidate here
        // has the same matchedLength and STRICT, so atFinalState decides and ties go to the newer
        // candidate. STRING transitions always lead to newer states, so the walk ends.
        LinkedList<Integer> activeIndexes = new LinkedList<>();
        Map<Integer, Candidate> bestSet = new HashMap<>();

        Integer startIndex = candidate.getIndex();
        activeIndexes.add(startIndex);
        bestSet.put(startIndex, new Candidate(candidate.getIndex(), candidate.getIndex() == currentState, Strictness.STRICT, 0, ""));

        expandEpsilon(activeIndexes, bestSet, MatchMode.HINT);

        while(!activeIndexes.isEmpty()) {
            Map<Integer, Candidate> newCandidates = new HashMap<>();
            while(!activeIndexes.isEmpty()) {
                int index = activeIndexes.removeLast();
                Candidate current = bestSet.get(index);

                for(Transition transition : getTransitions(current.getIndex())) {

                    // Flag-true transitions (stripped letters and substitution chains) are
                    // skipped, so only the answer's own characters are collected; the type check
                    // also leaves out both self-loops.
                    if(!transition.isAlternative() && transition.getType() == Transition.TransitionType.STRING) {
                        Candidate updCandidate = new Candidate(
                            transition.getTo(),
                            (transition.getTo() == currentState),
                            Strictness.STRICT,
                            candidate.getMatchedLength(),
                            current.getText() + transition.getOutput()
                        );

                        if(!newCandidates.containsKey(transition.getTo())
                            || !newCandidates.get(transition.getTo()).isBetterThan(updCandidate, true)) {
                            newCandidates.put(transition.getTo(), updCandidate);
                        }
                    }
                }
            }
            for(Candidate newCandidate : newCandidates.values()) {
                if(!bestSet.containsKey(newCandidate.getIndex())
                    || !bestSet.get(newCandidate.getIndex()).isBetterThan(newCandidate, true)) {
                    activeIndexes.add(newCandidate.getIndex());
                    bestSet.put(newCandidate.getIndex(), newCandidate);
                }
            }
            expandEpsilon(activeIndexes, bestSet, MatchMode.HINT);
        }
        // Here matchedLength equals the input length, so this is the whole input.
        String prefix = candidate.getMatchedLength() > 0
            ? input.substring(0, candidate.getMatchedLength())
            : "";
        if(bestSet.containsKey(currentState)) {
            String result = bestSet.get(currentState).getText();
            if(!result.isEmpty()) {
                // The completion is the shortest head of the remaining answer that ends with a
                // letter, digit or bracket, or all of it if none occurs. For remaining ", bar" it
                // is ", b", with completedLength 3 and partial true since 3 < 5; for a remaining
                // "x" the loop does not run and i stays 1.
                int i = 1;
                while(i < result.length()) {
                    if(Character.isLetterOrDigit(result.charAt(i - 1))
                        || ListTextSplitter.isOpenParen(result.charAt(i - 1))
                        || ListTextSplitter.isCloseParen(result.charAt(i - 1))) {
                        break;
                    }
                    i++;
                }
                String completion = result.substring(0, i);
                return new Result(
                    prefix + completion,
                    0,
                    0,
                    i,
                    completion.length() < result.length()
                );
            }
        }
        // Reached when the final state is not reached or nothing is left to add, for example when
        // the candidate is already at the final state; the input then comes back unchanged with
        // completedLength 0.
        return new Result(prefix, 0, 0, 0, false);
    }

    public Candidate match(String input, MatchMode mode) {
        boolean checkMode = mode == MatchMode.CHECK;
        // Results are cached per instance by input and mode, so a repeated call returns the same
        // Candidate object without searching again.
        String key = input + "#" + (checkMode ? "1" : "0");
        if(cache.containsKey(key)) {
            return cache.get(key);
        }
        LinkedList<Integer> activeIndexes = new LinkedList<>();
        Map<Integer, Candidate> bestSet = new HashMap<>();

        activeIndexes.add(startState);
        // Candidates built by match carry null text, because the second Candidate constructor only
        // copies it; completeWith starts its own walk with empty text.
        bestSet.put(startState, new Candidate(startState, startState == currentState, Strictness.STRICT, 0, null));

        expandEpsilon(activeIndexes, bestSet, mode);
        Candidate bestStoppedCandidate = null;
        while(!activeIndexes.isEmpty()) {
            Map<Integer, Candidate> newCandidates = new HashMap<>();
            while(!activeIndexes.isEmpty()) {
                int index = activeIndexes.removeLast();
                Candidate candidate = bestSet.get(index);
                for(Transition transition : getTransitions(candidate.getIndex())) {
                    Strictness strictness = transition.match(input, candidate.getConsumedLength());
                    // A transition that does not fit at this offset, or fits only non-strictly in
                    // hint mode, ends the path here; the best such stopping point is what check
                    // mode returns when the final state is not reached.
                    if(strictness == Strictness.NONE || (strictness == Strictness.NON_STRICT && mode == MatchMode.HINT)) {
                        // пропускаем нестрогие совпадения в хинтах
                        if(bestStoppedCandidate == null || candidate.isBetterThan(bestStoppedCandidate, checkMode)) {
                            bestStoppedCandidate = candidate;
                        }
                        continue;
                    }
                    Candidate updCandidate = new Candidate(candidate, transition, (transition.getTo() == currentState), strictness);
                    // Several transitions in one step may reach the same state; only the best
                    // candidate per target is kept, and on a tie the one seen later wins in either
                    // mode.
                    if(!newCandidates.containsKey(transition.getTo())
                        || !newCandidates.get(transition.getTo()).isBetterThan(updCandidate, checkMode)) {
                        newCandidates.put(transition.getTo(), updCandidate);
                    }
                }
            }
            // A new candidate is stored and queued for the next step only when the candidate
            // already stored for that state is not better; ties again go to the newer one.
            for(Candidate newCandidate : newCandidates.values()) {
                if(!bestSet.containsKey(newCandidate.getIndex())
                    || !bestSet.get(newCandidate.getIndex()).isBetterThan(newCandidate, checkMode)) {
                    activeIndexes.add(newCandidate.getIndex());
                    bestSet.put(newCandidate.getIndex(), newCandidate);
                }
            }
            expandEpsilon(activeIndexes, bestSet, mode);
        }
        Candidate retVal;
        // Check mode prefers the candidate at the final state, then the best path that stopped on
        // a non-fitting transition, and otherwise the start candidate.
        if(checkMode) {
            if(bestSet.containsKey(currentState)) {
                retVal = bestSet.get(currentState);
            }else if(bestStoppedCandidate == null) {
                retVal = bestSet.get(startState);
            }else{
                retVal = bestStoppedCandidate;
            }
        }else{
            // Hint mode returns the best candidate over every reached state: longest
            // matchedLength, then STRICT, then the lowest state id.
            retVal = null;
            for(Candidate candidate : bestSet.values()) {
                if(retVal == null || candidate.isBetterThan(retVal, checkMode)) {
                    retVal = candidate;
                }
            }
        }
        cache.put(key, retVal);
        return retVal;
    }
}
