package ru.prideren.data.repository;

import android.util.Pair;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Days in the device's time zone; a week runs from Monday to Sunday.
 */
public class WeekRangeProvider {

    public static DateTime today() {
        return DateTime.today(TimeZone.getDefault());
    }

    /**
     * This week's Monday and Sunday.
     */
    public static Pair<DateTime, DateTime> getWeekRange() {
        DateTime today = today();
        // getWeekDay is 1 for Sunday, so Monday is 2.
        DateTime monday = today.minusDays((today.getWeekDay() + 5) % 7);
        return Pair.create(monday, monday.plusDays(6));
    }

    /**
     * Each day from start to end, both included.
     */
    public static List<DateTime> getDays(DateTime start, DateTime end) {
        List<DateTime> days = new ArrayList<>();
        DateTime last = end.truncate(DateTime.Unit.DAY);
        for (DateTime day = start.truncate(DateTime.Unit.DAY); !day.gt(last); day = day.plusDays(1)) {
            days.add(day);
        }
        return days;
    }
}
