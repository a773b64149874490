package store;

/**
 * The app store a build is made for; it decides how premium is bought and where links lead.
 */
public enum StoreType {
    GOOGLE_PLAY,
    RU_STORE,
    APP_GALLERY
}
