package location;

/**
 * Where the premium screen is shown: in the study session once the free limit is reached, during
 * onboarding, or anywhere else.
 */
public enum PremiumLocation {
    LEARNING,
    OTHER,
    ONBOARDING
}
