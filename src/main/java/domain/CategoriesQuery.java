package domain;

import app.data.db.FrequencyDictionary;

import java.util.List;
import java.util.Locale;

/**
 * Which categories to list. Every kind is included until excluded; ids are category titles.
 * Callers pass the query unbuilt: the setters return the query itself.
 */
public class CategoriesQuery {

    private boolean includeLocked = true;
    private boolean withProgress = true;
    private boolean includeBuiltIn = true;
    private boolean includeActive = true;
    private boolean includeInactive = true;
    private boolean includeCustom = true;
    private List<String> excludedIds;
    private String searchQuery;
    private Integer limit;

    public static CategoriesQuery builder() {
        return new CategoriesQuery();
    }

    public CategoriesQuery includeLocked(boolean value) {
        includeLocked = value;
        return this;
    }

    /**
     * Fills each category's learned share (rate) and learned count (offset).
     */
    public CategoriesQuery withProgress(boolean value) {
        withProgress = value;
        return this;
    }

    /**
     * The app's own categories.
     */
    public CategoriesQuery includeBuiltIn(boolean value) {
        includeBuiltIn = value;
        return this;
    }

    /**
     * Categories being learned.
     */
    public CategoriesQuery includeActive(boolean value) {
        includeActive = value;
        return this;
    }

    public CategoriesQuery includeInactive(boolean value) {
        includeInactive = value;
        return this;
    }

    /**
     * The user's own categories.
     */
    public CategoriesQuery includeCustom(boolean value) {
        includeCustom = value;
        return this;
    }

    /**
     * Null excludes none.
     */
    public CategoriesQuery excludedIds(List<String> ids) {
        excludedIds = ids;
        return this;
    }

    /**
     * Keeps the categories whose title contains the text, ignoring case; null keeps all.
     */
    public CategoriesQuery searchQuery(String text) {
        searchQuery = text;
        return this;
    }

    /**
     * At most this many; null for no limit.
     */
    public CategoriesQuery limit(Integer count) {
        limit = count;
        return this;
    }

    /**
     * Whether the query keeps this category.
     */
    public boolean accepts(FrequencyDictionary category) {
        if (category.isLocked() && !includeLocked
                || (category.isCustom() ? !includeCustom : !includeBuiltIn)
                || (category.isActive() ? !includeActive : !includeInactive)) {
            return false;
        }
        if (excludedIds != null && excludedIds.contains(category.getTitle())) {
            return false;
        }
        return searchQuery == null
                || category.getTitle().toLowerCase(Locale.ROOT).contains(searchQuery.toLowerCase(Locale.ROOT));
    }

    public boolean isWithProgress() {
        return withProgress;
    }

    public Integer getLimit() {
        return limit;
    }
}
