package app.scheduler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.data.db.DaoSession;
import app.data.db.DaoSessionFactory;
import app.data.db.StatsRecord;
import app.resources.RawIds;

import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.database.StandardDatabase;

import ru.prideren.data.entities.db.SettingsDao;
import ru.prideren.data.entities.db.WordDao;

/**
 * Holds the word database english-words-db and its DAO session. The database is opened on first
 * use; on the first run it is made by copying the bundled raw englishwordsdb (schema 115) into
 * the databases folder. After the file is replaced (DatabaseImporter), invalidate() closes the old
 * database and reload() opens the new one; DAOs must be fetched again after that.
 */
public class AppRouter {

    static final String DB_NAME = "english-words-db";

    private static final byte[] SQLITE_HEADER = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);

    private final Context context;
    private SQLiteDatabase database;
    private DaoSession session;

    public AppRouter(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized DaoSession getSession() {
        if (session == null) {
            File file = context.getDatabasePath(DB_NAME);
            if (!file.exists()) {
                copySeed(file);
            }
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            session = new DaoSessionFactory(new StandardDatabase(database)).newSession();
        }
        return session;
    }

    public WordDao getWordDao() {
        return getSession().getWordDao();
    }

    public SettingsDao getKeyValueDao() {
        return getSession().getSettingsDao();
    }

    /**
     * Forgets the cached entities and closes the database. The next DAO call opens it again.
     */
    public synchronized void invalidate() {
        if (session != null) {
            session.clearAll();
            database.close();
            session = null;
            database = null;
        }
    }

    public void reload() {
        getSession();
    }

    /**
     * Loads the study log (LOG table).
     */
    public List<StatsRecord> loadStats() {
        return getSession().getLogDao().loadAll();
    }

    /**
     * True when the database file exists but does not start with the SQLite header, as an
     * encrypted file does. A database not made yet counts as not encrypted.
     */
    public Single<Boolean> isDbEncrypted() {
        return Single.fromCallable(() -> {
            File file = context.getDatabasePath(DB_NAME);
            return file.exists() && !isSqliteFile(file);
        });
    }

    static boolean isSqliteFile(File file) throws IOException {
        byte[] header = new byte[SQLITE_HEADER.length];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < header.length) {
                int n = in.read(header, read, header.length - read);
                if (n < 0) {
                    return false;
                }
                read += n;
            }
        }
        return Arrays.equals(header, SQLITE_HEADER);
    }

    /**
     * Copies through a temporary file, so an interrupted copy leaves no database behind.
     */
    private void copySeed(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IllegalStateException("Could not create " + parent);
        }
        File temp = new File(file.getPath() + ".seed");
        try (InputStream in = context.getResources().openRawResource(RawIds.englishwordsdb);
             OutputStream out = new FileOutputStream(temp)) {
            copy(in, out);
        } catch (IOException e) {
            temp.delete();
            throw new IllegalStateException("Could not copy the word database", e);
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IllegalStateException("Could not create " + file);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
    }
}
