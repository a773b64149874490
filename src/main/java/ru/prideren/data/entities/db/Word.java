/*
 * Holds one WORD row in memory, with a field for each column in the same order as WordDao's
 * Properties. It adds helpers over two kinds of data: transcription lookups by pronunciation
 * variant, and QueueState views of the two queue codes. Variant transcriptions live in one JSON
 * string that Gson parses on every lookup and rewrites whole on every variant change, so no parsed
 * copy can go stale. All other fields are plain values that WordDao binds and reads directly, and
 * each recognition field has a matching reproduction field.
 */
package ru.prideren.data.entities.db;

import app.scheduler.QueueState;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * A word of the WORD table (WordDao): the word itself, its transcription, its English
 * translation and examples (read and written through LabelFormatter), its picture, and the review
 * state of both directions that ReviewScheduler keeps. Queue values are QueueState codes; times
 * and intervals are in seconds.
 */
public class Word {

    /**
     * All words share one Gson instance; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * Null on a word built with the no-arg constructor until WordDao's insert stores the row id
     * here.
     */
    private Long id;
    private String word;
    private String transcription;
    /**
     * Transcriptions of pronunciation variants as a JSON object, variant key to transcription; null
     * when the word has none. A variant without an entry uses transcription.
     */
    private String transcriptionVariants;
    private String eng;
    /** Examples with English translations, as a JSON array of {sentence, translation}. */
    private String examplesEng;
    private String partsOfSpeech;
    private Long pictureId;
    private String extSource;
    private Long extSourceId;
    /**
     * Int codes as stored in the table; the QueueState setter and the Enum getter convert to and
     * from QueueState.
     */
    private int queueRecognition;
    private int queueReproduction;
    /**
     * Nullable; WordDao writes null as NULL and reads NULL back as null, so null survives a save
     * and load.
     */
    private Long tsLastRecognition;
    private Long tsLastReproduction;
    private Long intervalRecognition;
    private Long intervalReproduction;
    private int stepRecognition;
    private int stepReproduction;
    /**
     * 2.5 is only the default of the no-arg constructor; the full constructor, and with it
     * WordDao.readEntity, replaces it with the given value.
     */
    private float efRecognition = 2.5f;
    private float efReproduction = 2.5f;
    private int failsRecognition;
    private int failsReproduction;

    /**
     * A new word is NEW in both directions, with ease 2.5 and no review yet.
     */
    public Word() {
    }

    /**
     * Parameters follow the column order of WordDao.Properties, ordinals 0 to 21, and
     * WordDao.readEntity depends on that because it passes cursor values by position.
     */
    public Word(Long id, String word, String transcription, String transcriptionVariants, String eng,
                String examplesEng, String partsOfSpeech, Long pictureId, String extSource,
                Long extSourceId, int queueRecognition, int queueReproduction,
                Long tsLastRecognition, Long tsLastReproduction, Long intervalRecognition,
                Long intervalReproduction, int stepRecognition, int stepReproduction,
                float efRecognition, float efReproduction, int failsRecognition,
                int failsReproduction) {
        this.id = id;
        this.word = word;
        this.transcription = transcription;
        this.transcriptionVariants = transcriptionVariants;
        this.eng = eng;
        this.examplesEng = examplesEng;
        this.partsOfSpeech = partsOfSpeech;
        this.pictureId = pictureId;
        this.extSource = extSource;
        this.extSourceId = extSourceId;
        this.queueRecognition = queueRecognition;
        this.queueReproduction = queueReproduction;
        this.tsLastRecognition = tsLastRecognition;
        this.tsLastReproduction = tsLastReproduction;
        this.intervalRecognition = intervalRecognition;
        this.intervalReproduction = intervalReproduction;
        this.stepRecognition = stepRecognition;
        this.stepReproduction = stepReproduction;
        this.efRecognition = efRecognition;
        this.efReproduction = efReproduction;
        this.failsRecognition = failsRecognition;
        this.failsReproduction = failsReproduction;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTranscription() {
        return transcription;
    }

    public void setTranscription(String transcription) {
        this.transcription = transcription;
    }

    /**
     * The transcription of the variant with this key, or the word's own transcription when the
     * key is null or the variant has none.
     */
    public String getTranscription(String variantKey) {
        // Example: with transcriptionVariants {"7":"x"}, key "7" gives x, while key "8" or null
        // gives transcription.
        String variant = variantKey == null ? null : readVariants().get(variantKey);
        return variant != null ? variant : transcription;
    }

    public String getTranscription(Long variantId) {
        // The id is looked up by its decimal string, so variant id 7 matches the JSON key "7".
        return getTranscription(variantId == null ? null : variantId.toString());
    }

    /**
     * A null variant id sets the word's own transcription.
     */
    public void setTranscription(String transcription, Long variantId) {
        if (variantId == null) {
            this.transcription = transcription;
        } else {
            // The map is read from the JSON, changed, and written back whole, so other variants
            // keep their entries and an existing entry for this id is replaced. Example: {"3":"a"}
            // with ("b", 5) becomes a map holding "3":"a" and "5":"b".
            Map<String, String> variants = readVariants();
            variants.put(variantId.toString(), transcription);
            // Key order in the new JSON follows HashMap iteration, so the string can differ from
            // the old one even when the content is the same.
            this.transcriptionVariants = GSON.toJson(variants);
        }
    }

    /**
     * The variant whose transcription an editor shows and changes: the preferred one when the
     * word has a transcription of its own for it, otherwise null (the word's own transcription).
     */
    public Long detectPronunciationVariantForTranscriptionEditing(Long preferredVariantId) {
        // Only the key's presence is checked. A null preferred id skips parsing the JSON and
        // returns null.
        if (preferredVariantId != null && readVariants().containsKey(preferredVariantId.toString())) {
            return preferredVariantId;
        }
        return null;
    }

    private Map<String, String> readVariants() {
        // No variants yet: a new, empty and modifiable map, so setTranscription can add to it and
        // lookups find nothing.
        if (transcriptionVariants == null) {
            return new HashMap<>();
        }
        // Parsed again on every call; a change to the returned map reaches the word only after it
        // is serialized back into transcriptionVariants.
        return GSON.fromJson(transcriptionVariants, new TypeToken<HashMap<String, String>>() { }.getType());
    }

    public String getTranscriptionVariants() {
        return transcriptionVariants;
    }

    public void setTranscriptionVariants(String transcriptionVariants) {
        // Replaces all variant transcriptions at once; the string is not checked here and is first
        // parsed at the next lookup.
        this.transcriptionVariants = transcriptionVariants;
    }

    public String getEng() {
        return eng;
    }

    public void setEng(String eng) {
        this.eng = eng;
    }

    public String getExamplesEng() {
        return examplesEng;
    }

    public void setExamplesEng(String examplesEng) {
        this.examplesEng = examplesEng;
    }

    public String getPartsOfSpeech() {
        return partsOfSpeech;
    }

    public void setPartsOfSpeech(String partsOfSpeech) {
        this.partsOfSpeech = partsOfSpeech;
    }

    public Long getPictureId() {
        return pictureId;
    }

    public void setPictureId(Long pictureId) {
        this.pictureId = pictureId;
    }

    public String getExtSource() {
        return extSource;
    }

    public void setExtSource(String extSource) {
        this.extSource = extSource;
    }

    public Long getExtSourceId() {
        return extSourceId;
    }

    public void setExtSourceId(Long extSourceId) {
        this.extSourceId = extSourceId;
    }

    public int getQueueRecognition() {
        return queueRecognition;
    }

    public void setQueueRecognition(int queueRecognition) {
        this.queueRecognition = queueRecognition;
    }

    public void setQueueRecognition(QueueState queueRecognition) {
        // Stores the state's code; a null state throws NullPointerException.
        this.queueRecognition = queueRecognition.getCode();
    }

    /**
     * A code that is no QueueState reads as NEW.
     */
    public QueueState getQueueRecognitionEnum() {
        return QueueState.fromCode(queueRecognition, QueueState.NEW);
    }

    public int getQueueReproduction() {
        return queueReproduction;
    }

    public void setQueueReproduction(int queueReproduction) {
        this.queueReproduction = queueReproduction;
    }

    public void setQueueReproduction(QueueState queueReproduction) {
        this.queueReproduction = queueReproduction.getCode();
    }

    public QueueState getQueueReproductionEnum() {
        // Same fallback to NEW as getQueueRecognitionEnum.
        return QueueState.fromCode(queueReproduction, QueueState.NEW);
    }

    public Long getTsLastRecognition() {
        return tsLastRecognition;
    }

    public void setTsLastRecognition(Long tsLastRecognition) {
        this.tsLastRecognition = tsLastRecognition;
    }

    public Long getTsLastReproduction() {
        return tsLastReproduction;
    }

    public void setTsLastReproduction(Long tsLastReproduction) {
        this.tsLastReproduction = tsLastReproduction;
    }

    public Long getIntervalRecognition() {
        return intervalRecognition;
    }

    public void setIntervalRecognition(Long intervalRecognition) {
        this.intervalRecognition = intervalRecognition;
    }

    public Long getIntervalReproduction() {
        return intervalReproduction;
    }

    public void setIntervalReproduction(Long intervalReproduction) {
        this.intervalReproduction = intervalReproduction;
    }

    public int getStepRecognition() {
        return stepRecognition;
    }

    public void setStepRecognition(int stepRecognition) {
        this.stepRecognition = stepRecognition;
    }

    public int getStepReproduction() {
        return stepReproduction;
    }

    public void setStepReproduction(int stepReproduction) {
        this.stepReproduction = stepReproduction;
    }

    public float getEfRecognition() {
        return efRecognition;
    }

    public void setEfRecognition(float efRecognition) {
        this.efRecognition = efRecognition;
    }

    public float getEfReproduction() {
        return efReproduction;
    }

    public void setEfReproduction(float efReproduction) {
        this.efReproduction = efReproduction;
    }

    public int getFailsRecognition() {
        return failsRecognition;
    }

    public void setFailsRecognition(int failsRecognition) {
        this.failsRecognition = failsRecognition;
    }

    public int getFailsReproduction() {
        return failsReproduction;
    }

    public void setFailsReproduction(int failsReproduction) {
        this.failsReproduction = failsReproduction;
    }
}
