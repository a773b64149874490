/*
 * Maps StatsRecord study-log entries to rows of the LOG table for greenDAO, with a numeric id in
 * the _id column as the primary key. bindValues writes nine values into positions 1 to 9 and
 * readEntity reads cursor offsets 0 to 8, both in the order of Properties. After an insert,
 * updateKeyAfterInsert copies the new row id into the record, and that id is the only field a
 * refresh rewrites.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.db.StatsRecord;
import app.data.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The study log (StatsRecord rows).
 */
public class LogDao extends AbstractDao<StatsRecord, Long> {

    public static final String TABLENAME = "LOG";

    /**
     * Columns in the order of the statements' bindings and of readEntity's cursor offsets.
     */
    public static class Properties {
        /**
         * Long rather than long, so a record can have no id before it is inserted.
         */
        public static final Property RecordId = new Property(0, Long.class, "recordId", true, "_id");
        public static final Property Correct = new Property(1, long.class, "correct", false, "CORRECT");
        public static final Property Note = new Property(2, String.class, "note", false, "NOTE");
        public static final Property FirstSeen = new Property(3, long.class, "firstSeen", false, "FIRST_SEEN");
        public static final Property LastSeen = new Property(4, long.class, "lastSeen", false, "LAST_SEEN");
        public static final Property Interval = new Property(5, long.class, "interval", false, "INTERVAL");
        public static final Property Ease = new Property(6, long.class, "ease", false, "EASE");
        public static final Property Reviews = new Property(7, long.class, "reviews", false, "REVIEWS");
        public static final Property CreatedAt = new Property(8, long.class, "createdAt", false, "CREATED_AT");
    }

    public LogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StatsRecord entity) {
        stmt.clearBindings();
        Long recordId = entity.getRecordId();
        // A new record with a null id leaves position 1 unbound, so NULL is written there, and
        // updateKeyAfterInsert then takes the row id the insert returns.
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
        // The remaining fields are primitives and are always bound, so this DAO never writes NULL
        // into these columns; readEntity therefore reads them with plain getLong.
        stmt.bindLong(2, entity.getCorrect());
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }
        stmt.bindLong(4, entity.getFirstSeen());
        stmt.bindLong(5, entity.getLastSeen());
        stmt.bindLong(6, entity.getInterval());
        stmt.bindLong(7, entity.getEase());
        stmt.bindLong(8, entity.getReviews());
        stmt.bindLong(9, entity.getCreatedAt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StatsRecord entity) {
        // The same bindings, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StatsRecord readEntity(Cursor cursor, int offset) {
        // Only _id and NOTE are nullable here; the other seven columns are read straight into long
        // values.
        return new StatsRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getLong(offset + 3),
                cursor.getLong(offset + 4),
                cursor.getLong(offset + 5),
                cursor.getLong(offset + 6),
                cursor.getLong(offset + 7),
                cursor.getLong(offset + 8));
    }

    /**
     * A StatsRecord is fixed at construction apart from its id, so a refresh reads only that.
     */
    @Override
    public void readEntity(Cursor cursor, StatsRecord entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(StatsRecord entity, long rowId) {
        // Example: if the insert returns row id 42, the record's id becomes 42, getKey returns 42
        // and hasKey turns true.
        entity.setRecordId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StatsRecord entity) {
        if (entity != null) {
            // A null entity yields a null key; otherwise this is the record id, which is null
            // until the record has been inserted or given one.
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StatsRecord entity) {
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
