package ru.prideren.data.repository;

import d9.b_2;
import d9.p_2;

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
        String currentDate = r8.a_2.T(TimeZone.getDefault()).m("YYYY-MM-DD");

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
        return new RewardedAdsStats(todayWords, todayCount, history.size(), days.size());
    }

    private void saveWordsAdded(int words) throws Exception {
        preferences.addHistoryItem(words);
    }

    public p_2<RewardedAdsStats> observeStats() {
        return p_2.n(
                this::computeStats);
    }

    public b_2 saveWordsAddedAsync(int words) {
        return b_2.o(() ->
                saveWordsAdded(words)
        );
    }
}
