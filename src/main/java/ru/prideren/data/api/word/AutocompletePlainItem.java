/*
 * Holds one translation of an AutocompleteResult entry beside the word, transcription and
 * poweredBy credits of that entry; every value is taken as given in the constructor and returned
 * unchanged.
 */
package ru.prideren.data.api.word;

import java.util.List;

import ru.prideren.data.entities.db.Example;

/**
 * One translation of an autocomplete entry, flattened together with the entry it belongs to.
 */
public class AutocompletePlainItem {
	private final String word;
	private final String transcription;
	private final String translation;
	private final String partOfSpeech;
	private final List<Example> examples;
	private final List<AutocompleteResult.PoweredByItem> poweredBy;

	/**
	 * The two lists are stored as passed, not copied, so several items built from one entry can
	 * share the same poweredBy list, and a change to it shows in all of them.
	 */
	public AutocompletePlainItem(String word, String transcription, String translation, String partOfSpeech,
								 List<Example> examples, List<AutocompleteResult.PoweredByItem> poweredBy) {
		this.word = word;
		this.transcription = transcription;
		this.translation = translation;
		this.partOfSpeech = partOfSpeech;
		this.examples = examples;
		this.poweredBy = poweredBy;
	}

	public String getTranscription() {
		return this.transcription;
	}

	public String getTranslation() {
		return this.translation;
	}

	public String getPartOfSpeech() {
		return this.partOfSpeech;
	}

	public List<Example> getExamples() {
		return this.examples;
	}

	public List<AutocompleteResult.PoweredByItem> getPoweredBy() {
		return this.poweredBy;
	}
}
