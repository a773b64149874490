package model;

/**
 * Which directions of a word are studied: recognition only, reproduction only, or both apart.
 * When one direction is studied, each answer is copied onto the other, so the two stay in step
 * and their due times need no spacing.
 */
public enum CardFace {
    RECOGNITION("recognition"),
    REPRODUCTION("reproduction"),
    BOTH("both");

    private final String id;

    CardFace(String id) {
        this.id = id;
    }

    /**
     * The stored form, read back by fromId.
     */
    public String getId() {
        return id;
    }

    /**
     * Studying one direction only is the premium choice. Switching to it makes the repository
     * copy every word's studied direction onto the other one.
     */
    public boolean isPremium() {
        return this != BOTH;
    }

    public boolean isOneWay() {
        return this != BOTH;
    }

    /**
     * An answer in recognition is copied onto reproduction.
     */
    public boolean syncsReproduction() {
        return this == RECOGNITION;
    }

    /**
     * An answer in reproduction is copied onto recognition.
     */
    public boolean syncsRecognition() {
        return this == REPRODUCTION;
    }

    public boolean skipsDueSpacing() {
        return this != BOTH;
    }

    /**
     * An unknown or null id gives def.
     */
    public static CardFace fromId(String id, CardFace def) {
        for (CardFace face : values()) {
            if (face.id.equals(id)) {
                return face;
            }
        }
        return def;
    }
}
