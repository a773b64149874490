/*
 * Converts one imported Anki note into a Word entity. The three column names given at construction
 * choose which of the note's named fields become the word, its transcription and its translation.
 */
package ru.prideren.data.importing;

import app.scheduler.LabelFormatter;

import ru.prideren.data.entities.db.Word;

public class ApkgWordMapper {
    public final String wordColumn;
    public final String transcriptionColumn;
    public final String translationColumn;

    public ApkgWordMapper(String wordColumn, String transcriptionColumn, String translationColumn) {
        this.wordColumn = wordColumn;
        this.transcriptionColumn = transcriptionColumn;
        this.translationColumn = translationColumn;
    }

    public Word toWord(ApkgReader.ApkgNote note, LabelFormatter labelFormatter) {
        Word word = new Word();
        word.setWord(note.fields.get(wordColumn));
        word.setTranscription(note.fields.get(transcriptionColumn));
        // The translation goes through the label formatter rather than a direct setter on Word.
        labelFormatter.setTranslation(word, note.fields.get(translationColumn));
        // The "anki" source tag and the note id together record where this Word came from.
        word.setExtSource("anki");
        word.setExtSourceId(note.id);

        return word;
    }
}
