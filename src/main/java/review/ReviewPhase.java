package review;

/**
 * The direction a word is asked in: recognition shows the word and asks for its translation,
 * reproduction shows the translation and asks for the word.
 */
public enum ReviewPhase {
    RECOGNITION,
    REPRODUCTION
}
