package state;

import java.util.List;

import app.scheduler.LabelFormatter;
import app.scheduler.WordEditContext;

import model.LanguageOption;

import premium.PremiumPlan;

/**
 * What the settings screen loads before it shows its course rows: the courses, the languages of
 * the current course and the user's plan.
 */
public class SettingsData {
    private final List<LabelFormatter> courses;
    private final List<LanguageOption> languages;
    /**
     * The plan comes with the loaded data; none of the rows decided here depends on it.
     */
    public SettingsData(List<LabelFormatter> courses, List<LanguageOption> languages, PremiumPlan planState) {
        this.courses = courses;
        this.languages = languages;
    }

    public List<LabelFormatter> getCourses() {
        return courses;
    }

    /**
     * The course level row is shown when there are levels to choose from: NONE alone is no
     * choice.
     */
    public boolean isCourseLevelVisible() {
        return WordEditContext.values().length > 1;
    }

    /**
     * The transcription row is shown when the course has a language whose words it applies to.
     */
    public boolean isRomanizationVisible() {
        return !languages.isEmpty();
    }
}
