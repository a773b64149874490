/*
 * Implements ProductRepository on the Play Billing client: it loads product prices, restores owned
 * purchases, starts purchases and reports their results. Every query first goes through
 * ensureConnected, which either completes at once or subscribes to the shared billingStarter that
 * opens the client connection. Owned purchases are looked up for in-app products first and
 * subscriptions second. Each purchase passes through handlePurchase, which acknowledges it, can
 * verify it with GooglePlayService, and records or clears the bought product id in
 * PurchasePreferences. purchase only opens the billing screen; the result arrives later at the
 * client listener, onPurchasesUpdated, which pushes it to observePurchaseUpdates subscribers.
 */
package ru.prideren.data.repository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import app.currency.PriceInfo;
import app.scheduler.ProductId;
import app.billing.BillingUtils;
import app.util.OptionalValue;

import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ru.prideren.data.api.android.GooglePlayService;
import ru.prideren.data.api.android.PurchaseVerificationResult;
import ru.prideren.data.preferences.PurchasePreferences;

public class BillingProductRepository extends ProductRepository {

    /**
     * Main-looper handler, used only to delay reconnection attempts after the service disconnects.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BillingClient billingClient;
    private final PurchasePreferences preferences;
    /**
     * Carries the results of flows started by purchase. A PublishSubject delivers only to current
     * subscribers, so an update raised while no observer is attached is lost.
     */
    private final io.reactivex.subjects.PublishSubject<ProductRepository.PurchaseUpdate> purchaseSubject = io.reactivex.subjects.PublishSubject.create();
    private final GooglePlayService googlePlayService;

    /**
     * Set by the connection listener and read by ensureConnected, which skips the connect step
     * once setup has succeeded; cleared on any setup failure or disconnect.
     */
    private boolean connected;

    /**
     * Opens the billing connection on subscription. share() lets concurrent subscribers wait on
     * one connection attempt; after it terminates, a later subscription starts a new
     * startConnection call.
     */
    private final io.reactivex.Completable billingStarter = io.reactivex.Completable.create(new CompletableOnSubscribe() {
        @Override
        public void subscribe(final io.reactivex.CompletableEmitter emitter) {
            final BillingClientStateListener listener = new BillingClientStateListener() {

                // Delay before the next reconnection attempt, doubled after each one: 1s, 2s, 4s
                // and so on up to 512s, after which 1024s is cut to 900s and stays there.
                private long retryDelayMillis = 1000;

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Only response 0 completes the connection step. The listener stays registered
                    // with the client, so later disconnects and retried setups keep updating
                    // connected.
                    if (billingResult.getResponseCode() == 0) {
                        emitter.onComplete();
                        connected = true;
                    } else if (billingResult.getResponseCode() == -1 ||
                        billingResult.getResponseCode() == -3 ||
                        billingResult.getResponseCode() == 2) {
                        // Service disconnected, timed out or unavailable
                        emitter.onError(new ProductsLoadNetworkException());
                        connected = false;
                    } else {
                        // Any other code fails with an IllegalStateException carrying the code and
                        // debug message, not the network exception.
                        emitter.onError(new IllegalStateException(
                                "Wrong billing service response code " + billingResult.getResponseCode() +
                                        " Message: " + billingResult.getDebugMessage()
                        ));
                        connected = false;
                    }
                }

                private void connect() {
                    billingClient.startConnection(this);
                }

                private void scheduleRetry() {
                    // Reconnects with this same listener, so a successful retry sets connected
                    // through onBillingSetupFinished.
                    mainHandler.postDelayed(() -> connect(), retryDelayMillis);
                    // Exponential backoff, capped at 15 minutes
                    retryDelayMillis = Math.min(retryDelayMillis * 2, 15 * 60 * 1000);
                }

                @Override
                public void onBillingServiceDisconnected() {
                    connected = false;
                    scheduleRetry();
                }
            };
            billingClient.startConnection(listener);
        }
    }).observeOn(io.reactivex.schedulers.Schedulers.io())
        .toObservable().share()
        .ignoreElements();

    public BillingProductRepository(Context context, GooglePlayService googlePlayService,
                                    PurchasePreferences preferences) {
        this.googlePlayService = googlePlayService;
        this.preferences = preferences;

        // Purchase results from every billing flow arrive at this listener and are routed to
        // onPurchasesUpdated.
        PurchasesUpdatedListener listener = (billingResult, purchases) ->
                BillingProductRepository.this.onPurchasesUpdated(billingResult, purchases) ;

        // enablePendingPurchases lets the client report purchases that are not paid yet;
        // handlePurchase records only those in the purchased state.
        billingClient = BillingClient.newBuilder(context)
            .setListener(listener)
            .enablePendingPurchases()
            .build();
    }

    /**
     * An empty list returns an empty result without a request, so a list holding only one product
     * type still lets the zip in querySkuDetailsSingle succeed.
     */
    private Single<List<ProductDetails>> querySkuDetailsByType(List<QueryProductDetailsParams.Product> products) {
        if (products.isEmpty()) {
            return Single.just(Collections.emptyList());
        }

        return Single.create(emitter -> querySkuDetailsForIds(products, emitter));
    }

    private Single<List<ProductDetails>> querySkuDetailsSingle(List<ProductId> products) {
        // Products are split by type into two queries, and each product is tagged "inapp" or
        // "subs" to match its list.
        List<QueryProductDetailsParams.Product> inAppProducts = new ArrayList<>(), subsProducts = new ArrayList<>();
        for (ProductId productId : products) {
            QueryProductDetailsParams.Product.Builder skuDetailsBuilder = QueryProductDetailsParams.Product.newBuilder();
            skuDetailsBuilder.setProductId(productId.getSku());
            skuDetailsBuilder.setProductType(productId.isInApp() ? "inapp" : "subs");

            if (productId.isInApp()) {
                inAppProducts.add(skuDetailsBuilder.build());
            } else {
                subsProducts.add(skuDetailsBuilder.build());
            }
        }

        // Both queries run after the connection step. The zip succeeds only if both succeed, and
        // the joined list holds in-app details before subscription details. If the store returns
        // no details for a non-empty list, deliverSkuDetailsList fails and the whole price load
        // fails.
        return ensureConnected()
            .andThen(Single.zip(querySkuDetailsByType(inAppProducts),
                querySkuDetailsByType(subsProducts),
                (inApp, subs) -> concatLists(inApp, subs)));
    }

    /**
     * Raw-typed join that keeps order: all of first, then all of second.
     */
    private static List concatLists(List first, List second) throws Exception {
        List list = new ArrayList();
        list.addAll(first);
        list.addAll(second);
        return list;
    }

    /**
     * Serves the single-product query, so only the first details object returned is delivered. An
     * empty result is reported as an error, not as a missing value.
     */
    private static void deliverSkuDetails(
        SingleEmitter<ProductDetails> emitter, BillingResult billingResult,
        List<ProductDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == 0) {
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                emitter.onSuccess(skuDetailsList.get(0));
            } else {
                emitter.onError(new IllegalStateException("Empty or null sku list"));
            }
        } else {
            emitter.onError(
                new IllegalStateException(
                    "Wrong billing service response code " + billingResult.getResponseCode() +
                        " Message: " + billingResult.getDebugMessage()
                )
            );
        }
    }

    /**
     * Prices are passed on in micros as a string, so 4.99 becomes "4990000", together with the
     * currency code. In-app products get no trial type, and subscriptions are priced from their
     * first offer only.
     */
    private static List<PriceInfo> mapToProducts(List<ProductDetails> skuDetailsList)
        throws Exception {
        List<PriceInfo> products = new ArrayList<>(skuDetailsList.size());
        for (ProductDetails details : skuDetailsList) {
            if (details.getProductType().equals("inapp")) {
                ProductDetails.OneTimePurchaseOfferDetails priceDetails = details.getOneTimePurchaseOfferDetails();
                products.add(
                    new PriceInfo(
                        details.getProductId(),
                        details.getTitle(),
                        details.getDescription(),
                        String.valueOf(priceDetails.getPriceAmountMicros()),
                        priceDetails.getPriceCurrencyCode(),
                        null
                    )
                );
            } else {
                List<ProductDetails.SubscriptionOfferDetails> phases = details.getSubscriptionOfferDetails();
                // A subscription with no offers is left out.
                if (phases != null && !phases.isEmpty()) {
                    ProductDetails.PricingPhase phase = null;
                    ProductDetails.PricingPhase freePhase = null;
                    // The most expensive paid phase and the first free phase
                    for (ProductDetails.PricingPhase singlePhase : phases.get(0).getPricingPhases().getPricingPhaseList()) {
                        if (singlePhase.getPriceAmountMicros() > 0) {
                            if (phase == null ||
                                phase.getPriceAmountMicros() < singlePhase.getPriceAmountMicros()) {
                                phase = singlePhase;
                            }
                        } else if (freePhase == null &&
                            singlePhase.getPriceAmountMicros() == 0) {
                            freePhase = singlePhase;
                        }
                    }
                    // A subscription whose first offer has no paid phase is dropped. For example,
                    // phases [free P1W, 4990000 P1M] give the price "4990000" and a type built
                    // from "P1W".
                    if (phase != null) {
                        products.add(new PriceInfo(
                            details.getProductId(),
                            details.getTitle(),
                            details.getDescription(),
                            String.valueOf(phase.getPriceAmountMicros()),
                            phase.getPriceCurrencyCode(),
                            freePhase != null ? app.billing.PriceType.fromBillingPeriod(freePhase.getBillingPeriod()) : null
                        ));
                    }
                }
            }
        }
        return products;
    }

    /**
     * Same checks as deliverSkuDetails, but delivers the whole list; used by the batched price
     * query.
     */
    private static void deliverSkuDetailsList(
        SingleEmitter<List<ProductDetails>> emitter, BillingResult billingResult,
        List<ProductDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == 0) {
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                emitter.onSuccess(skuDetailsList);
            } else {
                emitter.onError(new IllegalStateException("Empty or null sku list"));
            }
        } else {
            emitter.onError(
                new IllegalStateException(
                    "Wrong billing service response code " + billingResult.getResponseCode() +
                        " Message: " + billingResult.getDebugMessage()
                )
            );
        }
    }

    /**
     * A purchase can list several products; only the first is used, and an empty string is
     * returned when none are listed.
     */
    private String getFirstSku(Purchase purchase) {
        if (purchase.getProducts().isEmpty()) {
            return "";
        } else {
            return purchase.getProducts().get(0);
        }
    }

    /**
     * The flag chooses the endpoint: true calls verifySubscription and false calls verifyProduct,
     * and handlePurchase passes productId.isSubscription(). execute() runs the request
     * synchronously and blocks the calling thread. A successful body maps isVerified to VERIFIED
     * or NOT_VERIFIED. A failed HTTP status, a missing body, a body that reports failure, or an
     * IOException all give ERROR.
     */
    private PurchaseVerification.VerificationStatus verifyPurchase(Purchase purchase, boolean allowVerification) {
        Call<PurchaseVerificationResult> request;
        if (allowVerification) {
            request = googlePlayService.verifySubscription(
                purchase.getPackageName(),
                getFirstSku(purchase),
                purchase.getPurchaseToken());
        }
        else {
            request = googlePlayService.verifyProduct(
                purchase.getPackageName(),
                getFirstSku(purchase),
                purchase.getPurchaseToken());
        }

        try {
            Response<PurchaseVerificationResult> response = request.execute();
            if (response.isSuccessful() &&
                response.body() != null &&
                response.body().isSuccess()) {
                return response.body().isVerified() ? PurchaseVerification.VerificationStatus.VERIFIED :
                    PurchaseVerification.VerificationStatus.NOT_VERIFIED;
            }
            else return PurchaseVerification.VerificationStatus.ERROR;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return PurchaseVerification.VerificationStatus.ERROR;
        }
    }

    /**
     * Returns the purchase's product id if the purchase is in the purchased state and its
     * verification is finished, otherwise null. Side effects: a finished verification stores the
     * id, while NOT_VERIFIED or any other purchase state clears the stored id if it names this
     * purchase's first product. With allowVerification false the status is VERIFIED and no request
     * is made.
     */
    private ProductId handlePurchase(Purchase purchase, boolean allowVerification) {
        // Purchase state 1: purchased
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
                // The acknowledgement is sent asynchronously and its result is discarded, so
                // processing goes on before it completes and a failed acknowledgement is not
                // retried here.
                billingClient.acknowledgePurchase(acknowledgeParams, BillingProductRepository::ignoreAcknowledgeResult);
            }

            ProductId productId = ProductId.fromSku(getFirstSku(purchase));
            PurchaseVerification.VerificationStatus verification = allowVerification ?
                verifyPurchase(purchase, productId.isSubscription()) :
                PurchaseVerification.VerificationStatus.VERIFIED;
            PurchaseVerification verified = new PurchaseVerification(
                productId, verification
            );

            // ERROR counts as finished along with VERIFIED, so a failed verification request still
            // records and returns the product; only a NOT_VERIFIED answer withholds it.
            if (verified.isFinished()) {
                preferences.setBoughtProductId(productId);

                return productId;
            }
            else if (getFirstSku(purchase).equalsIgnoreCase(preferences.getBoughtProductId())){
                preferences.setBoughtProductId(null);
            }
        }
        else if (getFirstSku(purchase).equalsIgnoreCase(preferences.getBoughtProductId())){
            preferences.setBoughtProductId(null);
        }

        return null;
    }

    /**
     * A failed query or a null list resolves to an empty value rather than an error, so
     * getPurchasedProduct goes on to the next product type. Purchases are handled in order until
     * handlePurchase accepts one. Every purchase before that one is still acknowledged and may
     * clear the stored id; purchases after it are left alone.
     */
    private void deliverOwnedPurchases(
        SingleEmitter<OptionalValue<ProductId>> emitter,
        BillingResult billingResult,
        List<Purchase> purchases) {
        if (billingResult.getResponseCode() != 0) {
            emitter.onSuccess(OptionalValue.empty());
        }
        else if (purchases == null) {
            emitter.onSuccess(OptionalValue.empty());
        }
        else {
            boolean emitted = false;

            for (Purchase purchase : purchases) {
                ProductId productId = handlePurchase(purchase, true);
                if (productId != null) {
                    emitted = true;
                    emitter.onSuccess(OptionalValue.of(productId));
                    break;
                }
            }

            if (!emitted) {
                emitter.onSuccess(OptionalValue.empty());
            }
        }
    }

    private static void ignoreAcknowledgeResult(BillingResult billingResult) {
        // Do nothing
    }

    /**
     * Exceptions thrown while starting the async query go to the emitter; the result itself
     * arrives through deliverOwnedPurchases.
     */
    private void queryPurchases(boolean subs, SingleEmitter<OptionalValue<ProductId>> emitter) throws Exception {
        try {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(subs ? "subs" : "inapp")
                    .build(),
                (billingResult, purchases) ->
                    BillingProductRepository.this.deliverOwnedPurchases(emitter, billingResult, purchases)
            );
        }
        catch (Exception ex) {
            emitter.onError(ex);
        }

    }

    /**
     * Clears the stored bought product when neither the in-app nor the subscription lookup found
     * one, then passes the value on unchanged.
     */
    private OptionalValue<ProductId> clearIfInvalid(OptionalValue<ProductId> productId) throws Exception {
        if (!productId.isPresent() ||
            productId.get() == null) {
            preferences.setBoughtProductId(null);
        }
        return productId;
    }

    /**
     * An in-app result wins; subscriptions are queried only when it is empty.
     */
    private SingleSource<OptionalValue<ProductId>> fetchIfEmpty(OptionalValue<ProductId> inAppProductId) throws Exception {
        if (inAppProductId.isPresent()) {
            return Single.just(inAppProductId);
        }
        else {
            return fetchPurchases(true);
        }
    }

    /**
     * Batched details query for one product type; results and errors go through
     * deliverSkuDetailsList.
     */
    private void querySkuDetailsForIds(List<QueryProductDetailsParams.Product> products, SingleEmitter<List<ProductDetails>> emitter) throws Exception {
        try {
            QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
            builder.setProductList(products);

            billingClient.queryProductDetailsAsync(
                builder.build(),
                (billingResult, skuDetailsList) ->
                    BillingProductRepository.deliverSkuDetailsList(emitter, billingResult, skuDetailsList)
            );
        }
        catch (Exception ex){
            emitter.onError(ex);
        }
    }

    /**
     * The flag selects the product type, true for subscriptions and false for in-app products. The
     * query starts only when the Single is subscribed.
     */
    private Single<OptionalValue<ProductId>> fetchPurchases(boolean subs) {
        return Single.create(emitter -> queryPurchases(subs, emitter));
    }

    /**
     * connected is read when the chain is built, not when it is subscribed, so a chain built
     * before setup finishes still goes through billingStarter.
     */
    private io.reactivex.Completable ensureConnected() {
        if (connected) {
            return io.reactivex.Completable.complete();
        } else {
            return billingStarter;
        }
    }

    /**
     * Single-product variant of the details query, used by purchase.
     */
    private void querySkuDetails(ProductId productId, SingleEmitter<ProductDetails> emitter) throws Exception{
        try {
            QueryProductDetailsParams.Product.Builder skuDetailsBuilder = QueryProductDetailsParams.Product.newBuilder();
            skuDetailsBuilder.setProductId(productId.getSku());
            skuDetailsBuilder.setProductType(productId.isInApp() ? "inapp" : "subs");

            QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
            builder.setProductList(Collections.singletonList(
                skuDetailsBuilder.build()
            ));

            billingClient.queryProductDetailsAsync(
                builder.build(),
                (billingResult, skuDetailsList) ->
                    BillingProductRepository.deliverSkuDetails(emitter, billingResult, skuDetailsList)
            );
        }
        catch (Exception ex) {
            emitter.onError(ex);
        }
    }

    /**
     * Subscriptions need an offer token; the first offer's token is used, which is the same offer
     * mapToProducts priced. This reports only that the flow was launched; the outcome reaches
     * observePurchaseUpdates through onPurchasesUpdated.
     */
    private ProductRepository.PurchaseFlowResult launchBillingFlow(ProductId productId, Activity activity, ProductDetails details) throws Exception {
        BillingFlowParams.ProductDetailsParams productParams;
        if (productId.isInApp()) {
            productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .build();
        }
        else {
            productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken())
                .build();
        }

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(Collections.singletonList(
                productParams)
            )
            .build();

        billingClient.launchBillingFlow(activity, flowParams);
        return new ProductRepository.PurchaseFlowStarted();
    }

    @Override
    public Single<OptionalValue<ProductId>> getPurchasedProduct(Activity contextProvider) {
        if (BillingUtils.isBillingUnavailable()) {
            return Single.just(OptionalValue.empty());
        } else {
            return ensureConnected()
                .andThen(fetchPurchases(false)
                    .flatMap(this::fetchIfEmpty)
                    .map(this::clearIfInvalid));
        }
    }

    @Override
    public Single<ProductRepository.PurchaseFlowResult> purchase(Activity activity, ProductId productId) {
        // The details query runs on the io scheduler, and the billing flow is launched with the
        // given activity on the main thread.
        return ensureConnected()
                .andThen(Single.<ProductDetails>create(emitter -> querySkuDetails(productId, emitter)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(details -> launchBillingFlow(productId, activity, details));
    }

    @Override
    public Single<List<PriceInfo>> getProductPrices(Activity contextProvider, List<ProductId> products) {
        // When billing is unavailable, the result is an empty price list, not an error.
        if (BillingUtils.isBillingUnavailable()) {
            return Single.just(Collections.emptyList());
        } else {
            return querySkuDetailsSingle(products)
                    .map(BillingProductRepository::mapToProducts);
        }
    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {

    }

    @Override
    public Observable<ProductRepository.PurchaseUpdate> observePurchaseUpdates() {
        return purchaseSubject;
    }

    /**
     * Purchases from the flow are handled without server verification, and only the first accepted
     * product is published. A code 0 whose purchases are all rejected by handlePurchase publishes
     * nothing. A code 0 with a null or empty list falls through to the generic error branch.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 &&
                purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                ProductId productId = handlePurchase(purchase, false);
                if (productId != null) {
                    purchaseSubject.onNext(new ProductRepository.PurchaseUpdate(productId, null));
                    break;
                }
            }
        } else if (billingResult.getResponseCode() == 1) {
            // Response code 1: user canceled
            purchaseSubject.onNext(new ProductRepository.PurchaseUpdate(null, new ProductRepository.PurchaseCancelledException()));
        }
        else {
            purchaseSubject.onNext(new ProductRepository.PurchaseUpdate(null, new Exception("Purchase error code " +
                billingResult.getResponseCode() + " message: " + billingResult.getDebugMessage())));
        }
    }

    /**
     * Pairs a product with its verification status so that handlePurchase can ask isFinished.
     */
    private static class PurchaseVerification {

        private final ProductId product;
        private final VerificationStatus verification;

        public PurchaseVerification(ProductId product, VerificationStatus verification) {
            this.product = product;
            this.verification = verification;
        }

        public boolean isFinished() {
            return verification == VerificationStatus.VERIFIED ||
                verification == VerificationStatus.ERROR;
        }

        public enum VerificationStatus {
            VERIFIED, NOT_VERIFIED, ERROR
        }
    }
}
