/*
 * Maps Word objects to the 22 columns of the WORD table for greenDAO. bindValues writes every
 * field into statement slots 1 to 22. readEntity either builds a new Word from cursor columns
 * offset to offset + 21 or, on a refresh, overwrites every field of an existing Word.
 * updateKeyAfterInsert stores the new row id. Four things follow one column order: the Properties
 * ordinals, the slot numbers (ordinal + 1), the cursor offsets (offset + ordinal) and the
 * parameters of Word's full constructor, so adding or moving a column means changing all four
 * together.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The words (Word).
 */
public class WordDao extends AbstractDao<Word, Long> {

    public static final String TABLENAME = "WORD";

    /**
     * Columns in the order of the statements' bindings and of readEntity's cursor offsets.
     */
    public static class Properties {
        /**
         * Row-id primary key in "_id"; null on a new Word until its insert.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Word = new Property(1, String.class, "word", false, "WORD");
        public static final Property Transcription = new Property(2, String.class, "transcription", false, "TRANSCRIPTION");
        public static final Property TranscriptionVariants = new Property(3, String.class, "transcriptionVariants", false, "TRANSCRIPTION_VARIANTS");
        public static final Property Eng = new Property(4, String.class, "eng", false, "ENG");
        public static final Property ExamplesEng = new Property(5, String.class, "examplesEng", false, "EXAMPLES_ENG");
        public static final Property PartsOfSpeech = new Property(6, String.class, "partsOfSpeech", false, "PARTS_OF_SPEECH");
        /**
         * Nullable; a word without a picture stores NULL here.
         */
        public static final Property PictureId = new Property(7, Long.class, "pictureId", false, "PICTURE_ID");
        public static final Property ExtSource = new Property(8, String.class, "extSource", false, "EXT_SOURCE");
        public static final Property ExtSourceId = new Property(9, Long.class, "extSourceId", false, "EXT_SOURCE_ID");
        /**
         * Queue states as int codes; Word converts them to and from QueueState.
         */
        public static final Property QueueRecognition = new Property(10, int.class, "queueRecognition", false, "QUEUE_RECOGNITION");
        public static final Property QueueReproduction = new Property(11, int.class, "queueReproduction", false, "QUEUE_REPRODUCTION");
        public static final Property TsLastRecognition = new Property(12, Long.class, "tsLastRecognition", false, "TS_LAST_RECOGNITION");
        public static final Property TsLastReproduction = new Property(13, Long.class, "tsLastReproduction", false, "TS_LAST_REPRODUCTION");
        public static final Property IntervalRecognition = new Property(14, Long.class, "intervalRecognition", false, "INTERVAL_RECOGNITION");
        public static final Property IntervalReproduction = new Property(15, Long.class, "intervalReproduction", false, "INTERVAL_REPRODUCTION");
        public static final Property StepRecognition = new Property(16, int.class, "stepRecognition", false, "STEP_RECOGNITION");
        public static final Property StepReproduction = new Property(17, int.class, "stepReproduction", false, "STEP_REPRODUCTION");
        /**
         * Declared as float; bindValues widens the value to double and readEntity narrows it back
         * with getFloat. Widening float to double is exact, so a value such as 2.5 comes back
         * unchanged.
         */
        public static final Property EfRecognition = new Property(18, float.class, "efRecognition", false, "EF_RECOGNITION");
        public static final Property EfReproduction = new Property(19, float.class, "efReproduction", false, "EF_REPRODUCTION");
        public static final Property FailsRecognition = new Property(20, int.class, "failsRecognition", false, "FAILS_RECOGNITION");
        public static final Property FailsReproduction = new Property(21, int.class, "failsReproduction", false, "FAILS_REPRODUCTION");
    }

    public WordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Word entity) {
        // Twelve of the slots below are skipped when their field is null, so the statement is
        // cleared first; otherwise a reused statement could keep an earlier word's value in a
        // skipped slot instead of writing NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, so it is written as NULL.
            stmt.bindLong(1, id);
        }
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
        String transcription = entity.getTranscription();
        if (transcription != null) {
            stmt.bindString(3, transcription);
        }
        String transcriptionVariants = entity.getTranscriptionVariants();
        if (transcriptionVariants != null) {
            stmt.bindString(4, transcriptionVariants);
        }
        String eng = entity.getEng();
        if (eng != null) {
            stmt.bindString(5, eng);
        }
        String examplesEng = entity.getExamplesEng();
        if (examplesEng != null) {
            stmt.bindString(6, examplesEng);
        }
        String partsOfSpeech = entity.getPartsOfSpeech();
        if (partsOfSpeech != null) {
            stmt.bindString(7, partsOfSpeech);
        }
        Long pictureId = entity.getPictureId();
        if (pictureId != null) {
            stmt.bindLong(8, pictureId);
        }
        String extSource = entity.getExtSource();
        if (extSource != null) {
            stmt.bindString(9, extSource);
        }
        Long extSourceId = entity.getExtSourceId();
        if (extSourceId != null) {
            stmt.bindLong(10, extSourceId);
        }
        // Queue codes are primitive ints, so they are bound on every write with no null check.
        stmt.bindLong(11, entity.getQueueRecognition());
        stmt.bindLong(12, entity.getQueueReproduction());
        // Timestamps and intervals are nullable Longs; a null leaves its slot unbound and is
        // stored as NULL.
        Long tsLastRecognition = entity.getTsLastRecognition();
        if (tsLastRecognition != null) {
            stmt.bindLong(13, tsLastRecognition);
        }
        Long tsLastReproduction = entity.getTsLastReproduction();
        if (tsLastReproduction != null) {
            stmt.bindLong(14, tsLastReproduction);
        }
        Long intervalRecognition = entity.getIntervalRecognition();
        if (intervalRecognition != null) {
            stmt.bindLong(15, intervalRecognition);
        }
        Long intervalReproduction = entity.getIntervalReproduction();
        if (intervalReproduction != null) {
            stmt.bindLong(16, intervalReproduction);
        }
        // Steps, ease factors and fail counts are primitives and are always bound.
        stmt.bindLong(17, entity.getStepRecognition());
        stmt.bindLong(18, entity.getStepReproduction());
        // bindDouble receives the float widened to double; 2.5f, for example, is bound as exactly
        // 2.5.
        stmt.bindDouble(19, entity.getEfRecognition());
        stmt.bindDouble(20, entity.getEfReproduction());
        stmt.bindLong(21, entity.getFailsRecognition());
        stmt.bindLong(22, entity.getFailsReproduction());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Word entity) {
        // The same bindings, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Word readEntity(Cursor cursor, int offset) {
        // Values go to Word's 22-parameter constructor by position. Several neighbouring columns
        // share a type, such as the four Longs at offsets 12 to 15, so a wrong order would still
        // compile and silently swap values between fields.
        return new Word(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9),
                cursor.getInt(offset + 10),
                cursor.getInt(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15),
                cursor.getInt(offset + 16),
                cursor.getInt(offset + 17),
                cursor.getFloat(offset + 18),
                cursor.getFloat(offset + 19),
                cursor.getInt(offset + 20),
                cursor.getInt(offset + 21));
    }

    @Override
    public void readEntity(Cursor cursor, Word entity, int offset) {
        // Unlike the refreshes in PictureDao and the link DAOs, this overwrites all 22 fields, so
        // any unsaved change held in the object is replaced by the stored row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTranscription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTranscriptionVariants(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEng(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExamplesEng(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPartsOfSpeech(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPictureId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setExtSource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtSourceId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        // Int columns are read with getInt and no isNull check, matching the primitive fields they
        // fill.
        entity.setQueueRecognition(cursor.getInt(offset + 10));
        entity.setQueueReproduction(cursor.getInt(offset + 11));
        entity.setTsLastRecognition(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setTsLastReproduction(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setIntervalRecognition(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setIntervalReproduction(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setStepRecognition(cursor.getInt(offset + 16));
        entity.setStepReproduction(cursor.getInt(offset + 17));
        // Narrowed back from the stored double; for a value bound from a float this gives the
        // original float.
        entity.setEfRecognition(cursor.getFloat(offset + 18));
        entity.setEfReproduction(cursor.getFloat(offset + 19));
        entity.setFailsRecognition(cursor.getInt(offset + 20));
        entity.setFailsReproduction(cursor.getInt(offset + 21));
    }

    @Override
    protected final Long updateKeyAfterInsert(Word entity, long rowId) {
        // Stores the insert's row id in the word, so later updates and deletes of this object
        // address its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Word entity) {
        // A null word gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Word entity) {
        // A word counts as keyed once its id is set, either by the constructor or by
        // updateKeyAfterInsert; the word itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write back into a Word, such as the id after an insert.
        return true;
    }
}
