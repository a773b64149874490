/*
 * Maps KeyValueEntity objects to rows of the SETTINGS table for greenDAO, keyed by the KEY string
 * rather than by a row id. bindValues writes the key and value into statement slots 1 and 2, and
 * readEntity reads them back from cursor columns offset and offset + 1. The caller supplies the
 * key, so an insert never changes it.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.db.KeyValueEntity;
import app.data.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Settings stored in the database (KeyValueEntity), read and written by AppSettings.
 */
public class SettingsDao extends AbstractDao<KeyValueEntity, String> {

    public static final String TABLENAME = "SETTINGS";

    /**
     * Columns in the order of the statements' bindings and of readEntity's cursor offsets.
     */
    public static class Properties {
        /**
         * The string primary key at ordinal 0; this table has no "_id" column among its
         * Properties.
         */
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property Value = new Property(1, String.class, "value", false, "VALUE");
    }

    public SettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyValueEntity entity) {
        // Cleared first so that a null key or value, which is skipped below, is written as NULL
        // and not as a value left from an earlier entity.
        stmt.clearBindings();
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyValueEntity entity) {
        // The same bindings, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KeyValueEntity readEntity(Cursor cursor, int offset) {
        return new KeyValueEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, KeyValueEntity entity, int offset) {
        // A refresh copies only the value; the key stays as the object already holds it.
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(KeyValueEntity entity, long rowId) {
        // The insert's row id is ignored, and the entity's own key is returned because the string
        // key identifies the row.
        return entity.getKey();
    }

    @Override
    public String getKey(KeyValueEntity entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KeyValueEntity entity) {
        // A null key counts as having no key; the entity itself must not be null here.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
