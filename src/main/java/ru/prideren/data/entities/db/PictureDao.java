/*
 * Maps PictureRecord objects to rows of the PICTURE table for greenDAO. bindValues writes an
 * entity's five fields into an insert or update statement, and readKey and readEntity turn a
 * cursor row back into a key or an entity. After an insert, updateKeyAfterInsert stores the new
 * row id in the entity. Column positions appear in three places: the Properties ordinals, the
 * statement slots (ordinal + 1) and the cursor columns (offset + ordinal), so all three must
 * change together.
 */
package ru.prideren.data.entities.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.data.db.PictureRecord;
import app.data.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Word pictures (PictureRecord); WORD.PICTURE_ID points here.
 */
public class PictureDao extends AbstractDao<PictureRecord, Long> {

    public static final String TABLENAME = "PICTURE";

    /**
     * Columns in the order of the statements' bindings and of readEntity's cursor offsets.
     */
    public static class Properties {
        /**
         * Primary key in the "_id" column; ordinal 0 means statement slot 1 and cursor column
         * offset + 0.
         */
        public static final Property PictureId = new Property(0, Long.class, "pictureId", true, "_id");
        public static final Property Url = new Property(1, String.class, "url", false, "URL");
        public static final Property ThumbnailUrl = new Property(2, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public static final Property ImageData = new Property(3, byte[].class, "imageData", false, "IMAGE_DATA");
        /**
         * A primitive boolean has no null state, so bindValues always binds it, as 1 or 0.
         */
        public static final Property Cached = new Property(4, boolean.class, "cached", false, "CACHED");
    }

    public PictureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PictureRecord entity) {
        // Null fields are skipped below, so the statement is cleared first; without that, a reused
        // statement could keep the previous entity's value in a skipped slot instead of writing
        // NULL.
        stmt.clearBindings();
        Long pictureId = entity.getPictureId();
        if (pictureId != null) {
            // A null id leaves slot 1 unbound, so it is written as NULL.
            stmt.bindLong(1, pictureId);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(3, thumbnailUrl);
        }
        byte[] imageData = entity.getImageData();
        if (imageData != null) {
            stmt.bindBlob(4, imageData);
        }
        // True is written as 1 and false as 0; readEntity reads any non-zero value back as true,
        // so a stored 2 also becomes true.
        stmt.bindLong(5, entity.isCached() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PictureRecord entity) {
        // The same bindings, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, and the key is the first
        // of them; NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PictureRecord readEntity(Cursor cursor, int offset) {
        // The constructor takes its arguments by position in column order; swapping the two String
        // columns would still compile but would exchange URL and thumbnail URL.
        return new PictureRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3),
                cursor.getShort(offset + 4) != 0);
    }

    /**
     * Only the id and the image data of a PictureRecord can change, so a refresh reads those.
     */
    @Override
    public void readEntity(Cursor cursor, PictureRecord entity, int offset) {
        // URL, thumbnail URL and cached keep the values the object already holds; only these two
        // columns are copied from the row.
        entity.setPictureId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImageData(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(PictureRecord entity, long rowId) {
        // Copies the insert's row id into the entity, so later updates or deletes of the same
        // object find its row.
        entity.setPictureId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PictureRecord entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getPictureId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PictureRecord entity) {
        // Unlike getKey, this calls a method on entity directly, so it expects a non-null entity.
        return entity.getPictureId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // greenDAO checks this before writing values back into an entity, such as the key after an
        // insert; true allows that.
        return true;
    }
}
