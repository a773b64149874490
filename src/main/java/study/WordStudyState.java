package study;

import java.util.Objects;

/**
 * What there is to study: whether categories are selected and still have new words, whether words
 * are being learned or were learned, and how many words are due for review, in the selected
 * categories and in all. Review counts are words; times are in seconds.
 */
public class WordStudyState {

    public final boolean hasSelectedCategories;
    public final boolean newWordsExhausted;
    public final boolean hasNewWordsInOtherCategories;
    public final boolean hasWordsInProgress;
    public final boolean hasLearnedWords;
    public final boolean reviewSelectedCategoriesOnly;
    public final int totalReviewCount;
    public final int selectedReviewCount;
    /**
     * When the next review that is not due yet falls due; null when none is waiting.
     */
    public final Long nextReview;
    private final long time;

    public WordStudyState(boolean hasSelectedCategories, boolean newWordsExhausted,
                          boolean hasNewWordsInOtherCategories, boolean hasWordsInProgress,
                          boolean hasLearnedWords, boolean reviewSelectedCategoriesOnly,
                          int totalReviewCount, int selectedReviewCount, Long nextReview, long time) {
        this.hasSelectedCategories = hasSelectedCategories;
        this.newWordsExhausted = newWordsExhausted;
        this.hasNewWordsInOtherCategories = hasNewWordsInOtherCategories;
        this.hasWordsInProgress = hasWordsInProgress;
        this.hasLearnedWords = hasLearnedWords;
        this.reviewSelectedCategoriesOnly = reviewSelectedCategoriesOnly;
        this.totalReviewCount = totalReviewCount;
        this.selectedReviewCount = selectedReviewCount;
        this.nextReview = nextReview;
        this.time = time;
    }

    /**
     * Seconds from when the state was read until the next review; null when none is waiting.
     */
    public Long getNextReviewTime() {
        return nextReview == null ? null : nextReview - time;
    }

    /**
     * The time the state was read at is left out, so states read at different times with the same
     * content are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WordStudyState that = (WordStudyState) o;
        return hasSelectedCategories == that.hasSelectedCategories
                && newWordsExhausted == that.newWordsExhausted
                && hasNewWordsInOtherCategories == that.hasNewWordsInOtherCategories
                && hasWordsInProgress == that.hasWordsInProgress
                && hasLearnedWords == that.hasLearnedWords
                && reviewSelectedCategoriesOnly == that.reviewSelectedCategoriesOnly
                && totalReviewCount == that.totalReviewCount
                && selectedReviewCount == that.selectedReviewCount
                && Objects.equals(nextReview, that.nextReview);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hasSelectedCategories, newWordsExhausted, hasNewWordsInOtherCategories,
                hasWordsInProgress, hasLearnedWords, reviewSelectedCategoriesOnly, totalReviewCount,
                selectedReviewCount, nextReview);
    }
}
