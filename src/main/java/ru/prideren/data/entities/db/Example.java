package ru.prideren.data.entities.db;

/**
 * A usage example of a word: the sentence in the word's language (the word may be marked with '#')
 * and its translation. Immutable; the with-methods return a changed copy.
 */
public class Example {

    private final String sentence;
    private final String translation;

    public Example(String sentence, String translation) {
        this.sentence = sentence;
        this.translation = translation;
    }

    public String getSentence() {
        return sentence;
    }

    public String getTranslation() {
        return translation;
    }

    public Example withSentence(String sentence) {
        return new Example(sentence, translation);
    }

    public Example withTranslation(String translation) {
        return new Example(sentence, translation);
    }
}
