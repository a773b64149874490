/*
 * Gson reads the word/autocomplete answer into this class, which carries its own success, data and
 * error fields, with data holding the entries directly as a list. Each AutocompleteItem holds its
 * translations and credits, and each TranslationItem holds its own examples; the nested classes
 * only hold what was parsed.
 */
package ru.prideren.data.api.word;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.prideren.data.entities.db.Example;

/**
 * Dictionary entries that start with the typed text, each with its translations into the asked
 * language and the dictionaries they come from.
 */
public class AutocompleteResult {
	@SerializedName("success") private final boolean success;
	@SerializedName("data") private final List<AutocompleteItem> data;
	@SerializedName("error") private final String error;

	public AutocompleteResult(boolean success, List<AutocompleteItem> data, String error) {
		this.success = success;
		this.data = data;
		this.error = error;
	}

	/**
	 * Only data has a getter; success and error are parsed but not exposed, so a caller sees a
	 * refused answer only through data, which is null when the key is absent.
	 */
	public List<AutocompleteItem> getData() {
		return this.data;
	}

	public static class AutocompleteItem {
		@SerializedName("word") private final String word;
		@SerializedName("transcription") private final String transcription;
		/**
		 * One AutocompletePlainItem corresponds to each of these translations, taking this entry's
		 * word, transcription and poweredBy alongside it.
		 */
		@SerializedName("translations") private final List<TranslationItem> translations;
		@SerializedName("powered_by") private final List<PoweredByItem> poweredBy;

		public AutocompleteItem(String word, String transcription, List<TranslationItem> translations, List<PoweredByItem> poweredBy) {
			this.word = word;
			this.transcription = transcription;
			this.translations = translations;
			this.poweredBy = poweredBy;
		}

		public String getWord() {
			return this.word;
		}

		public String getTranscription() {
			return this.transcription;
		}

		public List<TranslationItem> getTranslations() {
			return this.translations;
		}

		public List<PoweredByItem> getPoweredBy() {
			return this.poweredBy;
		}
	}

	/**
	 * part_of_speech is the name the server gives, such as "noun".
	 */
	public static class TranslationItem {
		@SerializedName("translation") private final String translation;
		@SerializedName("part_of_speech") private final String partOfSpeech;
		/**
		 * Examples are parsed into Example objects, which are immutable.
		 */
		@SerializedName("examples") private final List<Example> examples;

		public TranslationItem(String translation, String partOfSpeech, List<Example> examples) {
			this.translation = translation;
			this.partOfSpeech = partOfSpeech;
			this.examples = examples;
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
	}

	/**
	 * The dictionary an entry comes from, to be credited with a link.
	 */
	public static class PoweredByItem {
		/**
		 * The credit's label and the link it points to, both as sent by the server.
		 */
		@SerializedName("text") private final String text;
		@SerializedName("url") private final String url;

		public PoweredByItem(String text, String url) {
			this.text = text;
			this.url = url;
		}

		public String getText() {
			return this.text;
		}

		public String getUrl() {
			return this.url;
		}
	}
}
