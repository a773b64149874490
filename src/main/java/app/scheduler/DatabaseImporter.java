package app.scheduler;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.prideren.data.entities.db.AudioDao;
import ru.prideren.data.entities.db.CategoryDao;
import ru.prideren.data.entities.db.DailyGoalDao;
import ru.prideren.data.entities.db.LogDao;
import ru.prideren.data.entities.db.PictureDao;
import ru.prideren.data.entities.db.SettingsDao;
import ru.prideren.data.entities.db.WordAudioDao;
import ru.prideren.data.entities.db.WordCategoryDao;
import ru.prideren.data.entities.db.WordDao;

/**
 * Replaces the word database with a copy read from a stream (a restored backup).
 */
public final class DatabaseImporter {

    private static final List<String> TABLES = Arrays.asList(AudioDao.TABLENAME, CategoryDao.TABLENAME,
            DailyGoalDao.TABLENAME, LogDao.TABLENAME, PictureDao.TABLENAME, SettingsDao.TABLENAME,
            WordAudioDao.TABLENAME, WordCategoryDao.TABLENAME, WordDao.TABLENAME);

    private DatabaseImporter() {
    }

    /**
     * The stream is written to a file beside the database first and checked: it must be an SQLite
     * database with every table of the app. Only then does it take the database's place; a stream
     * that fails the check leaves the database as it was and throws. The caller closes the stream,
     * and then invalidates and reloads AppRouter.
     */
    public static void importDatabase(Context context, InputStream src) throws IOException {
        File file = context.getDatabasePath(AppRouter.DB_NAME);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Could not create " + parent);
        }
        File temp = new File(file.getPath() + ".import");
        try {
            try (OutputStream out = new FileOutputStream(temp)) {
                AppRouter.copy(src, out);
            }
            checkDatabase(temp);
        } catch (IOException e) {
            temp.delete();
            throw e;
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("Could not replace " + file);
        }
        // A journal left by the old database must not be applied to the new one.
        new File(file.getPath() + "-journal").delete();
        new File(file.getPath() + "-wal").delete();
        new File(file.getPath() + "-shm").delete();
    }

    private static void checkDatabase(File file) throws IOException {
        if (!AppRouter.isSqliteFile(file)) {
            throw new IOException("Not an SQLite database");
        }
        Set<String> tables = new HashSet<>();
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            } finally {
                db.close();
            }
        } catch (SQLiteException e) {
            throw new IOException("Not a readable SQLite database", e);
        }
        if (!tables.containsAll(TABLES)) {
            throw new IOException("Not a word database");
        }
    }
}
