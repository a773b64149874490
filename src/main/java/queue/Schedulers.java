package queue;

import app.scheduler.QueueInfo;

import config.AppConfig;

import io.reactivex.Single;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Reads today's study limits for the study screen: a free user may learn the configured number of
 * free words a day.
 */
public class Schedulers {

    private final CategoriesRepository repository;
    private final AppPreferences2 preferences;
    private final AppConfig config;

    public Schedulers(CategoriesRepository repository, AppPreferences2 preferences, AppConfig config) {
        this.repository = repository;
        this.preferences = preferences;
        this.config = config;
    }

    public Single<QueueInfo> background() {
        return Single.fromCallable(() -> {
            boolean premium = preferences.isPremiumUser();
            return repository.loadQueueInfo(premium, premium ? null : config.getFreeWords(),
                    config.getRewardedAds().isEnabled());
        });
    }
}
