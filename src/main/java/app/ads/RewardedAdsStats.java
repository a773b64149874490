package app.ads;

/**
 * The rewarded ads watched: today's ads and the words they added, all ads, and on how many days
 * ads were watched.
 */
public class RewardedAdsStats {
    private final int todayWords;
    private final int todayCount;
    private final int totalCount;
    private final int daysCount;

    public RewardedAdsStats(int todayWords, int todayCount, int totalCount, int daysCount) {
        this.todayWords = todayWords;
        this.todayCount = todayCount;
        this.totalCount = totalCount;
        this.daysCount = daysCount;
    }

    public int getTodayWords() {
        return todayWords;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getDaysCount() {
        return daysCount;
    }
}
