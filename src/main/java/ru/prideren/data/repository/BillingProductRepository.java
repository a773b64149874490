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
import app.util.BillingUtils;
import app.util.OptionalValue;

import d9.e_2;
import d9.l_2;
import d9.p_2;
import d9.q_2;
import d9.t_2;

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

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BillingClient billingClient;
    private final PurchasePreferences preferences;
    private final ca.b_2<ProductRepository.PurchaseUpdate> purchaseSubject = ca.b_2.Z();
    private final GooglePlayService googlePlayService;

    private boolean connected;

    private final d9.b_2 billingStarter = d9.b_2.h(new e_2() {
        @Override
        public void a(final d9.c_2 emitter) {
            final BillingClientStateListener listener = new BillingClientStateListener() {

                private long retryDelayMillis = 1000;

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.b() == 0) {
                        emitter.onComplete();
                        connected = true;
                    } else if (billingResult.b() == -1 ||
                        billingResult.b() == -3 ||
                        billingResult.b() == 2) {
                        // Service disconnected, timed out or unavailable
                        emitter.onError(new ProductsLoadNetworkException());
                        connected = false;
                    } else {
                        emitter.onError(new IllegalStateException(
                                "Wrong billing service response code " + billingResult.b() +
                                        " Message: " + billingResult.a()
                        ));
                        connected = false;
                    }
                }

                private void connect() {
                    billingClient.startConnection(this);
                }

                private void scheduleRetry() {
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
    }).r(ba.a_2.c())
        .C().G()
        .w();

    public BillingProductRepository(Context context, GooglePlayService googlePlayService,
                                    PurchasePreferences preferences) {
        this.googlePlayService = googlePlayService;
        this.preferences = preferences;

        PurchasesUpdatedListener listener = (billingResult, purchases) ->
                BillingProductRepository.this.onPurchasesUpdated(billingResult, purchases) ;

        billingClient = BillingClient.newBuilder(context)
            .setListener(listener)
            .b()
            .a();
    }

    private p_2<List<ProductDetails>> querySkuDetailsByType(List<QueryProductDetailsParams.Product> products) {
        if (products.isEmpty()) {
            return p_2.p(Collections.emptyList());
        }

        return p_2.d(emitter -> querySkuDetailsForIds(products, emitter));
    }

    private p_2<List<ProductDetails>> querySkuDetailsSingle(List<ProductId> products) {
        List<QueryProductDetailsParams.Product> inAppProducts = new ArrayList<>(), subsProducts = new ArrayList<>();
        for (ProductId productId : products) {
            QueryProductDetailsParams.Product.Builder skuDetailsBuilder = QueryProductDetailsParams.Product.a();
            skuDetailsBuilder.b(productId.getSku());
            skuDetailsBuilder.c(productId.isInApp() ? "inapp" : "subs");

            if (productId.isInApp()) {
                inAppProducts.add(skuDetailsBuilder.a());
            } else {
                subsProducts.add(skuDetailsBuilder.a());
            }
        }

        return ensureConnected()
            .e(p_2.E(querySkuDetailsByType(inAppProducts),
                querySkuDetailsByType(subsProducts),
                (inApp, subs) -> concatLists(inApp, subs)));
    }

    private static List concatLists(List first, List second) throws Exception {
        List list = new ArrayList();
        list.addAll(first);
        list.addAll(second);
        return list;
    }

    private static void deliverSkuDetails(
        q_2<ProductDetails> emitter, BillingResult billingResult,
        List<ProductDetails> skuDetailsList) {
        if (billingResult.b() == 0) {
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                emitter.onSuccess(skuDetailsList.get(0));
            } else {
                emitter.onError(new IllegalStateException("Empty or null sku list"));
            }
        } else {
            emitter.onError(
                new IllegalStateException(
                    "Wrong billing service response code " + billingResult.b() +
                        " Message: " + billingResult.a()
                )
            );
        }
    }

    private static List<PriceInfo> mapToProducts(List<ProductDetails> skuDetailsList)
        throws Exception {
        List<PriceInfo> products = new ArrayList<>(skuDetailsList.size());
        for (ProductDetails details : skuDetailsList) {
            if (details.d().equals("inapp")) {
                ProductDetails.OneTimePurchaseOfferDetails priceDetails = details.b();
                products.add(
                    new PriceInfo(
                        details.c(),
                        details.f(),
                        details.a(),
                        String.valueOf(priceDetails.a()),
                        priceDetails.b(),
                        null
                    )
                );
            } else {
                List<ProductDetails.SubscriptionOfferDetails> phases = details.e();
                if (phases != null && !phases.isEmpty()) {
                    ProductDetails.PricingPhase phase = null;
                    ProductDetails.PricingPhase freePhase = null;
                    // The most expensive paid phase and the first free phase
                    for (ProductDetails.PricingPhase singlePhase : phases.get(0).b().a()) {
                        if (singlePhase.b() > 0) {
                            if (phase == null ||
                                phase.b() < singlePhase.b()) {
                                phase = singlePhase;
                            }
                        } else if (freePhase == null &&
                            singlePhase.b() == 0) {
                            freePhase = singlePhase;
                        }
                    }
                    if (phase != null) {
                        products.add(new PriceInfo(
                            details.c(),
                            details.f(),
                            details.a(),
                            String.valueOf(phase.b()),
                            phase.c(),
                            freePhase != null ? jh.a_2.c(freePhase.a()) : null
                        ));
                    }
                }
            }
        }
        return products;
    }

    private static void deliverSkuDetailsList(
        q_2<List<ProductDetails>> emitter, BillingResult billingResult,
        List<ProductDetails> skuDetailsList) {
        if (billingResult.b() == 0) {
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                emitter.onSuccess(skuDetailsList);
            } else {
                emitter.onError(new IllegalStateException("Empty or null sku list"));
            }
        } else {
            emitter.onError(
                new IllegalStateException(
                    "Wrong billing service response code " + billingResult.b() +
                        " Message: " + billingResult.a()
                )
            );
        }
    }

    private String getFirstSku(Purchase purchase) {
        if (purchase.g().isEmpty()) {
            return "";
        } else {
            return purchase.g().get(0);
        }
    }

    private PurchaseVerification.VerificationStatus verifyPurchase(Purchase purchase, boolean allowVerification) {
        Call<PurchaseVerificationResult> request;
        if (allowVerification) {
            request = googlePlayService.verifySubscription(
                purchase.b(),
                getFirstSku(purchase),
                purchase.e());
        }
        else {
            request = googlePlayService.verifyProduct(
                purchase.b(),
                getFirstSku(purchase),
                purchase.e());
        }

        try {
            Response<PurchaseVerificationResult> response = request.execute();
            if (response.e() &&
                response.a() != null &&
                response.a().isSuccess()) {
                return response.a().isVerified() ? PurchaseVerification.VerificationStatus.VERIFIED :
                    PurchaseVerification.VerificationStatus.NOT_VERIFIED;
            }
            else return PurchaseVerification.VerificationStatus.ERROR;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return PurchaseVerification.VerificationStatus.ERROR;
        }
    }

    private ProductId handlePurchase(Purchase purchase, boolean allowVerification) {
        // Purchase state 1: purchased
        if (purchase.d() == 1) {
            if (!purchase.h()) {
                AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.b()
                    .b(purchase.e())
                    .a();
                billingClient.acknowledgePurchase(acknowledgeParams, BillingProductRepository::ignoreAcknowledgeResult);
            }

            ProductId productId = ProductId.fromSku(getFirstSku(purchase));
            PurchaseVerification.VerificationStatus verification = allowVerification ?
                verifyPurchase(purchase, productId.isSubscription()) :
                PurchaseVerification.VerificationStatus.VERIFIED;
            PurchaseVerification verified = new PurchaseVerification(
                productId, verification
            );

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

    private void deliverOwnedPurchases(
        q_2<OptionalValue<ProductId>> emitter,
        BillingResult billingResult,
        List<Purchase> purchases) {
        if (billingResult.b() != 0) {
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

    private void queryPurchases(boolean subs, q_2<OptionalValue<ProductId>> emitter) throws Exception {
        try {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.a()
                    .b(subs ? "subs" : "inapp")
                    .a(),
                (billingResult, purchases) ->
                    BillingProductRepository.this.deliverOwnedPurchases(emitter, billingResult, purchases)
            );
        }
        catch (Exception ex) {
            emitter.onError(ex);
        }

    }

    private OptionalValue<ProductId> clearIfInvalid(OptionalValue<ProductId> productId) throws Exception {
        if (!productId.isPresent() ||
            productId.get() == null) {
            preferences.setBoughtProductId(null);
        }
        return productId;
    }

    private t_2 fetchIfEmpty(OptionalValue<ProductId> inAppProductId) throws Exception {
        if (inAppProductId.isPresent()) {
            return p_2.p(inAppProductId);
        }
        else {
            return fetchPurchases(true);
        }
    }

    private void querySkuDetailsForIds(List<QueryProductDetailsParams.Product> products, q_2<List<ProductDetails>> emitter) throws Exception {
        try {
            QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.a();
            builder.setProductList(products);

            billingClient.queryProductDetailsAsync(
                builder.a(),
                (billingResult, skuDetailsList) ->
                    BillingProductRepository.deliverSkuDetailsList(emitter, billingResult, skuDetailsList)
            );
        }
        catch (Exception ex){
            emitter.onError(ex);
        }
    }

    private p_2<OptionalValue<ProductId>> fetchPurchases(boolean subs) {
        return p_2.d(emitter -> queryPurchases(subs, emitter));
    }

    private d9.b_2 ensureConnected() {
        if (connected) {
            return d9.b_2.g();
        } else {
            return billingStarter;
        }
    }

    private void querySkuDetails(ProductId productId, q_2<ProductDetails> emitter) throws Exception{
        try {
            QueryProductDetailsParams.Product.Builder skuDetailsBuilder = QueryProductDetailsParams.Product.a();
            skuDetailsBuilder.b(productId.getSku());
            skuDetailsBuilder.c(productId.isInApp() ? "inapp" : "subs");

            QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.a();
            builder.setProductList(Collections.singletonList(
                skuDetailsBuilder.a()
            ));

            billingClient.queryProductDetailsAsync(
                builder.a(),
                (billingResult, skuDetailsList) ->
                    BillingProductRepository.deliverSkuDetails(emitter, billingResult, skuDetailsList)
            );
        }
        catch (Exception ex) {
            emitter.onError(ex);
        }
    }

    private ProductRepository.PurchaseFlowResult launchBillingFlow(ProductId productId, Activity activity, ProductDetails details) throws Exception {
        BillingFlowParams.ProductDetailsParams productParams;
        if (productId.isInApp()) {
            productParams = BillingFlowParams.ProductDetailsParams.a()
                .setProductDetails(details)
                .a();
        }
        else {
            productParams = BillingFlowParams.ProductDetailsParams.a()
                .setProductDetails(details)
                .b(details.e().get(0).a())
                .a();
        }

        BillingFlowParams flowParams = BillingFlowParams.a()
            .setProductDetailsParamsList(Collections.singletonList(
                productParams)
            )
            .a();

        billingClient.launchBillingFlow(activity, flowParams);
        return new ProductRepository.PurchaseFlowStarted();
    }

    @Override
    public p_2<OptionalValue<ProductId>> getPurchasedProduct(Activity contextProvider) {
        if (BillingUtils.isBillingUnavailable()) {
            return p_2.p(OptionalValue.empty());
        } else {
            return ensureConnected()
                .e(fetchPurchases(false)
                    .k(this::fetchIfEmpty)
                    .q(this::clearIfInvalid));
        }
    }

    @Override
    public p_2<ProductRepository.PurchaseFlowResult> purchase(Activity activity, ProductId productId) {
        return ensureConnected()
                .e(p_2.d(emitter -> querySkuDetails(productId, emitter)))
                .w(ba.a_2.c())
                .r(f9.a_2.a())
                .q(details -> launchBillingFlow(productId, activity, details));
    }

    @Override
    public p_2<List<PriceInfo>> getProductPrices(Activity contextProvider, List<ProductId> products) {
        if (BillingUtils.isBillingUnavailable()) {
            return p_2.p(Collections.emptyList());
        } else {
            return querySkuDetailsSingle(products)
                    .q(BillingProductRepository::mapToProducts);
        }
    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {

    }

    @Override
    public l_2<ProductRepository.PurchaseUpdate> observePurchaseUpdates() {
        return purchaseSubject;
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.b() == 0 &&
                purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                ProductId productId = handlePurchase(purchase, false);
                if (productId != null) {
                    purchaseSubject.d(new ProductRepository.PurchaseUpdate(productId, null));
                    break;
                }
            }
        } else if (billingResult.b() == 1) {
            // Response code 1: user canceled
            purchaseSubject.d(new ProductRepository.PurchaseUpdate(null, new ProductRepository.PurchaseCancelledException()));
        }
        else {
            purchaseSubject.d(new ProductRepository.PurchaseUpdate(null, new Exception("Purchase error code " +
                billingResult.b() + " message: " + billingResult.a())));
        }
    }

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
