/*
 * Turns a WordStudyState snapshot and a StudyMode into status text paired with a suggested action
 * target. getMessage dispatches on the mode to one of three private builders. Each builder is a
 * chain of ordered checks where the first matching condition returns, so earlier checks take
 * priority over later ones. All text is resolved through the stored Context, either from string
 * resources or, for an upcoming review, through LinkUtils. Nothing is kept between calls, and each
 * call reads only the state it is given.
 */
package ru.prideren.englishwords.word;

import android.content.Context;

import app.resources.StringResources;
import app.ui.LinkUtils;
import model.StudyMode;
import study.WordStudyState;

public class StudyStateMessages {

    /**
     * Used only to resolve string resources and, for the next-review text, to supply the Resources
     * object.
     */
    private final Context context;

    public StudyStateMessages(Context context) {
        this.context = context;
    }

    /**
     * NONE means the message suggests no navigation; the other two name the screen the caller can
     * offer to open.
     */
    public enum ActionTarget {
        LEARN_NEW_WORDS,
        VOCABULARY,
        NONE
    }

    public static class StateMessage {
        public final String text;
        public final ActionTarget target;

        public StateMessage(String text, ActionTarget target) {
            this.text = text;
            this.target = target;
        }
    }

    /**
     * REVIEW_ONLY and NEW_ONLY get their own builders; any other mode falls to the mixed builder.
     */
    public StateMessage getMessage(WordStudyState state, StudyMode mode) {
        return switch (mode) {
            case REVIEW_ONLY -> reviewMessage(state);
            case NEW_ONLY -> newWordsMessage(state);
            default -> mixedMessage(state);
        };
    }

    /**
     * Category selection is checked first, so a state with no selected categories always asks for
     * a category choice, whatever the other flags say.
     */
    private StateMessage newWordsMessage(WordStudyState state) {
        if (!state.hasSelectedCategories) {
            return new StateMessage(
                    context.getString(StringResources.state_choose_categories_to_learn_new_words),
                    ActionTarget.VOCABULARY);
        }
        if (state.newWordsExhausted && state.hasNewWordsInOtherCategories) {
            return new StateMessage(
                    context.getString(StringResources.state_no_new_words_in_selected_categories),
                    ActionTarget.VOCABULARY);
        }
        // Reached only after the previous check failed, so exhausted new words here also mean that
        // no other category has new words.
        if ((state.hasWordsInProgress || state.hasLearnedWords) && state.newWordsExhausted) {
            return new StateMessage(
                    context.getString(StringResources.state_all_words_learned),
                    ActionTarget.NONE);
        }
        return new StateMessage(
                context.getString(StringResources.state_no_new_words),
                ActionTarget.NONE);
    }

    private StateMessage reviewMessage(WordStudyState state) {
        // When review is not limited to the selected categories, the total count applies
        boolean allCategories = !state.reviewSelectedCategoriesOnly;
        // The count that matches the review scope decides. For example, with an unrestricted
        // scope, totalReviewCount 3 and selectedReviewCount 0, the text reports 3 words to review.
        if (allCategories) {
            if (state.totalReviewCount > 0) {
                return new StateMessage(
                        context.getString(StringResources.review_words_cnt, state.totalReviewCount),
                        ActionTarget.NONE);
            }
        } else {
            if (state.selectedReviewCount > 0) {
                return new StateMessage(
                        context.getString(StringResources.review_words_cnt, state.selectedReviewCount),
                        ActionTarget.NONE);
            }
        }
        // Nothing is due now in the chosen scope, so a scheduled next review is shown as a time.
        if (state.nextReview != null) {
            return new StateMessage(
                    LinkUtils.formatWillShowUp(context.getResources(), state.getNextReviewTime()),
                    ActionTarget.NONE);
        }
        // Because this comes after the next-review check, a user with no studied words is pointed
        // to new words only when no review is scheduled.
        if (!state.hasWordsInProgress && !state.hasLearnedWords) {
            return new StateMessage(
                    context.getString(StringResources.state_nothing_learned),
                    ActionTarget.LEARN_NEW_WORDS);
        }
        if (!state.hasSelectedCategories && !allCategories) {
            return new StateMessage(
                    context.getString(StringResources.state_choose_categories_to_review_words),
                    ActionTarget.VOCABULARY);
        }
        // The condition already requires hasSelectedCategories, so the ternary resolves to
        // LEARN_NEW_WORDS here.
        if (state.hasSelectedCategories && state.selectedReviewCount == 0 && state.totalReviewCount > 0 && !allCategories) {
            return new StateMessage(
                    context.getString(StringResources.state_no_words_for_review_in_selected_categories),
                    state.hasSelectedCategories ? ActionTarget.LEARN_NEW_WORDS : ActionTarget.VOCABULARY);
        }
        // Each remaining path returns the same text and the LEARN_NEW_WORDS target, whatever the
        // scope or total.
        if (state.totalReviewCount == 0) {
            if (allCategories)
                return new StateMessage(
                        context.getString(StringResources.state_no_words_for_review),
                        ActionTarget.LEARN_NEW_WORDS);
            return new StateMessage(
                    context.getString(StringResources.state_no_words_for_review),
                    ActionTarget.LEARN_NEW_WORDS);
        }
        return new StateMessage(
                context.getString(StringResources.state_no_words_for_review),
                ActionTarget.LEARN_NEW_WORDS);
    }

    private StateMessage mixedMessage(WordStudyState state) {
        boolean allCategories = !state.reviewSelectedCategoriesOnly;
        boolean hasStudiedWords = state.hasWordsInProgress || state.hasLearnedWords;
        // hasStudiedWords holds while hasLearnedWords does not, so this matches words in progress
        // with none learned, once new words are exhausted.
        if (hasStudiedWords && state.newWordsExhausted && !state.hasLearnedWords) {
            return new StateMessage(
                    context.getString(StringResources.state_all_words_learned_and_reviewed),
                    ActionTarget.NONE);
        }
        // Same condition as in the review builder, but here the target is the vocabulary rather
        // than new words.
        if (state.hasSelectedCategories && state.selectedReviewCount == 0 && state.totalReviewCount > 0 && !allCategories) {
            return new StateMessage(
                    context.getString(StringResources.state_no_words_for_review_in_selected_categories),
                    ActionTarget.VOCABULARY);
        }
        // With a restricted scope a zero total does not return here; control falls through to the
        // category and new-word checks.
        if (state.totalReviewCount == 0) {
            if (allCategories)
                return new StateMessage(
                        context.getString(StringResources.state_no_words_for_review),
                        ActionTarget.NONE);
        }
        if (!state.hasSelectedCategories) {
            return new StateMessage(
                    context.getString(StringResources.state_choose_categories_to_learn_new_words),
                    ActionTarget.VOCABULARY);
        }
        if (state.newWordsExhausted && state.hasNewWordsInOtherCategories) {
            return new StateMessage(
                    context.getString(StringResources.state_no_new_words_in_selected_categories),
                    ActionTarget.VOCABULARY);
        }
        // Fallback when none of the earlier checks matched.
        return new StateMessage(
                context.getString(StringResources.state_no_new_words),
                ActionTarget.NONE);
    }
}
