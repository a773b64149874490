/*
 * Lists the two start modes a word card takes: WITH_WORD and DELAYED.
 */
package app.word;

public enum WordCardStartMode {
    WITH_WORD,
    DELAYED
}
