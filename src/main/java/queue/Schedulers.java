package queue;

import app.scheduler.QueueInfo;

import config.AppConfig;

import io.reactivex.Single;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.data.repository.RewardedAdsRepository;

/**
 * Reads today's study limits for the study screen: a free user may learn the configured number of
 * free words a day, plus the words that rewarded ads added today.
 */
public class Schedulers {

    private final CategoriesRepository repository;
    private final AppSettingsPreferences preferences;
    private final AppConfig config;
    private final RewardedAdsRepository rewardedAds;

    public Schedulers(CategoriesRepository repository, AppSettingsPreferences preferences, AppConfig config,
                      RewardedAdsRepository rewardedAds) {
        this.repository = repository;
        this.preferences = preferences;
        this.config = config;
        this.rewardedAds = rewardedAds;
    }

    public Single<QueueInfo> loadQueueInfo() {
        return rewardedAds.observeStats().map(stats -> {
            boolean premium = preferences.isPremiumUser();
            return repository.loadQueueInfo(premium, premium ? null : config.getFreeWords() + stats.getTodayWords(),
                    config.getRewardedAds().isEnabled());
        });
    }
}
