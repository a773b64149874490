/*
 * Computes spaced-repetition state for a card studied in two directions, recognition and
 * reproduction, each with its own queue code, last-review time, interval, step, ease factor and
 * fail count, held in an immutable CardState that is read from and written back to a Word. The
 * transition methods take the previous fields plus the answer time and phase, update the answered
 * direction, and copy the result into the other direction when the CardFace syncs it. intervalFor,
 * baseInterval and defaultInterval supply interval tables picked by the fixed mode. The spacing
 * methods take a CardState and stretch intervals so both directions do not fall due together.
 */
package app.scheduler;

import java.util.ArrayList;
import java.util.Objects;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;

import review.ReviewPhase;
import model.CardFace;

public class ReviewScheduler {
    /**
     * Selects which interval table intervalFor, baseInterval and defaultInterval use.
     */
    private enum IntervalMode {
        NORMAL,
        SMALL,
        EXTRA_SMALL
    }

    /**
     * Final and set to NORMAL, so every switch on it runs its NORMAL or default branch; the SMALL
     * and EXTRA_SMALL branches run only if this constant is changed.
     */
    private static final IntervalMode mode = IntervalMode.NORMAL;

    /**
     * Queue fields hold QueueState codes; the Long fields may be null, as in knownCardState or a
     * direction that nextCardState marks completely learned. Timestamps and intervals are added
     * together throughout, so they share one unit, and last time plus interval is the due time.
     */
    public static class CardState {
        public final int queueRecognition;
        public final int queueReproduction;
        public final Long tsLastRecognition;
        public final Long tsLastReproduction;
        public final Long intervalRecognition;
        public final Long intervalReproduction;
        public final int stepRecognition;
        public final int stepReproduction;
        public final float efRecognition;
        public final float efReproduction;
        public final int failsRecognition;
        public final int failsReproduction;

        public CardState(int queueRecognition, int queueReproduction,
                         Long tsLastRecognition, Long tsLastReproduction,
                         Long intervalRecognition, Long intervalReproduction,
                         int stepRecognition, int stepReproduction,
                         float efRecognition, float efReproduction,
                         int failsRecognition, int failsReproduction) {
            this.queueRecognition = queueRecognition;
            this.queueReproduction = queueReproduction;
            this.tsLastRecognition = tsLastRecognition;
            this.tsLastReproduction = tsLastReproduction;
            this.intervalRecognition = intervalRecognition;
            this.intervalReproduction = intervalReproduction;
            this.stepRecognition = stepRecognition;
            this.stepReproduction = stepReproduction;
            this.efRecognition = efRecognition;
            this.efReproduction = efReproduction;
            this.failsRecognition = failsRecognition;
            this.failsReproduction = failsReproduction;
        }

        /**
         * Reads all twelve scheduling fields; applyTo writes them back with the same pairing, so
         * fromWord followed by applyTo leaves the Word's values as they were.
         */
        public static CardState fromWord(Word word) {
            return new CardState(
                    word.getQueueRecognition(),
                    word.getQueueReproduction(),
                    word.getTsLastRecognition(),
                    word.getTsLastReproduction(),
                    word.getIntervalRecognition(),
                    word.getIntervalReproduction(),
                    word.getStepRecognition(),
                    word.getStepReproduction(),
                    word.getEfRecognition(),
                    word.getEfReproduction(),
                    word.getFailsRecognition(),
                    word.getFailsReproduction());
        }

        /**
         * Only sets fields on the given Word; nothing here saves it.
         */
        public void applyTo(Word word) {
            word.setQueueRecognition(queueRecognition);
            word.setQueueReproduction(queueReproduction);
            word.setTsLastRecognition(tsLastRecognition);
            word.setTsLastReproduction(tsLastReproduction);
            word.setIntervalRecognition(intervalRecognition);
            word.setIntervalReproduction(intervalReproduction);
            word.setStepRecognition(stepRecognition);
            word.setStepReproduction(stepReproduction);
            word.setEfRecognition(efRecognition);
            word.setEfReproduction(efReproduction);
            word.setFailsRecognition(failsRecognition);
            word.setFailsReproduction(failsReproduction);
        }
    }

    /**
     * Records the first answer: the answered direction becomes NEW_IN_PROGRESS, last reviewed at
     * ts, step 1, interval 30, so with ts 1000 it falls due at 1030.
     */
    public static CardState newCardState(
            long ts,
            ReviewPhase phase,
            CardFace cardSide,
            int prevQueueRecognition,
            int prevQueueReproduction,
            Long prevTsLastRecognition,
            Long prevTsLastReproduction,
            Long prevIntervalRecognition,
            Long prevIntervalReproduction,
            int prevStepRecognition,
            int prevStepReproduction,
            float prevEfRecognition,
            float prevEfReproduction,
            int prevFailsRecognition,
            int prevFailsReproduction) {
        int newQueueRecognition;
        int newQueueReproduction;
        Long newTsLastRecognition;
        Long newTsLastReproduction;
        Long newIntervalRecognition;
        Long newIntervalReproduction;
        int newStepRecognition;
        int newStepReproduction;
        // Only RECOGNITION takes this branch; any other phase updates the reproduction side.
        if (phase == ReviewPhase.RECOGNITION) {
            newQueueRecognition = QueueState.NEW_IN_PROGRESS.getCode();
            // When syncsReproduction is false, every reproduction field keeps its previous value.
            newQueueReproduction = cardSide.syncsReproduction() ? newQueueRecognition : prevQueueReproduction;
            newTsLastRecognition = ts;
            newTsLastReproduction = cardSide.syncsReproduction() ? newTsLastRecognition : prevTsLastReproduction;
            newIntervalRecognition = 30L;
            newIntervalReproduction = cardSide.syncsReproduction() ? newIntervalRecognition : prevIntervalReproduction;
            newStepRecognition = 1;
            newStepReproduction = cardSide.syncsReproduction() ? 1 : prevStepReproduction;
        } else {
            newQueueReproduction = QueueState.NEW_IN_PROGRESS.getCode();
            newQueueRecognition = cardSide.syncsRecognition() ? newQueueReproduction : prevQueueRecognition;
            newTsLastReproduction = ts;
            newTsLastRecognition = cardSide.syncsRecognition() ? newTsLastReproduction : prevTsLastRecognition;
            newIntervalReproduction = 30L;
            newIntervalRecognition = cardSide.syncsRecognition() ? newIntervalReproduction : prevIntervalRecognition;
            newStepReproduction = 1;
            newStepRecognition = cardSide.syncsRecognition() ? 1 : prevStepRecognition;
        }
        // Ease factors go back to 2.5 and fail counts to 0 for both directions, even when the
        // other direction is not synced.
        return new CardState(
                newQueueRecognition,
                newQueueReproduction,
                newTsLastRecognition,
                newTsLastReproduction,
                newIntervalRecognition,
                newIntervalReproduction,
                newStepRecognition,
                newStepReproduction,
                2.5F,
                2.5F,
                0,
                0);
    }

    /**
     * Marks the answered direction LEARNED at step 1 with the step-1 interval, 1800 in NORMAL
     * mode, so with ts 1000 it falls due at 2800.
     */
    public static CardState learnedCardState(
            long ts,
            ReviewPhase phase,
            CardFace cardSide,
            long defaultInterval,
            int prevQueueRecognition,
            int prevQueueReproduction,
            Long prevTsLastRecognition,
            Long prevTsLastReproduction,
            Long prevIntervalRecognition,
            Long prevIntervalReproduction,
            int prevStepRecognition,
            int prevStepReproduction,
            float prevEfRecognition,
            float prevEfReproduction,
            int prevFailsRecognition,
            int prevFailsReproduction) {
        int newQueueRecognition;
        int newQueueReproduction;
        Long newTsLastRecognition;
        Long newTsLastReproduction;
        Long newIntervalRecognition;
        Long newIntervalReproduction;
        int newStepRecognition;
        int newStepReproduction;
        if (phase == ReviewPhase.RECOGNITION) {
            newQueueRecognition = QueueState.LEARNED.getCode();
            newQueueReproduction = cardSide.syncsReproduction() ? newQueueRecognition : prevQueueReproduction;
            newTsLastRecognition = ts;
            newTsLastReproduction = cardSide.syncsReproduction() ? newTsLastRecognition : prevTsLastReproduction;
            // Step 1 is a fixed table entry, so the ease factor and the zero elapsed time do not
            // change the result.
            newIntervalRecognition = intervalFor(1, prevEfRecognition, 0, defaultInterval);
            newIntervalReproduction = cardSide.syncsReproduction() ? newIntervalRecognition : prevIntervalReproduction;
            newStepRecognition = 1;
            newStepReproduction = cardSide.syncsReproduction() ? 1 : prevStepReproduction;
        } else {
            newQueueReproduction = QueueState.LEARNED.getCode();
            newQueueRecognition = cardSide.syncsRecognition() ? newQueueReproduction : prevQueueRecognition;
            newTsLastReproduction = ts;
            newTsLastRecognition = cardSide.syncsRecognition() ? newTsLastReproduction : prevTsLastRecognition;
            newIntervalReproduction = intervalFor(1, prevEfReproduction, 0, defaultInterval);
            newIntervalRecognition = cardSide.syncsRecognition() ? newIntervalReproduction : prevIntervalRecognition;
            newStepReproduction = 1;
            newStepRecognition = cardSide.syncsRecognition() ? 1 : prevStepRecognition;
        }
        // As in newCardState, both ease factors are reset to 2.5 and both fail counts to 0
        // whatever the sync setting.
        return new CardState(
                newQueueRecognition,
                newQueueReproduction,
                newTsLastRecognition,
                newTsLastReproduction,
                newIntervalRecognition,
                newIntervalReproduction,
                newStepRecognition,
                newStepReproduction,
                2.5F,
                2.5F,
                0,
                0);
    }

    /**
     * Records a failed answer; returns null when the answered direction has no last time or
     * interval, ts is not after the last review, or the direction is not yet due.
     */
    public static CardState reviewCardState(
            long ts,
            ReviewPhase phase,
            CardFace cardSide,
            int prevQueueRecognition,
            int prevQueueReproduction,
            Long prevTsLastRecognition,
            Long prevTsLastReproduction,
            Long prevIntervalRecognition,
            Long prevIntervalReproduction,
            int prevStepRecognition,
            int prevStepReproduction,
            float prevEfRecognition,
            float prevEfReproduction,
            int prevFailsRecognition,
            int prevFailsReproduction) {
        // With last 1000 and interval 1800 every ts below 2800 gives null and 2800 passes; only
        // the answered direction is checked, so the other direction's fields may still be null.
        if (phase == ReviewPhase.RECOGNITION &&
                (prevTsLastRecognition == null
                        || prevIntervalRecognition == null
                        || prevTsLastRecognition >= ts
                        || prevTsLastRecognition + prevIntervalRecognition > ts)) {
            return null;
        }
        if (phase == ReviewPhase.REPRODUCTION &&
                (prevTsLastReproduction == null
                        || prevIntervalReproduction == null
                        || prevTsLastReproduction >= ts
                        || prevTsLastReproduction + prevIntervalReproduction > ts)) {
            return null;
        }
        int newQueueRecognition;
        int newQueueReproduction;
        Long newTsLastRecognition;
        Long newTsLastReproduction;
        Long newIntervalRecognition;
        Long newIntervalReproduction;
        int newStepRecognition;
        int newStepReproduction;
        int newFailsRecognition;
        int newFailsReproduction;
        float newEfRecognition;
        float newEfReproduction;
        // The last-review time stays put and the interval is stretched so the due time becomes ts
        // + 30: last 1000, ts 5000 gives interval 4030, due 5030.
        if (phase == ReviewPhase.RECOGNITION) {
            newQueueRecognition = QueueState.LEARNED.getCode();
            newQueueReproduction = cardSide.syncsReproduction() ? newQueueRecognition : prevQueueReproduction;
            // Keeping the old time means nextCardState measures elapsed time from before the
            // failure, and its 30-second early window makes any later ts pass its due check at
            // once, since last + interval - 30 equals the failure time.
            newTsLastRecognition = prevTsLastRecognition;
            // A synced other direction takes this direction's previous last time, not its own.
            newTsLastReproduction = cardSide.syncsReproduction() ? prevTsLastRecognition : prevTsLastReproduction;
            newIntervalRecognition = ts + 30 - prevTsLastRecognition;
            newIntervalReproduction = cardSide.syncsReproduction() ? newIntervalRecognition : prevIntervalReproduction;
            // Failures never move the step; only nextCardState advances it.
            newStepRecognition = prevStepRecognition;
            newStepReproduction = cardSide.syncsReproduction() ? newStepRecognition : prevStepReproduction;
            // The fail count grows on every failure; nextCardState sets it back to 0.
            newFailsRecognition = prevFailsRecognition + 1;
            newFailsReproduction = cardSide.syncsReproduction() ? newFailsRecognition : prevFailsReproduction;
            // Ease drops only on the first failure in a row: ef 2.5 with 0 fails becomes 2.0, and
            // a second failure keeps 2.0.
            newEfRecognition = prevFailsRecognition == 0 ? decreaseEf(prevEfRecognition) : prevEfRecognition;
            newEfReproduction = cardSide.syncsReproduction() ? newEfRecognition : prevEfReproduction;
        } else {
            // Mirror of the recognition branch with the two directions swapped.
            newQueueReproduction = QueueState.LEARNED.getCode();
            newQueueRecognition = cardSide.syncsRecognition() ? newQueueReproduction : prevQueueRecognition;
            newTsLastReproduction = prevTsLastReproduction;
            newTsLastRecognition = cardSide.syncsRecognition() ? prevTsLastReproduction : prevTsLastRecognition;
            newIntervalReproduction = ts + 30 - prevTsLastReproduction;
            newIntervalRecognition = cardSide.syncsRecognition() ? newIntervalReproduction : prevIntervalRecognition;
            newStepReproduction = prevStepReproduction;
            newStepRecognition = cardSide.syncsRecognition() ? newStepReproduction : prevStepRecognition;
            newFailsReproduction = prevFailsReproduction + 1;
            newFailsRecognition = cardSide.syncsRecognition() ? newFailsReproduction : prevFailsRecognition;
            newEfReproduction = prevFailsReproduction == 0 ? decreaseEf(prevEfReproduction) : prevEfReproduction;
            newEfRecognition = cardSide.syncsRecognition() ? newEfReproduction : prevEfRecognition;
        }
        return new CardState(
                newQueueRecognition,
                newQueueReproduction,
                newTsLastRecognition,
                newTsLastReproduction,
                newIntervalRecognition,
                newIntervalReproduction,
                newStepRecognition,
                newStepReproduction,
                newEfRecognition,
                newEfReproduction,
                newFailsRecognition,
                newFailsReproduction);
    }

    /**
     * Records a successful answer; returns null under the same conditions as reviewCardState
     * except that the answer may come up to 30 earlier than the due time.
     */
    public static CardState nextCardState(
            long ts,
            ReviewPhase phase,
            CardFace cardSide,
            long defaultInterval,
            int prevQueueRecognition,
            int prevQueueReproduction,
            Long prevTsLastRecognition,
            Long prevTsLastReproduction,
            Long prevIntervalRecognition,
            Long prevIntervalReproduction,
            int prevStepRecognition,
            int prevStepReproduction,
            float prevEfRecognition,
            float prevEfReproduction,
            int prevFailsRecognition,
            int prevFailsReproduction) {
        // Last 1000 and interval 1800 give due 2800: ts 2770 passes, ts 2769 returns null.
        if (phase == ReviewPhase.RECOGNITION &&
                (prevTsLastRecognition == null
                        || prevIntervalRecognition == null
                        || prevTsLastRecognition >= ts
                        || prevTsLastRecognition + prevIntervalRecognition - 30 > ts)) {
            return null;
        }
        if (phase == ReviewPhase.REPRODUCTION &&
                (prevTsLastReproduction == null
                        || prevIntervalReproduction == null
                        || prevTsLastReproduction >= ts
                        || prevTsLastReproduction + prevIntervalReproduction - 30 > ts)) {
            return null;
        }
        int newQueueRecognition;
        int newQueueReproduction;
        // Intervals start null so a direction that becomes COMPLETELY_LEARNED ends with no
        // interval, and a synced other direction copies that null.
        Long newIntervalRecognition = null;
        Long newIntervalReproduction = null;
        Long newTsLastRecognition;
        Long newTsLastReproduction;
        int newStepRecognition;
        int newStepReproduction;
        int newFailsRecognition;
        // Starts at 0 because the reproduction branch never assigns it, which is how a
        // reproduction success clears its own fail count.
        int newFailsReproduction = 0;
        float newEfRecognition;
        float newEfReproduction;
        if (phase == ReviewPhase.RECOGNITION) {
            // Measured from the stored last time, which failures leave unchanged.
            long elapsedFromLast = ts - prevTsLastRecognition;
            // Ease rises only when there were no failures since the last success: 2.5 becomes
            // 2.75.
            newEfRecognition = prevFailsRecognition == 0 ?
                    increaseEf(prevEfRecognition) : prevEfRecognition;
            newEfReproduction = cardSide.syncsReproduction() ? newEfRecognition : prevEfReproduction;
            // A synced reproduction side also has its failures cleared.
            newFailsReproduction = cardSide.syncsReproduction() ? 0 : prevFailsReproduction;
            // A clean success can finish the direction; a success after failures cannot.
            if (prevFailsRecognition == 0) {
                // Finishes at any step once the gap reaches defaultInterval - 30: with a default
                // of 1,000,000 any elapsed time of 999,970 or more gives COMPLETELY_LEARNED.
                if (elapsedFromLast >= defaultInterval - 30) {
                    newQueueRecognition = QueueState.COMPLETELY_LEARNED.getCode();
                } else {
                    newQueueRecognition = QueueState.LEARNED.getCode();
                }
                if (newQueueRecognition != QueueState.COMPLETELY_LEARNED.getCode()) {
                    // Interval for the next step: previous step 1 gives 10800, step 3 gives 432000
                    // after the cap, and from step 5 on it is elapsed time times the raised ease.
                    newIntervalRecognition = intervalFor(
                            prevStepRecognition + 1,
                            newEfRecognition,
                            elapsedFromLast,
                            defaultInterval);
                }
            } else {
                // After failures the direction stays LEARNED however long the gap; above step 4 it
                // restarts at the step-4 interval, 432000 capped at defaultInterval, ignoring
                // elapsed time and ease.
                newQueueRecognition = QueueState.LEARNED.getCode();
                newIntervalRecognition = prevStepRecognition > 4 ?
                        intervalFor(4, newEfRecognition, 0, defaultInterval)
                        : intervalFor(
                                prevStepRecognition + 1,
                                newEfRecognition,
                                elapsedFromLast,
                                defaultInterval);

            }
            newQueueReproduction = cardSide.syncsReproduction() ? newQueueRecognition : prevQueueReproduction;
            newIntervalReproduction = cardSide.syncsReproduction() ? newIntervalRecognition : prevIntervalReproduction;
            newTsLastRecognition = ts;
            newTsLastReproduction = cardSide.syncsReproduction() ? newTsLastRecognition : prevTsLastReproduction;
            // A finished direction drops to step 0; otherwise the step grows by one even when the
            // interval was taken from step 4.
            newStepRecognition = newQueueRecognition == QueueState.COMPLETELY_LEARNED.getCode() ?
                    0 : prevStepRecognition + 1;
            newStepReproduction = cardSide.syncsReproduction() ?
                    newStepRecognition : prevStepReproduction;
            // This success clears the recognition fail count.
            newFailsRecognition = 0;
        } else {
            // Same rules as the recognition branch with the directions swapped.
            long elapsedFromLast = ts - prevTsLastReproduction;
            newEfReproduction = prevFailsReproduction == 0 ?
                    increaseEf(prevEfReproduction) : prevEfReproduction;
            newEfRecognition = cardSide.syncsRecognition() ? newEfReproduction : prevEfRecognition;
            newFailsRecognition = cardSide.syncsRecognition() ? 0 : prevFailsRecognition;
            if (prevFailsReproduction == 0) {
                if (elapsedFromLast >= defaultInterval - 30) {
                    newQueueReproduction = QueueState.COMPLETELY_LEARNED.getCode();
                } else {
                    newQueueReproduction = QueueState.LEARNED.getCode();
                }
                if (newQueueReproduction != QueueState.COMPLETELY_LEARNED.getCode()) {
                    newIntervalReproduction = intervalFor(
                            prevStepReproduction + 1,
                            newEfReproduction,
                            elapsedFromLast,
                            defaultInterval);
                }
            } else {
                newQueueReproduction = QueueState.LEARNED.getCode();
                newIntervalReproduction = prevStepReproduction > 4 ?
                        intervalFor(4, newEfReproduction, 0, defaultInterval)
                        : intervalFor(
                        prevStepReproduction + 1,
                        newEfReproduction,
                        elapsedFromLast,
                        defaultInterval);

            }
            // The reproduction result is copied into recognition only when the face syncs it.
            newQueueRecognition = cardSide.syncsRecognition() ? newQueueReproduction : prevQueueRecognition;
            newIntervalRecognition = cardSide.syncsRecognition() ? newIntervalReproduction : prevIntervalRecognition;
            newTsLastReproduction = ts;
            newTsLastRecognition = cardSide.syncsRecognition() ? newTsLastReproduction : prevTsLastRecognition;
            newStepReproduction = newQueueReproduction == QueueState.COMPLETELY_LEARNED.getCode() ?
                    0 : prevStepReproduction + 1;
            newStepRecognition = cardSide.syncsRecognition() ?
                    newStepReproduction : prevStepRecognition;
        }
        return new CardState(
                newQueueRecognition,
                newQueueReproduction,
                newTsLastRecognition,
                newTsLastReproduction,
                newIntervalRecognition,
                newIntervalReproduction,
                newStepRecognition,
                newStepReproduction,
                newEfRecognition,
                newEfReproduction,
                newFailsRecognition,
                newFailsReproduction);
    }

    /**
     * Adds 0.25 within 1.25 to 4.25: 2.5 becomes 2.75, and 4.2 becomes 4.25.
     */
    public static float increaseEf(float ef) {
        return Math.max(1.25f, Math.min(4.25f, ef + 0.25f));
    }

    /**
     * Subtracts 0.5 within 1.25 to 4.25: 2.5 becomes 2.0, and 1.5 becomes 1.25.
     */
    public static float decreaseEf(float ef) {
        return Math.max(1.25f, Math.min(4.25f, ef - 0.5f));
    }

    /**
     * Returns the interval for a step from the mode's table; only steps past the fixed entries use
     * the elapsed time and ease factor.
     */
    public static long intervalFor(
            long step,
            float ef,
            long intervalFromLastReview,
            long fullLearningInterval) {
        switch (mode) {
            // Grows linearly: step 3 gives 180.
            case EXTRA_SMALL -> {
                return 60 * step;
            }
            case SMALL -> {
                if (step == 1) {
                    return 1800;
                }
                if (step == 2) {
                    return 10800;
                }
                if (step == 3) {
                    return 86400;
                }
                // No cap in SMALL mode: elapsed 100,000 with ef 2.5 gives 250,000.
                return (long) (intervalFromLastReview * ef);
            }
            default -> {
                // Starting at 86400 serves as the step-3 value, because step 3 is the only step
                // that skips every branch below.
                long interval = 86400;
                if (step == 1) {
                    interval = 1800;
                } else if (step == 2) {
                    interval = 10800;
                } else if (step != 3) {
                    if (step == 4) {
                        interval = 432000;
                    } else {
                        // Steps 5 and up, and also 0 or negative steps; elapsed 400,000 with ef
                        // 2.5 gives 1,000,000, with the fraction truncated.
                        interval = (long) (intervalFromLastReview * ef);
                    }
                }
                // Steps below 4, including 0 and negatives, skip this block and are returned
                // uncapped.
                if (step >= 4) {
                    // Cap at the full learning interval and snap to it when within 8%
                    interval = Math.min(fullLearningInterval, interval);
                    // With a full interval of 1,000,000, a computed 950,000 is 5% short and snaps
                    // to 1,000,000, while 750,000 is 25% short and stays; step 4's 432000 against
                    // a full interval of 450,000 is 4% short and snaps.
                    double intervalDiff = Math.abs(fullLearningInterval - interval);
                    if (intervalDiff / fullLearningInterval <= 0.08f) {
                        interval = fullLearningInterval;
                    }
                }
                return interval;
            }
        }
    }

    /**
     * Both directions become ALREADY_KNOWN with null intervals, so reviewCardState and
     * nextCardState return null for it and every spacing method returns it unchanged.
     */
    public static CardState knownCardState(long ts) {
        return new CardState(QueueState.ALREADY_KNOWN.getCode(),
                QueueState.ALREADY_KNOWN.getCode(),
                ts,
                ts,
                null,
                null,
                0,
                0,
                2.5f,
                2.5f,
                0,
                0);
    }

    /**
     * Minimum gap the spacing methods keep between the two due times, taken from each direction's
     * step.
     */
    public static long baseInterval(long step) {
        switch (mode) {
            // Written first, but Java still tries the SMALL and EXTRA_SMALL cases before it.
            default -> {
                // Steps 1 to 3 give half of intervalFor's values; step 0, a finished direction,
                // falls to the last return and gives 172800.
                if (step == 1) {
                    return 900;
                }
                if (step == 2) {
                    return 5400;
                }
                if (step == 3) {
                    return 43200;
                }
                if (step == 4) {
                    return 86400;
                }
                return 172800;
            }
            case SMALL -> {
                if (step == 1) {
                    return 1800;
                }
                return 3600;
            }
            case EXTRA_SMALL -> {
                if (step == 1) {
                    return 30;
                }
                return 60;
            }
        }
    }

    /**
     * Both directions get the same last time and interval, so their due times coincide until a
     * spacing method separates them.
     */
    public static CardState cardStateAt(
            long ts,
            long interval,
            int queueRecognition,
            int queueReproduction,
            int stepRecognition,
            int stepReproduction,
            float efRecognition,
            float efReproduction,
            int failsRecognition,
            int failsReproduction) {
        return new CardState(
                queueRecognition,
                queueReproduction,
                ts,
                ts,
                interval,
                interval,
                stepRecognition,
                stepReproduction,
                efRecognition,
                efReproduction,
                failsRecognition,
                failsReproduction);
    }

    // Keeps the due times of both directions at least a base interval apart
    public static CardState spaceRecognitionDue(
            long newTimeCurrentSeconds,
            ReviewPhase phase,
            int ignoredProbeCards,
            CardFace cardFace,
            CardState state) {
        // Faces that skip spacing get the same instance back.
        if (cardFace.skipsDueSpacing()) {
            return state;
        }
        // Works only when both directions are LEARNED and have times and intervals; otherwise the
        // input is returned as is.
        if (state.tsLastRecognition == null
                || state.tsLastReproduction == null
                || state.intervalRecognition == null
                || state.intervalReproduction == null
                || state.queueRecognition != QueueState.LEARNED.getCode()
                || state.queueReproduction != QueueState.LEARNED.getCode()) {
            return state;
        }
        long newIntervalRecognition = state.intervalRecognition;
        long newIntervalReproduction = state.intervalReproduction;
        // Each direction's gap comes from its own step, so the two gaps can differ.
        long baseIntervalRecognition = baseInterval(state.stepRecognition);
        long baseIntervalReproduction = baseInterval(state.stepReproduction);
        new ArrayList<>();
        // Equal due times are split first by pushing the other direction: both last at 10000 with
        // interval 10800 and step 2 in RECOGNITION move reproduction to 16200, due 26200.
        if (Objects.equals(state.tsLastRecognition, state.tsLastReproduction)
                && newIntervalRecognition == newIntervalReproduction) {
            if (phase == ReviewPhase.RECOGNITION) {
                newIntervalReproduction += baseIntervalReproduction;
            } else {
                newIntervalRecognition += baseIntervalRecognition;
            }
        }
        // The other direction is pushed to at least now plus its gap: reproduction due 12000, now
        // 11500, gap 900 gives interval + 400, due 12400.
        if (phase == ReviewPhase.RECOGNITION) {
            if (state.tsLastReproduction + newIntervalReproduction
                    < newTimeCurrentSeconds + baseIntervalReproduction) {
                newIntervalReproduction += (newTimeCurrentSeconds + baseIntervalReproduction)
                        - (state.tsLastReproduction + newIntervalReproduction);
            }
        }
        if (phase == ReviewPhase.REPRODUCTION) {
            if (state.tsLastRecognition + newIntervalRecognition
                    < newTimeCurrentSeconds + baseIntervalRecognition) {
                newIntervalRecognition += (newTimeCurrentSeconds + baseIntervalRecognition)
                        - (state.tsLastRecognition + newIntervalRecognition);
            }
        }
        // Computed after the pushes above, so it compares the adjusted due times.
        long dueDelta = Math.abs(
                (state.tsLastRecognition + newIntervalRecognition)
                        - (state.tsLastReproduction + newIntervalReproduction));
        // When too close, the answered direction is placed its own gap after the other:
        // recognition due 20800, reproduction due 21000, gap 5400 give recognition interval 16400
        // from last 10000, due 26400.
        if (phase == ReviewPhase.RECOGNITION
                && dueDelta < baseIntervalRecognition) {
            newIntervalRecognition = state.tsLastReproduction
                    + newIntervalReproduction
                    + baseIntervalRecognition
                    - state.tsLastRecognition;
        } else if (phase == ReviewPhase.REPRODUCTION
                && dueDelta < baseIntervalReproduction) {
            newIntervalReproduction = state.tsLastRecognition
                    + newIntervalRecognition
                    + baseIntervalReproduction
                    - state.tsLastReproduction;
        }
        // Only the two intervals can differ from the input; everything else is copied.
        return new CardState(
                state.queueRecognition,
                state.queueReproduction,
                state.tsLastRecognition,
                state.tsLastReproduction,
                newIntervalRecognition,
                newIntervalReproduction,
                state.stepRecognition,
                state.stepReproduction,
                state.efRecognition,
                state.efReproduction,
                state.failsRecognition,
                state.failsReproduction);
    }

    /**
     * Same checks and push as spaceRecognitionDue but with no split for equal due times, and the
     * final step moves the other direction instead of the answered one.
     */
    public static CardState spaceReproductionDue(
            long newTimeCurrentSeconds,
            ReviewPhase phase,
            int ignoredProbeCards,
            CardFace cardFace,
            CardState state) {
        if (cardFace.skipsDueSpacing()) {
            return state;
        }
        if (state.tsLastRecognition == null
                || state.tsLastReproduction == null
                || state.intervalRecognition == null
                || state.intervalReproduction == null
                || state.queueRecognition != QueueState.LEARNED.getCode()
                || state.queueReproduction != QueueState.LEARNED.getCode()) {
            return state;
        }
        long newIntervalRecognition = state.intervalRecognition;
        long newIntervalReproduction = state.intervalReproduction;
        long baseIntervalRecognition = baseInterval(state.stepRecognition);
        long baseIntervalReproduction = baseInterval(state.stepReproduction);
        new ArrayList<>();

        if (phase == ReviewPhase.RECOGNITION) {
            if (state.tsLastReproduction + newIntervalReproduction
                    < newTimeCurrentSeconds + baseIntervalReproduction) {
                newIntervalReproduction += (newTimeCurrentSeconds + baseIntervalReproduction)
                        - (state.tsLastReproduction + newIntervalReproduction);
            }
        }
        if (phase == ReviewPhase.REPRODUCTION) {
            if (state.tsLastRecognition + newIntervalRecognition
                    < newTimeCurrentSeconds + baseIntervalRecognition) {
                newIntervalRecognition += (newTimeCurrentSeconds + baseIntervalRecognition)
                        - (state.tsLastRecognition + newIntervalRecognition);
            }
        }
        long dueDelta = Math.abs(
                (state.tsLastRecognition + newIntervalRecognition)
                        - (state.tsLastReproduction + newIntervalReproduction));
        // In RECOGNITION it uses reproduction's gap and moves reproduction: recognition due 20800,
        // reproduction last 9000 due 21000, gap 5400 give reproduction interval 17200, due 26200.
        if (phase == ReviewPhase.RECOGNITION
                && dueDelta < baseIntervalReproduction) {
            newIntervalReproduction = state.tsLastRecognition
                    + newIntervalRecognition
                    + baseIntervalReproduction
                    - state.tsLastReproduction;
        } else if (phase == ReviewPhase.REPRODUCTION
                && dueDelta < baseIntervalRecognition) {
            newIntervalRecognition = state.tsLastReproduction
                    + newIntervalReproduction
                    + baseIntervalRecognition
                    - state.tsLastRecognition;
        }
        return new CardState(
                state.queueRecognition,
                state.queueReproduction,
                state.tsLastRecognition,
                state.tsLastReproduction,
                newIntervalRecognition,
                newIntervalReproduction,
                state.stepRecognition,
                state.stepReproduction,
                state.efRecognition,
                state.efReproduction,
                state.failsRecognition,
                state.failsReproduction);
    }

    /**
     * Like spaceRecognitionDue without the equal-due split, but also accepts COMPLETELY_LEARNED
     * directions and null intervals.
     */
    public static CardState spaceDueNullable(
            long newTimeCurrentSeconds,
            ReviewPhase phase,
            int ignoredProbeCards,
            CardFace cardFace,
            CardState state) {
        if (cardFace.skipsDueSpacing()) {
            return state;
        }
        // Only the last times must be present; intervals are checked one by one below.
        if (state.tsLastRecognition == null || state.tsLastReproduction == null) {
            return state;
        }
        // Each direction must be LEARNED or COMPLETELY_LEARNED; ALREADY_KNOWN or new states leave
        // the input unchanged.
        if ((state.queueRecognition != QueueState.LEARNED.getCode()
                && state.queueRecognition != QueueState.COMPLETELY_LEARNED.getCode())
                || (state.queueReproduction != QueueState.LEARNED.getCode()
                && state.queueReproduction != QueueState.COMPLETELY_LEARNED.getCode())) {
            return state;
        }
        Long newIntervalRecognition = state.intervalRecognition;
        Long newIntervalReproduction = state.intervalReproduction;
        long baseIntervalRecognition = baseInterval(state.stepRecognition);
        long baseIntervalReproduction = baseInterval(state.stepReproduction);
        new ArrayList<>();
        // The null check comes first because += unboxes the Long.
        if (phase == ReviewPhase.RECOGNITION && newIntervalReproduction != null) {
            if (state.tsLastReproduction + newIntervalReproduction
                    < newTimeCurrentSeconds + baseIntervalReproduction) {
                newIntervalReproduction += (newTimeCurrentSeconds + baseIntervalReproduction)
                        - (state.tsLastReproduction + newIntervalReproduction);
            }
        }
        if (phase == ReviewPhase.REPRODUCTION && newIntervalRecognition != null) {
            if (state.tsLastRecognition + newIntervalRecognition
                    < newTimeCurrentSeconds + baseIntervalRecognition) {
                newIntervalRecognition += (newTimeCurrentSeconds + baseIntervalRecognition)
                        - (state.tsLastRecognition + newIntervalRecognition);
            }
        }
        // A direction with no interval, such as a finished one from nextCardState, is never moved
        // and never forces the other to move; a finished direction's step 0 gives a gap of 172800.
        if (newIntervalRecognition != null && newIntervalReproduction != null) {
            long dueDelta = Math.abs(
                    (state.tsLastRecognition + newIntervalRecognition)
                            - (state.tsLastReproduction + newIntervalReproduction));
            if (phase == ReviewPhase.RECOGNITION
                    && dueDelta < baseIntervalRecognition) {
                // Moves the answered direction after the other, as spaceRecognitionDue does.
                newIntervalRecognition = state.tsLastReproduction
                        + newIntervalReproduction
                        + baseIntervalRecognition
                        - state.tsLastRecognition;
            } else if (phase == ReviewPhase.REPRODUCTION
                    && dueDelta < baseIntervalReproduction) {
                newIntervalReproduction = state.tsLastRecognition
                        + newIntervalRecognition
                        + baseIntervalReproduction
                        - state.tsLastReproduction;
            }
        }
        return new CardState(
                state.queueRecognition,
                state.queueReproduction,
                state.tsLastRecognition,
                state.tsLastReproduction,
                newIntervalRecognition,
                newIntervalReproduction,
                state.stepRecognition,
                state.stepReproduction,
                state.efRecognition,
                state.efReproduction,
                state.failsRecognition,
                state.failsReproduction);
    }

    /**
     * Full learning length, passed as defaultInterval to learnedCardState and nextCardState, where
     * it caps intervals and sets the finish threshold; SMALL mode uses 5 * 24 * 3600, five days
     * counted in seconds.
     */
    public static long defaultInterval(AppSettingsPreferences appPreferences) {
        switch (mode) {
            default -> {
                return appPreferences.getDefaultInterval();
            }
            case SMALL -> {
                return 5 * 24 * 3600;
            }
            case EXTRA_SMALL -> {
                return 600;
            }
        }
    }

    /**
     * Same result as newCardState when the face syncs both directions, built from a timestamp
     * alone: due at tsSec + 30.
     */
    public static CardState newCardStateAt(long tsSec) {
        return new CardState(
                QueueState.NEW_IN_PROGRESS.getCode(),
                QueueState.NEW_IN_PROGRESS.getCode(),
                tsSec,
                tsSec,
                30L,
                30L,
                1,
                1,
                2.5f,
                2.5f,
                0,
                0);
    }
}
