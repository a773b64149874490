// Stand-in for Google Play Billing's Purchase (not served here): a product the stand-in store has
// given to the app. Only PlayStoreStandIn creates them.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {

    /** The purchase states this stand-in uses (the values Play Billing uses). */
    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String packageName;
    private final String productId;
    final String productType;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String packageName, String productId, String productType, String purchaseToken) {
        this.packageName = packageName;
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
