package model;

/**
 * What the study screen shows: new words and reviews mixed, new words only, or reviews only.
 */
public enum StudyMode {
    SMART,
    NEW_ONLY,
    REVIEW_ONLY
}
