package app.category;

/**
 * Categories that the categories lists show together under one heading (WordTextUtils.getEmptyList
 * gives the groups a list starts with).
 */
public class CategoryGroup {

    /**
     * A category as a member of a group.
     */
    public static class Category {
    }
}
