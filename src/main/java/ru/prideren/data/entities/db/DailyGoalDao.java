/*
 * Maps TimedKey daily goal periods to rows of the DAILY_GOAL table for greenDAO; the string key is
 * the primary key, and the start and end times are nullable Long columns. bindValues writes
 * positions 1 to 3 and readEntity reads cursor offsets 0 to 2, both in the order of Properties,
 * and a refresh of an existing entity touches only the two times.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.db.TimedKey;
import app.data.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Daily goal periods (TimedKey): a key with its start and end time.
 */
public class DailyGoalDao extends AbstractDao<TimedKey, String> {

    public static final String TABLENAME = "DAILY_GOAL";

    /**
     * Columns in the order of the statements' bindings and of readEntity's cursor offsets.
     */
    public static class Properties {
        /**
         * KEY is the primary key and is supplied by the entity itself.
         */
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property StartTime = new Property(1, Long.class, "startTime", false, "START_TIME");
        public static final Property EndTime = new Property(2, Long.class, "endTime", false, "END_TIME");
    }

    public DailyGoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimedKey entity) {
        // Needed because null times skip their bind: after saving a period with end time 1000,
        // saving one whose end time is null would otherwise write 1000 again.
        stmt.clearBindings();
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(2, startTime);
        }
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(3, endTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimedKey entity) {
        // The same bindings, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TimedKey readEntity(Cursor cursor, int offset) {
        // isNull is checked before getLong so that a NULL time comes back as null, not as 0.
        return new TimedKey(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /**
     * The key of a TimedKey is fixed, so a refresh reads only the two times.
     */
    @Override
    public void readEntity(Cursor cursor, TimedKey entity, int offset) {
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEndTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(TimedKey entity, long rowId) {
        // The key already lives in the entity, so the row id returned by the insert is not used.
        return entity.getKey();
    }

    @Override
    public String getKey(TimedKey entity) {
        // Returns null for a null entity; hasKey, by contrast, calls getKey on the entity
        // directly.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimedKey entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
