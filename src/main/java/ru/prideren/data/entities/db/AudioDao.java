/*
 * Maps CachedFile objects to rows of the AUDIO table for greenDAO's AbstractDao, which calls these
 * hooks. bindValues writes an entity into a prepared statement, the readEntity methods build or
 * refresh one from a cursor, and the key methods use the file name as the primary key. Properties,
 * the binding positions 1 to 4 and the cursor offsets 0 to 3 must keep the same column order;
 * shifting one of them puts every later value in the wrong column.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.db.CachedFile;
import app.data.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Audio files of words (CachedFile), stored under their file name.
 */
public class AudioDao extends AbstractDao<CachedFile, String> {

    public static final String TABLENAME = "AUDIO";

    /**
     * Columns in the order of the statements' bindings and of readEntity's cursor offsets.
     */
    public static class Properties {
        /**
         * The true flag marks FILE_NAME as the primary key; being a String, it comes from the
         * entity and is not generated by the database.
         */
        public static final Property FileName = new Property(0, String.class, "fileName", true, "FILE_NAME");
        public static final Property Cached = new Property(1, boolean.class, "cached", false, "CACHED");
        public static final Property Content = new Property(2, byte[].class, "content", false, "CONTENT");
        public static final Property ModifiedAt = new Property(3, Long.class, "modifiedAt", false, "MODIFIED_AT");
    }

    public AudioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CachedFile entity) {
        // The statement is reused, and a null field skips its bind; clearing first leaves that
        // slot NULL, so a file saved without content right after one with content does not inherit
        // the earlier blob.
        stmt.clearBindings();
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(1, fileName);
        }
        // Stored as 1 or 0 and read back with getShort != 0.
        stmt.bindLong(2, entity.isCached() ? 1L : 0L);
        byte[] content = entity.getContent();
        if (content != null) {
            stmt.bindBlob(3, content);
        }
        Long modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null) {
            stmt.bindLong(4, modifiedAt);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CachedFile entity) {
        // The same bindings, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CachedFile readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the same reader works
        // when they follow other columns in a query.
        return new CachedFile(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.getShort(offset + 1) != 0,
                cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    /**
     * CachedFile lets only its content change, so a refresh reads only that column.
     */
    @Override
    public void readEntity(Cursor cursor, CachedFile entity, int offset) {
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(CachedFile entity, long rowId) {
        // The key is the file name the entity already has, so the SQLite row id is ignored.
        return entity.getFileName();
    }

    @Override
    public String getKey(CachedFile entity) {
        if (entity != null) {
            return entity.getFileName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CachedFile entity) {
        return entity.getFileName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
