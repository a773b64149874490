/*
 * Tracks premium status from two sources: a product id bought in the app, stored as its code
 * string, and a plan reported by the server, stored as an int code. hasAnyPremium is true when the
 * product id is non-empty or the server plan is not FREE.
 */
package ru.prideren.data.preferences;

import app.scheduler.ProductId;

import premium.PremiumPlan;

public class PurchasePreferences extends BasePreferences {
    public PurchasePreferences(SettingsPreferences preferences) {
        super(preferences);
    }

    public String getBoughtProductId() {
        return readString("bought_product_id", "");
    }

    public void setBoughtProductId(ProductId value) {
        // Writing null through SharedPreferences removes the key, so the getter then returns "".
        writeString("bought_product_id", value != null ? value.getCode() : null);
    }

    public PremiumPlan getServerPremiumPlan() {
        return PremiumPlan.fromCode(readInt("server_premium_plan", PremiumPlan.FREE.getCode()), PremiumPlan.FREE);
    }

    public void setServerPremiumPlan(PremiumPlan plan) {
        writeInt("server_premium_plan", plan.getCode());
    }

    public boolean hasAnyPremium() {
        return !getBoughtProductId().isEmpty() || getServerPremiumPlan() != PremiumPlan.FREE;
    }
}
