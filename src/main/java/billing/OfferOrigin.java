package billing;

/**
 * Where the offers are asked for: the premium screen that opens on the first tap in the start
 * menu, or anywhere else.
 */
public enum OfferOrigin {
    START_MENU_FIRST_TIME,
    OTHER
}
