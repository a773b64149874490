package stats;

import app.scheduler.GoalStats;

import io.reactivex.Single;

/**
 * Gives today's progress towards the daily goal.
 */
public interface StatsSource {

    Single<GoalStats> observeGoalStats();
}
