/*
 * Computes rewarded-ad statistics from the history kept in RewardedAdsPreferences and appends new
 * entries to it. Both are exposed as deferred RxJava sources that run only when subscribed, on the
 * subscriber's thread, since no scheduler is applied here.
 */
package ru.prideren.data.repository;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.ads.RewardedAdsStats;

import ru.prideren.data.preferences.RewardedAdsPreferences;

public class RewardedAdsRepository {
    private final RewardedAdsPreferences preferences;

    public RewardedAdsRepository(RewardedAdsPreferences preferences) {
        this.preferences = preferences;
    }

    private RewardedAdsStats computeStats() throws Exception {
        // Today is taken in the device's default time zone and compared as exact text, so history
        // dates count only if stored in this same YYYY-MM-DD form.
        String currentDate = hirondelle.date4j.DateTime.today(TimeZone.getDefault()).format("YYYY-MM-DD");

        List<RewardedAdsPreferences.HistoryItem> history = preferences.getHistory();
        int todayWords = 0, todayCount = 0;
        // Distinct by date
        Map<String, Boolean> days = new HashMap<>();
        for (RewardedAdsPreferences.HistoryItem item : history) {
            if (item.getDate().equals(currentDate)) {
                todayWords += item.getWordsAdded();
                todayCount ++;
            }
            days.put(item.getDate(), true);
        }
        // A history of [(today, 5 words), (today, 3), (yesterday, 2)] gives 8 words today, 2 ads
        // today, 3 in total and 2 distinct days.
        return new RewardedAdsStats(todayWords, todayCount, history.size(), days.size());
    }

    private void saveWordsAdded(int words) throws Exception {
        preferences.addHistoryItem(words);
    }

    public Single<RewardedAdsStats> observeStats() {
        return Single.fromCallable(
                this::computeStats);
    }

    public Completable saveWordsAddedAsync(int words) {
        return Completable.fromAction(() ->
                saveWordsAdded(words)
        );
    }
}
