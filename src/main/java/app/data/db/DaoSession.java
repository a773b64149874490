/*
 * Creates a greenDAO session over one database with nine DAOs that share this session and its
 * chosen identity scope. The constructor needs a config for every DAO class in the map, sets the
 * scope on each copy before building the DAO from it, and ends by pairing an entity class with
 * each DAO. The getters return those single instances for the session's life, and clearAll empties
 * the caches kept by the copies.
 */
package app.data.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;

import org.greenrobot.greendao.internal.DaoConfig;

import ru.prideren.data.entities.db.AudioDao;
import ru.prideren.data.entities.db.CategoryDao;
import ru.prideren.data.entities.db.DailyGoalDao;
import ru.prideren.data.entities.db.LogDao;
import ru.prideren.data.entities.db.PictureDao;
import ru.prideren.data.entities.db.SettingsDao;
import ru.prideren.data.entities.db.Word;
import ru.prideren.data.entities.db.WordAudioDao;
import ru.prideren.data.entities.db.WordCategoryDao;
import ru.prideren.data.entities.db.WordDao;

/**
 * Holds one instance of each DAO. Each DAO gets its own clone of the config from the map, and that
 * clone receives the scope via initIdentityScope before the DAO is built.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept after construction so clearAll can reach each copy's identity scope; the map passed in
     * is not retained.
     */
    private final DaoConfig audioDaoClone;
    private final DaoConfig dailyGoalDaoClone;
    private final DaoConfig logDaoClone;
    private final DaoConfig pictureDaoClone;
    private final DaoConfig settingsDaoClone;
    private final DaoConfig wordAudioDaoClone;
    private final DaoConfig wordCategoryDaoClone;
    private final DaoConfig categoryDaoClone;
    private final DaoConfig wordDaoClone;

    /**
     * Each is created once in the constructor and handed out unchanged by the getters, so all
     * callers of one session share them.
     */
    private final AudioDao audioDao;
    private final DailyGoalDao dailyGoalDao;
    private final LogDao logDao;
    private final PictureDao pictureDao;
    private final SettingsDao settingsDao;
    private final WordAudioDao wordAudioDao;
    private final WordCategoryDao wordCategoryDao;
    private final CategoryDao categoryDao;
    private final WordDao wordDao;

    /**
     * If the map lacks any of the nine DAO classes, get returns null and the clone() call throws
     * NullPointerException, so the session cannot be built.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType scope,
                      Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own config object, so the scope set next lands on the
        // copy and not on the shared entry that other sessions clone.
        audioDaoClone = daoConfigMap.get(AudioDao.class).clone();
        audioDaoClone.initIdentityScope(scope);

        dailyGoalDaoClone = daoConfigMap.get(DailyGoalDao.class).clone();
        dailyGoalDaoClone.initIdentityScope(scope);

        logDaoClone = daoConfigMap.get(LogDao.class).clone();
        logDaoClone.initIdentityScope(scope);

        pictureDaoClone = daoConfigMap.get(PictureDao.class).clone();
        pictureDaoClone.initIdentityScope(scope);

        settingsDaoClone = daoConfigMap.get(SettingsDao.class).clone();
        settingsDaoClone.initIdentityScope(scope);

        wordAudioDaoClone = daoConfigMap.get(WordAudioDao.class).clone();
        wordAudioDaoClone.initIdentityScope(scope);

        wordCategoryDaoClone = daoConfigMap.get(WordCategoryDao.class).clone();
        wordCategoryDaoClone.initIdentityScope(scope);

        categoryDaoClone = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoClone.initIdentityScope(scope);

        wordDaoClone = daoConfigMap.get(WordDao.class).clone();
        wordDaoClone.initIdentityScope(scope);

        // The DAOs are built only after every copy has its scope, since a greenDAO DAO takes its
        // identity scope from the config when it is constructed; setting the scope afterwards
        // would leave the DAO without it.
        audioDao = new AudioDao(audioDaoClone, this);
        dailyGoalDao = new DailyGoalDao(dailyGoalDaoClone, this);
        logDao = new LogDao(logDaoClone, this);
        pictureDao = new PictureDao(pictureDaoClone, this);
        settingsDao = new SettingsDao(settingsDaoClone, this);
        wordAudioDao = new WordAudioDao(wordAudioDaoClone, this);
        wordCategoryDao = new WordCategoryDao(wordCategoryDaoClone, this);
        categoryDao = new CategoryDao(categoryDaoClone, this);
        wordDao = new WordDao(wordDaoClone, this);

        // These pairings decide where the session's generic entity methods go: an object is sent
        // to the DAO registered for its class, so a CachedFile goes to audioDao and an AudioRecord
        // to wordCategoryDao.
        registerDao(CachedFile.class, audioDao);
        registerDao(TimedKey.class, dailyGoalDao);
        registerDao(StatsRecord.class, logDao);
        registerDao(PictureRecord.class, pictureDao);
        registerDao(KeyValueEntity.class, settingsDao);
        registerDao(WordAudioRecord.class, wordAudioDao);
        registerDao(AudioRecord.class, wordCategoryDao);
        registerDao(FrequencyDictionary.class, categoryDao);
        registerDao(Word.class, wordDao);

    }

    /**
     * Calls clearIdentityScope() only on this session's clones; the configs in the factory's map are not touched
     * here. A new DAO needs a line here too.
     */
    public void clearAll() {
        // Afterwards, loads through these DAOs build new entity objects from the database instead
        // of returning earlier cached ones.
        audioDaoClone.clearIdentityScope();
        dailyGoalDaoClone.clearIdentityScope();
        logDaoClone.clearIdentityScope();
        pictureDaoClone.clearIdentityScope();
        settingsDaoClone.clearIdentityScope();
        wordAudioDaoClone.clearIdentityScope();
        wordCategoryDaoClone.clearIdentityScope();
        categoryDaoClone.clearIdentityScope();
        wordDaoClone.clearIdentityScope();
    }

    public AudioDao getAudioDao() {
        return audioDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public DailyGoalDao getDailyGoalDao() {
        return dailyGoalDao;
    }

    public LogDao getLogDao() {
        return logDao;
    }

    public PictureDao getPictureDao() {
        return pictureDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    public WordAudioDao getWordAudioDao() {
        return wordAudioDao;
    }

    public WordCategoryDao getWordCategoryDao() {
        return wordCategoryDao;
    }

    public WordDao getWordDao() {
        return wordDao;
    }
}
