/*
 * Turns a word's two queue codes, one for recognition and one for reproduction, into a single
 * QueueState, and then into display resources and texts. getWordStatus is the shared classifier:
 * the legend drawable, status line drawable, status label, review text and learning text each call
 * it again and branch on its result. The review text works out the next due time from last-review
 * timestamps plus intervals. The learning text formats the step number as an ordinal chosen by the
 * configuration's language.
 */
package app.word;

import android.content.Context;
import android.content.res.Resources;

import app.scheduler.QueueState;

import java.util.Locale;

import review.ReviewPhase;

import ru.prideren.data.entities.db.Word;

import model.CardFace;

import app.resources.AppDrawables;
import app.resources.StringIds;
import app.resources.StringResources;

public class WordStatusHelper {

    /**
     * Checks run in order: both queues NEW, both ALREADY_KNOWN, both COMPLETELY_LEARNED, then
     * either queue NEW_IN_PROGRESS, with LEARNED for everything else. So recognition NEW with
     * reproduction NEW_IN_PROGRESS gives NEW_IN_PROGRESS. Recognition ALREADY_KNOWN with
     * reproduction COMPLETELY_LEARNED gives LEARNED, as do any two different codes where neither
     * is NEW_IN_PROGRESS.
     */
    public static QueueState getWordStatus(Word word) {
        if (word.getQueueRecognition() == QueueState.NEW.getCode() &&
                word.getQueueReproduction() == QueueState.NEW.getCode()) {
            return QueueState.NEW;
        } else if (word.getQueueRecognition() == QueueState.ALREADY_KNOWN.getCode() &&
                word.getQueueReproduction() == QueueState.ALREADY_KNOWN.getCode()) {
            return QueueState.ALREADY_KNOWN;
        } else if (word.getQueueRecognition() == QueueState.COMPLETELY_LEARNED.getCode()
                && word.getQueueReproduction() == QueueState.COMPLETELY_LEARNED.getCode()) {
            return QueueState.COMPLETELY_LEARNED;
        } else if (word.getQueueRecognition() == QueueState.NEW_IN_PROGRESS.getCode() ||
                word.getQueueReproduction() == QueueState.NEW_IN_PROGRESS.getCode()) {
            return QueueState.NEW_IN_PROGRESS;
        } else {
            return QueueState.LEARNED;
        }
    }

    /**
     * Picks the suffix style from the first locale of the app resources' configuration, matching
     * only the language code, so country variants share one format; any language not listed gets
     * the bare number.
     */
    private static String formatOrdinal(Context context, int number) {
        Resources appResources = context.getResources();
        android.content.res.Configuration config = appResources.getConfiguration();
        // API 24 and later keep a locale list, so its first entry is used; older versions read the
        // single locale field.
        java.util.Locale locale = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
        String language = locale.getLanguage();

        if (language.equals(Locale.GERMAN.getLanguage())) return formatGermanOrdinal(number);
        else if (language.equals(Locale.ENGLISH.getLanguage()))
            return formatEnglishOrdinal(number);
        else if (language.equals("es")) return formatSpanishOrdinal(number);
        else if (language.equals(Locale.FRENCH.getLanguage())) return formatFrenchOrdinal(number);
        else if (language.equals(Locale.ITALIAN.getLanguage())) return formatItalianOrdinal(number);
        else if (language.equals(Locale.JAPANESE.getLanguage()))
            return formatJapaneseOrdinal(number);
        else if (language.equals(Locale.KOREAN.getLanguage())) return formatKoreanOrdinal(number);
        else if (language.equals("ru")) return formatRussianOrdinal(number);
        else if (language.equals("tr")) return formatTurkishOrdinal(number);
        else if (language.equals("uk")) return formatUkrainianOrdinal(number);
        else if (language.equals(Locale.CHINESE.getLanguage())) return formatChineseOrdinal(number);
        else return String.valueOf(number);
    }

    private static String formatGermanOrdinal(int number) {
        return number + ".";
    }

    private static String formatEnglishOrdinal(int number) {
        // Teens take th regardless of the last digit: 11 gives 11th and 112 gives 112th, while 21
        // gives 21st, 22 gives 22nd and 103 gives 103rd. A negative number has negative
        // remainders, so -1 falls through to th and gives -1th.
        int remainder100 = number % 100;
        int remainder10 = number % 10;
        StringBuilder ordinal = new StringBuilder();
        ordinal.append(number);
        if (11 <= remainder100 && remainder100 <= 13) {
            ordinal.append("th");
        } else if (remainder10 == 1) {
            ordinal.append("st");
        } else if (remainder10 == 2) {
            ordinal.append("nd");
        } else if (remainder10 == 3) {
            ordinal.append("rd");
        } else {
            ordinal.append("th");
        }
        return ordinal.toString();
    }

    private static String formatSpanishOrdinal(int number) {
        return number + "\u00ba";
    }

    private static String formatFrenchOrdinal(int number) {
        // Only 1 takes the re suffix; every other number, 0 included, takes e.
        if (number == 1) {
            return number + "re";
        } else {
            return number + "e";
        }
    }

    private static String formatItalianOrdinal(int number) {
        return number + "\u00ba";
    }

    /**
     * Japanese and Korean show the plain number, the same as an unlisted language.
     */
    private static String formatJapaneseOrdinal(int number) {
        return String.valueOf(number);
    }

    private static String formatKoreanOrdinal(int number) {
        return String.valueOf(number);
    }

    private static String formatRussianOrdinal(int number) {
        return number + "-\u0435";
    }

    private static String formatTurkishOrdinal(int number) {
        return number + ".";
    }

    private static String formatUkrainianOrdinal(int number) {
        // Numbers ending in 3 take one suffix and every other number takes the other; 13 and 23
        // both take the first, since only the last digit is checked.
        if (number % 10 == 3) {
            return number + "-\u0454";
        } else {
            return number + "-\u0435";
        }
    }

    private static String formatChineseOrdinal(int number) {
        // A fixed character is placed before the number rather than after it.
        return "\u7b2c" + number;
    }

    /**
     * Each branch reruns getWordStatus, up to four calls per lookup; getStatusLineRes,
     * getStatusLabel and the first part of getReviewStatusText test the states in the same order.
     */
    public static int getStatsLegendRes(Word word) {
        if (getWordStatus(word) == QueueState.NEW) {
            return AppDrawables.stats_legend_rect_new;
        } else if (getWordStatus(word) == QueueState.ALREADY_KNOWN) {
            return AppDrawables.stats_legend_rect_already_known;
        } else if (getWordStatus(word) == QueueState.COMPLETELY_LEARNED) {
            return AppDrawables.stats_legend_rect_completely_learned;
        } else if (getWordStatus(word) == QueueState.NEW_IN_PROGRESS) {
            return AppDrawables.stats_legend_rect_new_in_progress;
        } else {
            return AppDrawables.stats_legend_rect_learned;
        }
    }

    public static int getStatusLineRes(Word word) {
        if (getWordStatus(word) == QueueState.NEW) {
            return AppDrawables.word_status_line_new;
        } else if (getWordStatus(word) == QueueState.ALREADY_KNOWN) {
            return AppDrawables.word_status_line_already_known;
        } else if (getWordStatus(word) == QueueState.COMPLETELY_LEARNED) {
            return AppDrawables.word_status_line_completely_learned;
        } else if (getWordStatus(word) == QueueState.NEW_IN_PROGRESS) {
            return AppDrawables.word_status_line_new_in_progress;
        } else {
            return AppDrawables.word_status_line_learned;
        }
    }

    public static String getStatusLabel(Context context, Word word) {
        if (getWordStatus(word) == QueueState.NEW) {
            return context.getString(StringResources.browse_flashcards_word_status_new);
        } else if (getWordStatus(word) == QueueState.ALREADY_KNOWN) {
            return context.getString(StringResources.browse_flashcards_word_status_already_known);
        } else if (getWordStatus(word) == QueueState.COMPLETELY_LEARNED) {
            return context.getString(StringResources.browse_flashcards_word_status_completely_learned);
        } else if (getWordStatus(word) == QueueState.NEW_IN_PROGRESS) {
            return context.getString(StringResources.browse_flashcards_word_status_learning);
        } else {
            return context.getString(StringResources.browse_flashcards_word_status_learned);
        }
    }

    /**
     * For NEW, ALREADY_KNOWN, COMPLETELY_LEARNED and NEW_IN_PROGRESS a fixed status text is
     * returned; only LEARNED words get a due-time text, taken from the face's last timestamp plus
     * its interval.
     */
    public static String getReviewStatusText(Context context, Word word, CardFace cardFace) {
        if (getWordStatus(word) == QueueState.NEW) {
            return context.getString(StringResources.category_word_status_new);
        } else if (getWordStatus(word) == QueueState.ALREADY_KNOWN) {
            return context.getString(StringResources.category_word_status_already_known);
        } else if (getWordStatus(word) == QueueState.COMPLETELY_LEARNED) {
            return context.getString(StringResources.category_word_status_completely_learned);
        } else if (getWordStatus(word) == QueueState.NEW_IN_PROGRESS) {
            return context.getString(StringResources.category_word_status_learning);
        } else {
            Long tsReview;

            if (cardFace == CardFace.RECOGNITION) {
                tsReview = word.getTsLastRecognition() != null && word.getIntervalRecognition() != null
                        ? word.getTsLastRecognition() + word.getIntervalRecognition() : null;
            } else if (cardFace == CardFace.REPRODUCTION) {
                tsReview = word.getTsLastReproduction() != null && word.getIntervalReproduction() != null
                        ? word.getTsLastReproduction() + word.getIntervalReproduction() : null;
            } else {
                // Any other face, null included, uses the earlier of the two due times, or
                // whichever one exists when only one does.
                Long tsReviewRecognition = word.getTsLastRecognition() != null && word.getIntervalRecognition() != null
                        ? word.getTsLastRecognition() + word.getIntervalRecognition() : null;
                Long tsReviewReproduction = word.getTsLastReproduction() != null && word.getIntervalReproduction() != null
                        ? word.getTsLastReproduction() + word.getIntervalReproduction() : null;

                if (tsReviewRecognition != null && tsReviewReproduction != null) {
                    tsReview = Math.min(tsReviewRecognition, tsReviewReproduction);
                } else if (tsReviewRecognition != null) {
                    tsReview = tsReviewRecognition;
                } else {
                    tsReview = tsReviewReproduction;
                }
            }
            if (tsReview != null) {
                // Timestamps are compared in seconds, matching the division of the millisecond
                // clock by 1000; a due time already passed clamps to 0 and shows the review-now
                // text.
                long currentTs = System.currentTimeMillis() / 1000;
                long timeRemainingSeconds = Math.max(0, tsReview - currentTs);

                if (timeRemainingSeconds == 0) {
                    return context.getString(StringResources.category_word_status_review_now);
                } else {
                    // The largest unit with a whole count wins: 90000 seconds left is 1500
                    // minutes, 25 hours and about 1.04 days, so it reads as 1 day; 7200 seconds
                    // gives 2 hours.
                    double minutes = timeRemainingSeconds / 60d;
                    double hours = minutes / 60d;
                    double days = hours / 24d;
                    int intDays = (int) Math.floor(days);
                    int intHours = (int) Math.floor(hours);
                    int intMinutes = (int) Math.floor(minutes);

                    if (intDays > 0) {
                        return context.getResources().getQuantityString(StringIds.category_word_status_review_in_days, intDays, intDays);
                    } else if (intHours > 0) {
                        return context.getResources().getQuantityString(StringIds.category_word_status_review_in_hours, intHours, intHours);
                    } else if (intMinutes > 0) {
                        return context.getResources().getQuantityString(StringIds.category_word_status_review_in_minutes, intMinutes, intMinutes);
                    } else {
                        // Less than a minute left, such as 30 seconds, still shows 1 minute.
                        return context.getResources().getQuantityString(StringIds.category_word_status_review_in_minutes, 1, 1);
                    }
                }
            } else {
                // With no due time for the chosen face, the word falls back to the new-word text
                // even though its state is LEARNED.
                return context.getString(StringResources.category_word_status_new);
            }
        }
    }

    /**
     * NEW and NEW_IN_PROGRESS get fixed texts; every other state, ALREADY_KNOWN and
     * COMPLETELY_LEARNED included, shows the nth-review text with the step of the starting phase.
     * A phase other than RECOGNITION, null included, uses the reproduction step.
     */
    public static String getLearningStatusText(Context context, Word word, ReviewPhase initialReviewPhase) {
        String str;

        if (getWordStatus(word) == QueueState.NEW) {
            str = context.getString(StringResources.learning_word_status_new);
        } else if (getWordStatus(word) == QueueState.NEW_IN_PROGRESS) {
            str = context.getString(StringResources.learning_word_status_learning);
        } else {
            int step;
            if (initialReviewPhase == ReviewPhase.RECOGNITION) {
                step = word.getStepRecognition();
            } else {
                step = word.getStepReproduction();
            }

            // The localized template receives the ordinal as a String argument; with an English
            // locale and step 2 it receives 2nd.
            str = String.format(context.getString(StringResources.learning_word_status_nth_review), formatOrdinal(context, step));
        }

        return str;
    }
}
