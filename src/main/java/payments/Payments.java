package payments;

/**
 * Payments made outside the app store (the YooKassa flow of the premium screen). The premium
 * screen's presenter is handed it, but nothing of it is called yet, so it has no members.
 */
public class Payments {
}
