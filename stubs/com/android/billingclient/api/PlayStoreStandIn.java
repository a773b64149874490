// Not a Play Billing class: the in-memory Play Store behind the BillingClient stand-in.
// It sells a small catalogue (the app's product ids, priced as the backend stand-in's plans) and
// starts unpaid: nothing is owned and every purchase flow ends cancelled. Only tests switch it:
// setPaid(true) lets purchase flows buy, reset() goes back to unpaid; no app code calls these.
// The backend stand-in verifies purchases against what it owns (getOwned).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayStoreStandIn {

    static final String CURRENCY = "USD";

    /** The subscriptions with their billing period; the lifetime product and its full price. */
    private static final Map<String, ProductDetails.PricingPhase> SUBSCRIPTIONS = Map.of(
            "sub1_100", new ProductDetails.PricingPhase("P1M", 2_990_000L, CURRENCY),
            "sub3_200", new ProductDetails.PricingPhase("P3M", 6_990_000L, CURRENCY));
    private static final Map<String, ProductDetails.OneTimePurchaseOfferDetails> IN_APP_PRODUCTS = Map.of(
            "forever_400", new ProductDetails.OneTimePurchaseOfferDetails(39_990_000L, CURRENCY),
            "forever_800", new ProductDetails.OneTimePurchaseOfferDetails(79_990_000L, CURRENCY));

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean paid;

    private PlayStoreStandIn() {
    }

    /** For tests only: whether purchase flows end bought (true) or cancelled (false, the default). */
    public static synchronized void setPaid(boolean paid) {
        PlayStoreStandIn.paid = paid;
    }

    /**
     * A paid purchase flow gives the app the product (not yet acknowledged).
     */
    static synchronized Purchase grant(String packageName, String productId, String productType) {
        Purchase purchase = new Purchase(packageName, productId, productType,
                "standin-purchase-" + UUID.randomUUID());
        owned.add(purchase);
        return purchase;
    }

    /** What the app owns now, as the backend stand-in verifies it. */
    public static synchronized List<Purchase> getOwned() {
        return new ArrayList<>(owned);
    }

    /** For tests: unpaid and nothing owned again. */
    public static synchronized void reset() {
        paid = false;
        owned.clear();
    }

    static synchronized boolean isPaid() {
        return paid;
    }

    static synchronized List<Purchase> ownedBy(String packageName, String productType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.getPackageName().equals(packageName) && purchase.productType.equals(productType)) {
                result.add(purchase);
            }
        }
        return result;
    }

    static synchronized boolean owns(String packageName, String productId) {
        for (Purchase purchase : owned) {
            if (purchase.getPackageName().equals(packageName) && purchase.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchase.acknowledged = true;
                return true;
            }
        }
        return false;
    }

    /** The details of a product of that type in the catalogue, else null (the store doesn't sell it). */
    static ProductDetails detailsOf(String productId, String productType) {
        if ("subs".equals(productType)) {
            ProductDetails.PricingPhase phase = SUBSCRIPTIONS.get(productId);
            if (phase == null) {
                return null;
            }
            ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(
                    "offer-" + productId, new ProductDetails.PricingPhases(Collections.singletonList(phase)));
            return new ProductDetails(productId, productType, productId, "", null,
                    Collections.singletonList(offer));
        }
        ProductDetails.OneTimePurchaseOfferDetails offer = IN_APP_PRODUCTS.get(productId);
        return offer == null ? null : new ProductDetails(productId, productType, productId, "", offer, null);
    }
}
