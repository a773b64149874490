package app.data.db;

import java.util.Map;

import fe.c_2;

import ie.a_2;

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
 * clone receives the scope via g before the DAO is built.
 */
public class DaoSession extends c_2 {

    private final a_2 audioDaoClone;
    private final a_2 dailyGoalDaoClone;
    private final a_2 logDaoClone;
    private final a_2 pictureDaoClone;
    private final a_2 settingsDaoClone;
    private final a_2 wordAudioDaoClone;
    private final a_2 wordCategoryDaoClone;
    private final a_2 categoryDaoClone;
    private final a_2 wordDaoClone;

    private final AudioDao audioDao;
    private final DailyGoalDao dailyGoalDao;
    private final LogDao logDao;
    private final PictureDao pictureDao;
    private final SettingsDao settingsDao;
    private final WordAudioDao wordAudioDao;
    private final WordCategoryDao wordCategoryDao;
    private final CategoryDao categoryDao;
    private final WordDao wordDao;

    public DaoSession(ge.a_2 config, he.d_2 scope,
                      Map<Class<? extends fe.a_2<?, ?>>, a_2> daoConfigMap) {
        super(config);

        // Map.get returns null for a DAO class absent from the map, so this line throws
        // NullPointerException unless the factory registered that class.
        audioDaoClone = daoConfigMap.get(AudioDao.class).clone();
        audioDaoClone.g(scope);

        dailyGoalDaoClone = daoConfigMap.get(DailyGoalDao.class).clone();
        dailyGoalDaoClone.g(scope);

        logDaoClone = daoConfigMap.get(LogDao.class).clone();
        logDaoClone.g(scope);

        pictureDaoClone = daoConfigMap.get(PictureDao.class).clone();
        pictureDaoClone.g(scope);

        settingsDaoClone = daoConfigMap.get(SettingsDao.class).clone();
        settingsDaoClone.g(scope);

        wordAudioDaoClone = daoConfigMap.get(WordAudioDao.class).clone();
        wordAudioDaoClone.g(scope);

        wordCategoryDaoClone = daoConfigMap.get(WordCategoryDao.class).clone();
        wordCategoryDaoClone.g(scope);

        categoryDaoClone = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoClone.g(scope);

        wordDaoClone = daoConfigMap.get(WordDao.class).clone();
        wordDaoClone.g(scope);

        // The DAOs are built only after every clone has received the scope, and each gets a
        // reference to this session.
        audioDao = new AudioDao(audioDaoClone, this);
        dailyGoalDao = new DailyGoalDao(dailyGoalDaoClone, this);
        logDao = new LogDao(logDaoClone, this);
        pictureDao = new PictureDao(pictureDaoClone, this);
        settingsDao = new SettingsDao(settingsDaoClone, this);
        wordAudioDao = new WordAudioDao(wordAudioDaoClone, this);
        wordCategoryDao = new WordCategoryDao(wordCategoryDaoClone, this);
        categoryDao = new CategoryDao(categoryDaoClone, this);
        wordDao = new WordDao(wordDaoClone, this);

        // Pairs each entity class with its DAO; adding a DAO needs a line here as well as a clone
        // and a field above.
        b(CachedFile.class, audioDao);
        b(TimedKey.class, dailyGoalDao);
        b(StatsRecord.class, logDao);
        b(PictureRecord.class, pictureDao);
        b(SettingsRecord.class, settingsDao);
        b(WordAudioRecord.class, wordAudioDao);
        b(AudioRecord.class, wordCategoryDao);
        b(FrequencyDictionary.class, categoryDao);
        b(Word.class, wordDao);

    }

    /**
     * Calls a() only on this session's clones; the configs in the factory's map are not touched
     * here. A new DAO needs a line here too.
     */
    public void clearAll() {
        audioDaoClone.a();
        dailyGoalDaoClone.a();
        logDaoClone.a();
        pictureDaoClone.a();
        settingsDaoClone.a();
        wordAudioDaoClone.a();
        wordCategoryDaoClone.a();
        categoryDaoClone.a();
        wordDaoClone.a();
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

    public WordDao getWordDao() {
        return wordDao;
    }
}
