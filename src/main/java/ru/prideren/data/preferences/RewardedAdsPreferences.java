package ru.prideren.data.preferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * The rewarded ads the user has watched: one item per ad, with its day and the words it added.
 */
public class RewardedAdsPreferences extends BasePreferences {
    RewardedAdsPreferences(SettingsPreferences preferences) {
        super(preferences);
    }

    /**
     * Oldest first. Nothing stored, or malformed JSON, gives an empty list.
     */
    public List<HistoryItem> getHistory() {
        String value = readString("rewarded_ads_history", "[]");
        try {
            List<HistoryItem> history = new Gson().fromJson(value, new TypeToken<List<HistoryItem>>() {
            }.getType());
            return history != null ? history : new ArrayList<>();
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Records an ad watched today (local time zone) that added the given number of words.
     */
    public void addHistoryItem(int wordsAdded) {
        List<HistoryItem> history = getHistory();
        history.add(new HistoryItem(DateTime.today(TimeZone.getDefault()).format("YYYY-MM-DD"), wordsAdded));
        writeString("rewarded_ads_history", new Gson().toJson(history));
    }

    public static class HistoryItem {
        @SerializedName("date")
        private final String date;
        @SerializedName("words_added")
        private final int wordsAdded;

        HistoryItem(String date, int wordsAdded) {
            this.date = date;
            this.wordsAdded = wordsAdded;
        }

        /**
         * YYYY-MM-DD.
         */
        public String getDate() {
            return date;
        }

        public int getWordsAdded() {
            return wordsAdded;
        }
    }
}
