package ru.prideren.data.repository;

import android.app.Activity;
import android.content.Intent;

import app.currency.PriceInfo;
import app.scheduler.ProductId;
import app.util.OptionalValue;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * The store the premium products are bought in: what the user owns, the prices, and the purchase
 * flow with its outcome.
 */
public abstract class ProductRepository {

    /**
     * The product the user owns, or empty when none.
     */
    public abstract Single<OptionalValue<ProductId>> getPurchasedProduct(Activity activity);

    /**
     * Starts buying the product. The outcome arrives later through observePurchaseUpdates.
     */
    public abstract Single<PurchaseFlowResult> purchase(Activity activity, ProductId productId);

    public abstract Single<List<PriceInfo>> getProductPrices(Activity activity, List<ProductId> products);

    /**
     * Hands over an intent that came back to the activity, for stores that answer through one.
     */
    public abstract void handleIntent(Activity activity, Intent intent);

    public abstract Observable<PurchaseUpdate> observePurchaseUpdates();

    /**
     * The outcome of a purchase: the product bought, or the error (PurchaseCancelledException
     * when the user backed out).
     */
    public static class PurchaseUpdate {
        private final ProductId productId;
        private final Throwable error;

        public PurchaseUpdate(ProductId productId, Throwable error) {
            this.productId = productId;
            this.error = error;
        }

        /**
         * Null when the purchase failed.
         */
        public ProductId getProductId() {
            return productId;
        }

        /**
         * Null when the product was bought.
         */
        public Throwable getError() {
            return error;
        }
    }

    /**
     * What starting a purchase led to.
     */
    public abstract static class PurchaseFlowResult {
    }

    /**
     * The store's purchase screen is open; the outcome comes as a PurchaseUpdate.
     */
    public static class PurchaseFlowStarted extends PurchaseFlowResult {
    }

    public static class PurchaseCancelledException extends Exception {
        public PurchaseCancelledException() {
            super("Purchase cancelled");
        }
    }

    /**
     * The store could not be reached (no connection, or its service is unavailable).
     */
    public static class ProductsLoadNetworkException extends Exception {
        public ProductsLoadNetworkException() {
            super("Store unavailable");
        }
    }

    /**
     * A product the premium screen describes, with its price.
     */
    public static class ProductInfo {
        private final PriceInfo price;

        public ProductInfo(PriceInfo price) {
            this.price = price;
        }

        public PriceInfo getPrice() {
            return price;
        }
    }
}
