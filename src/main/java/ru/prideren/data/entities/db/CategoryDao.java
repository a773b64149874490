/*
 * Maps FrequencyDictionary categories to rows of the CATEGORY table for greenDAO. bindValues
 * writes the eight fields into statement positions 1 to 8, readEntity builds an entity from cursor
 * offsets 0 to 7 or refreshes an existing one, and the key methods use the title as the primary
 * key. Properties, bindings and offsets share one column order, so a new column has to be added at
 * the same place in all three.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.db.FrequencyDictionary;
import app.data.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Categories (FrequencyDictionary), keyed by title; words join them through WORD_CATEGORY.
 */
public class CategoryDao extends AbstractDao<FrequencyDictionary, String> {

    public static final String TABLENAME = "CATEGORY";

    /**
     * Columns in the order of the statements' bindings and of readEntity's cursor offsets.
     */
    public static class Properties {
        /**
         * Title is the primary key (true flag) and is taken from the entity, not generated by the
         * database.
         */
        public static final Property Title = new Property(0, String.class, "title", true, "TITLE");
        public static final Property Active = new Property(1, boolean.class, "active", false, "ACTIVE");
        public static final Property Locked = new Property(2, boolean.class, "locked", false, "LOCKED");
        public static final Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public static final Property TotalCount = new Property(4, Long.class, "totalCount", false, "TOTAL_COUNT");
        public static final Property Source = new Property(5, String.class, "source", false, "SOURCE");
        public static final Property Path = new Property(6, String.class, "path", false, "PATH");
        public static final Property ImageUrl = new Property(7, String.class, "imageUrl", false, "IMAGE_URL");
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FrequencyDictionary entity) {
        // Clearing matters because null fields skip their bind: if one category had a description
        // and the next has none, the second would otherwise be written with the first one's
        // description.
        stmt.clearBindings();
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
        // Both flags are always bound, as 1 or 0, and read back with getShort != 0, so this DAO
        // never writes NULL into these columns.
        stmt.bindLong(2, entity.isActive() ? 1L : 0L);
        stmt.bindLong(3, entity.isLocked() ? 1L : 0L);
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        // A null totalCount leaves TOTAL_COUNT NULL, and readEntity turns that back into null
        // rather than 0.
        Long totalCount = entity.getTotalCount();
        if (totalCount != null) {
            stmt.bindLong(5, totalCount);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FrequencyDictionary entity) {
        // The same bindings, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FrequencyDictionary readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so that NULL maps to null; for TOTAL_COUNT,
        // getLong alone would give 0.
        return new FrequencyDictionary(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.getShort(offset + 1) != 0,
                cursor.getShort(offset + 2) != 0,
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * FrequencyDictionary has no setter for totalCount, so a refresh leaves it as it was.
     */
    @Override
    public void readEntity(Cursor cursor, FrequencyDictionary entity, int offset) {
        // Unlike the refresh in the other DAOs, this one also rewrites the key field from the row.
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setActive(cursor.getShort(offset + 1) != 0);
        entity.setLocked(cursor.getShort(offset + 2) != 0);
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(FrequencyDictionary entity, long rowId) {
        // The title is already the key, so the row id SQLite returns is ignored.
        return entity.getTitle();
    }

    @Override
    public String getKey(FrequencyDictionary entity) {
        // A null entity gives a null key instead of an exception; hasKey below has no such check.
        if (entity != null) {
            return entity.getTitle();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FrequencyDictionary entity) {
        return entity.getTitle() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
