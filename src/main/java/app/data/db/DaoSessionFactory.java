package app.data.db;

import fe.b_2;

import ge.a_2;

import ru.prideren.data.entities.db.AudioDao;
import ru.prideren.data.entities.db.CategoryDao;
import ru.prideren.data.entities.db.DailyGoalDao;
import ru.prideren.data.entities.db.LogDao;
import ru.prideren.data.entities.db.PictureDao;
import ru.prideren.data.entities.db.SettingsDao;
import ru.prideren.data.entities.db.WordAudioDao;
import ru.prideren.data.entities.db.WordCategoryDao;
import ru.prideren.data.entities.db.WordDao;

public class DaoSessionFactory extends b_2 {

    /**
     * Every DAO class listed here is also looked up in DaoSession's constructor; add or remove a
     * DAO in both places together.
     */
    public DaoSessionFactory(a_2 connection) {
        super(connection, 115);

        a(AudioDao.class);
        a(DailyGoalDao.class);
        a(LogDao.class);
        a(PictureDao.class);
        a(SettingsDao.class);
        a(WordAudioDao.class);
        a(WordCategoryDao.class);
        a(CategoryDao.class);
        a(WordDao.class);

    }

    /**
     * Each call returns a new DaoSession with the given scope; sessions are not reused.
     */
    public DaoSession b(he.d_2 scopeType) {
        return new DaoSession(a, scopeType, c);
    }
}
