/*
 * Sets up greenDAO over a given connection with schema version 115, registers the nine DAO classes
 * so each gets an entry in daoConfigMap, and creates DaoSession objects that clone their DAO
 * configs from that shared map.
 */
package app.data.db;

import org.greenrobot.greendao.AbstractDaoMaster;

import org.greenrobot.greendao.database.Database;

import ru.prideren.data.entities.db.AudioDao;
import ru.prideren.data.entities.db.CategoryDao;
import ru.prideren.data.entities.db.DailyGoalDao;
import ru.prideren.data.entities.db.LogDao;
import ru.prideren.data.entities.db.PictureDao;
import ru.prideren.data.entities.db.SettingsDao;
import ru.prideren.data.entities.db.WordAudioDao;
import ru.prideren.data.entities.db.WordCategoryDao;
import ru.prideren.data.entities.db.WordDao;

public class DaoSessionFactory extends AbstractDaoMaster {

    public DaoSessionFactory(Database connection) {
        super(connection, 115);

        // DaoSession's constructor looks up every one of these classes in daoConfigMap, so a class
        // dropped here makes session creation fail.
        registerDaoClass(AudioDao.class);
        registerDaoClass(DailyGoalDao.class);
        registerDaoClass(LogDao.class);
        registerDaoClass(PictureDao.class);
        registerDaoClass(SettingsDao.class);
        registerDaoClass(WordAudioDao.class);
        registerDaoClass(WordCategoryDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(WordDao.class);

    }

    /**
     * A new DaoSession whose DAOs keep one entity instance per row for the session's lifetime.
     */
    public DaoSession newSession() {
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * The caller picks the scope, e.g. IdentityScopeType.None, under which each load builds a new
     * object instead of reusing one.
     */
    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType scopeType) {
        return new DaoSession(db, scopeType, daoConfigMap);
    }
}
