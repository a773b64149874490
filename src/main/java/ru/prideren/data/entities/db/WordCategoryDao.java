/*
 * Maps link rows of the WORD_CATEGORY table to AudioRecord objects for greenDAO, with each row
 * tying a word id to a category title. bindValues writes id, word id and category into statement
 * slots 1 to 3, and readEntity reads them from cursor columns offset to offset + 2. After an
 * insert, updateKeyAfterInsert stores the generated row id in the entity. The Properties ordinals,
 * slot numbers and cursor offsets share one column order and must change together.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.db.AudioRecord;
import app.data.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Links words to categories. Its entity is AudioRecord: the row id, the word id and the category
 * title.
 */
public class WordCategoryDao extends AbstractDao<AudioRecord, Long> {

    public static final String TABLENAME = "WORD_CATEGORY";

    /**
     * Columns in the order of the statements' bindings and of readEntity's cursor offsets.
     */
    public static class Properties {
        /**
         * Row-id primary key in "_id"; null on an entity that has not been inserted yet.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property WordId = new Property(1, long.class, "wordId", false, "WORD_ID");
        /**
         * Category title as free text; a null title is stored as NULL.
         */
        public static final Property Category = new Property(2, String.class, "category", false, "CATEGORY");
    }

    public WordCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioRecord entity) {
        // Clearing is needed because null fields are skipped below, so each skipped slot has to
        // start out NULL and not hold a value from an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // getWordId returns a primitive long, so this slot is bound on every write.
        stmt.bindLong(2, entity.getWordId());
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioRecord entity) {
        // The same bindings, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AudioRecord readEntity(Cursor cursor, int offset) {
        // Positional arguments in column order; the Long id and the long word id sit next to each
        // other, so swapping them would still compile.
        return new AudioRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * A link is fixed apart from its id, so a refresh reads only that.
     */
    @Override
    public void readEntity(Cursor cursor, AudioRecord entity, int offset) {
        // Word id and category keep the values the object already holds; only the id is refreshed
        // from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(AudioRecord entity, long rowId) {
        // Stores the insert's row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioRecord entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioRecord entity) {
        // A null id counts as having no key; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to write back into the entity, such as the id after an insert.
        return true;
    }
}
