// Not a Play Billing class: the in-memory Play Store behind the BillingClient stand-in.
// It starts unpaid: nothing is owned and every purchase flow ends cancelled. Only tests switch it:
// setPaid(true) lets purchase flows buy, reset() goes back to unpaid; no app code calls these.
// The backend stand-in verifies purchases against what it owns (getOwned).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class PlayStoreStandIn {

    /** Prices the store quotes for every product: in-app products once, subscriptions per month. */
    static final long IN_APP_PRICE_MICROS = 9_990_000L;
    static final long SUBSCRIPTION_PRICE_MICROS = 2_990_000L;
    static final String CURRENCY = "USD";
    static final String SUBSCRIPTION_PERIOD = "P1M";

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

    static ProductDetails detailsOf(String productId, String productType) {
        if ("subs".equals(productType)) {
            ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(
                    SUBSCRIPTION_PERIOD, SUBSCRIPTION_PRICE_MICROS, CURRENCY);
            ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(
                    "offer-" + productId, new ProductDetails.PricingPhases(Collections.singletonList(phase)));
            return new ProductDetails(productId, productType, productId, "", null,
                    Collections.singletonList(offer));
        }
        return new ProductDetails(productId, productType, productId, "",
                new ProductDetails.OneTimePurchaseOfferDetails(IN_APP_PRICE_MICROS, CURRENCY), null);
    }
}
