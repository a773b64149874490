package flashcards;

/**
 * How the browse-flashcards screen runs: the user swipes, or the cards are spoken and turned on
 * their own. Put in an intent as a Serializable extra.
 */
public enum FlashcardsMode {
    MANUAL,
    HANDS_FREE
}
