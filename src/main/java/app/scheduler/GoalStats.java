package app.scheduler;

/**
 * Today's progress towards the daily goal of new words.
 */
public class GoalStats {

    private final int wordsLearnedToday;
    private final int goal;
    private final boolean goalPaused;

    public GoalStats(int wordsLearnedToday, int goal, boolean goalPaused) {
        this.wordsLearnedToday = wordsLearnedToday;
        this.goal = goal;
        this.goalPaused = goalPaused;
    }

    public int getWordsLearnedToday() {
        return wordsLearnedToday;
    }

    public int getWordsLeft() {
        return Math.max(0, goal - wordsLearnedToday);
    }

    /**
     * A goal of 0 is no goal and is never reached.
     */
    public boolean isGoalReached() {
        return goal > 0 && wordsLearnedToday >= goal;
    }

    /**
     * No new word can be learned: no category is selected or the selected ones have no new words.
     */
    public boolean isGoalPaused() {
        return goalPaused;
    }
}
