/*
 * Contract the premium presenter drives on its screen: loading state, the product list or an empty
 * or error state, purchase progress and results, reviews, the continue button title, the rewarded
 * ad and sign-in.
 */
package ru.prideren.englishwords.product;

import androidx.annotation.NonNull;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.availability.RefreshCallback;
import app.scheduler.ProductId;

import config.AppConfig;

import java.util.List;

import domain.SubscriptionStatus;

import ru.prideren.data.api.premium.PremiumReview;
import ru.prideren.data.repository.ProductRepository;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;

/**
 * View contract of the premium screen.
 */
interface PremiumView extends RefreshCallback {

    /**
     * The presenter calls this before showPurchaseResult, including when the user is already
     * premium at load time.
     */
    void onPurchaseCompleted(@NonNull SubscriptionStatus premiumState);

    void showPaymentError(String message);

    /**
     * The presenter sets this to false before calling showProducts, showEmpty or showError.
     */
    void setLoading(boolean loading);

    void showEmpty();

    void setButtonEnabled(boolean enabled);

    void showProductInfo(ProductRepository.ProductInfo productInfo);
    void showPaymentMethod(String paymentName, PaymentMethodType paymentMethodType);
    void showTitle(String title);
    void showAmount(String amount, Amount originalAmount);

    void showPaymentStarted();

    void showPaymentCancelled();

    void closeScreen();

    void showMessage(String message);

    void showError(Throwable error);

    void showProducts(List<ProductAdapter.ProductItem> products, int selectedPosition, boolean showAgreement);

    void showPurchaseResult(ProductId productId);

    void showReviews(List<PremiumReview> reviews);

    /**
     * Shows a rewarded ad; the presenter hears of the reward through onRewarded.
     */
    void showRewardedAd();

    /**
     * Opens the account screens in the given flow.
     */
    void showSignIn(AppConfig.SignInFlow flow);
}
