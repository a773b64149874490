package app.scheduler;

import java.io.Serializable;

/**
 * Today's study limits, read before each card: the goal of new words and how many were learned,
 * whether the goal or the free daily limit is reached, and when the next waiting word falls due.
 * Counts are words; times are in seconds.
 */
public class QueueInfo implements Serializable {

    private final Long goal;
    private final long preferredGoal;
    private final int newCount;
    private final boolean premium;
    private final boolean limitReached;
    private final boolean offerRewardedAds;
    private final Long reviewTs;

    /**
     * @param goal today's goal of new words, null when the goal is off
     * @param preferredGoal the goal the user set, which days start with
     * @param newCount new words learned today
     * @param limitReached the free daily limit of new words is used up
     * @param offerRewardedAds more new words can be had by watching an ad
     * @param reviewTs seconds until the next waiting word falls due, null when none waits
     */
    public QueueInfo(Long goal, long preferredGoal, int newCount, boolean premium, boolean limitReached,
                     boolean offerRewardedAds, Long reviewTs) {
        this.goal = goal;
        this.preferredGoal = preferredGoal;
        this.newCount = newCount;
        this.premium = premium;
        this.limitReached = limitReached;
        this.offerRewardedAds = offerRewardedAds;
        this.reviewTs = reviewTs;
    }

    /**
     * The same limits with today's goal raised to the given one.
     */
    public QueueInfo withGoal(Integer newGoal) {
        return new QueueInfo(newGoal.longValue(), preferredGoal, newCount, premium, limitReached,
                offerRewardedAds, reviewTs);
    }

    /**
     * Today's goal of new words; null when the goal is off.
     */
    public Long getGoal() {
        return goal;
    }

    /**
     * Today's goal of new words; 0 when the goal is off.
     */
    public int getDailyLimit() {
        return goal == null ? 0 : goal.intValue();
    }

    /**
     * The goal the user set.
     */
    public Long getPreferredGoal() {
        return preferredGoal;
    }

    /**
     * New words learned today.
     */
    public Long getLearnedToday() {
        return (long) newCount;
    }

    public int getNewCount() {
        return newCount;
    }

    /**
     * The user has premium.
     */
    public boolean isRecognized() {
        return premium;
    }

    /**
     * Today's goal of new words is reached, so no more new words are offered.
     */
    public boolean isGoalReached() {
        return goal != null && newCount >= goal;
    }

    /**
     * The free daily limit of new words is used up.
     */
    public boolean isInProgress() {
        return limitReached;
    }

    /**
     * More new words can be had by watching an ad.
     */
    public boolean getFlag() {
        return offerRewardedAds;
    }

    public Long getReviewTs() {
        return reviewTs;
    }
}
