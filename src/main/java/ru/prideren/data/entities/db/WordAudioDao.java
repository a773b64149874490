/*
 * Maps WordAudioRecord objects to rows of the WORD_AUDIO table for greenDAO, with each row linking
 * a word id to a file name. bindValues writes the three fields into statement slots 1 to 3, and
 * readEntity builds a record from cursor columns offset to offset + 2. After an insert,
 * updateKeyAfterInsert copies the new row id into the record. The word id is a primitive long, so
 * unlike the id and the file name it is never written as NULL.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.db.WordAudioRecord;
import app.data.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Links words to their audio files (WordAudioRecord).
 */
public class WordAudioDao extends AbstractDao<WordAudioRecord, Long> {

    public static final String TABLENAME = "WORD_AUDIO";

    /**
     * Columns in the order of the statements' bindings and of readEntity's cursor offsets.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long has no null state, so bindValues binds it with no null check and
         * readEntity reads it with no isNull check.
         */
        public static final Property WordId = new Property(1, long.class, "wordId", false, "WORD_ID");
        public static final Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
    }

    public WordAudioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WordAudioRecord entity) {
        // Cleared first because a null id or file name is skipped below; without this, a reused
        // statement could keep an earlier record's value in that slot.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWordId());
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WordAudioRecord entity) {
        // The same bindings, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WordAudioRecord readEntity(Cursor cursor, int offset) {
        // The arguments go to the constructor by position, in column order: id, word id, file
        // name.
        return new WordAudioRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * A link is fixed apart from its id, so a refresh reads only that.
     */
    @Override
    public void readEntity(Cursor cursor, WordAudioRecord entity, int offset) {
        // The word id and file name keep the values the object already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(WordAudioRecord entity, long rowId) {
        // Stores the insert's row id in the record, so later updates and deletes of this object
        // address its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WordAudioRecord entity) {
        // A null record gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WordAudioRecord entity) {
        // A record whose id is still null, as before its insert, counts as having no key; the
        // record itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write back into the record, such as the id after an insert.
        return true;
    }
}
