package ru.prideren.englishwords.product;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ads.AdsPreferences;

import app.mvp.MvpFragment;
import app.resources.IdResources;
import app.ui.LoadingStateView;
import app.ui.ProgressOverlay;
import app.word.WordAdsView;

import config.AppConfig;

import domain.SubscriptionStatus;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.account.SignInActivity;
import ru.prideren.englishwords.account.SignUpActivity;
import ru.prideren.englishwords.ads.RewardedAdPresenter;

/**
 * The premium screen's base: its injection, the presenter, and the parts of the view contract
 * that do not depend on how the products are laid out. Hosts are told of scrolling through
 * ScrollListener when they implement it.
 */
public abstract class PurchaseFragment extends MvpFragment<PremiumView, PremiumPresenter> implements PremiumView {

    /**
     * The argument PremiumFragment writes only when an onboarding flag is given.
     */
    private static final String ARG_FIRST_LAUNCH = "first_launch";

    AdsPreferences analytics;
    AppSettingsPreferences localization;
    AppConfig appConfig;
    RewardedAdPresenter rewardedAdPresenter;

    /**
     * The first launch flag from the arguments; null when none was given.
     */
    Boolean source;
    ScrollListener scrollListener;
    LoadingStateView loadingView;

    /**
     * A host that reacts to the content scrolling away from its top.
     */
    public interface ScrollListener {
        void onScrollStateChanged(boolean atTop);
    }

    /**
     * Room the host's system bar takes at the bottom of the screen.
     */
    public abstract void setBottomInset(int bottomInset);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent instanceof ScrollListener) {
            scrollListener = (ScrollListener) parent;
        } else if (context instanceof ScrollListener) {
            scrollListener = (ScrollListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectProductFragment(this);
        Bundle args = getArguments();
        source = args != null && args.containsKey(ARG_FIRST_LAUNCH) ? args.getBoolean(ARG_FIRST_LAUNCH) : null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPurchaseCompleted(@NonNull SubscriptionStatus premiumState) {
        setLoading(false);
        // Premium bought: nothing is left to buy here.
        setButtonEnabled(premiumState.isFree());
    }

    /**
     * Premium was found while the screen is open: the presenter shows what the user owns.
     */
    @Override
    public void onRefresh() {
        getPresenter().reloadProducts();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setState(loading ? LoadingStateView.ViewState.Progress : LoadingStateView.ViewState.Content);
        }
    }

    @Override
    public void showEmpty() {
        setLoading(false);
        TextView errorText = requireView().findViewById(IdResources.product_error);
        errorText.setText(R.string.premium_no_products);
        errorText.setVisibility(View.VISIBLE);
        requireView().findViewById(IdResources.continue_button_layout).setVisibility(View.GONE);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        View view = getView();
        if (view != null) {
            view.findViewById(IdResources.button_continue).setEnabled(enabled);
        }
    }

    @Override
    public void showProductInfo(ProductRepository.ProductInfo productInfo) {
        showTitle(productInfo.getPrice().getFormattedPrice());
    }

    @Override
    public void showPaymentMethod(String paymentName, PaymentMethodType paymentMethodType) {
        showMessage(paymentName);
    }

    @Override
    public void showAmount(String amount, Amount originalAmount) {
        showTitle(amount);
    }

    /**
     * The store's purchase screen is open; the button waits for its outcome.
     */
    @Override
    public void showPaymentStarted() {
        setButtonEnabled(false);
    }

    @Override
    public void showPaymentCancelled() {
        setButtonEnabled(true);
    }

    @Override
    public void showPaymentError(String message) {
        setButtonEnabled(true);
        showMessage(message);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * A screen in a dialog dismisses it, one inside another fragment is removed, and one of its
     * own finishes its activity.
     */
    @Override
    public void closeScreen() {
        Fragment parent = getParentFragment();
        if (parent instanceof DialogFragment) {
            ((DialogFragment) parent).dismiss();
        } else if (parent != null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } else {
            requireActivity().finish();
        }
    }

    /**
     * The ad is shown through the host's consent and ads objects; a host without them (any but the
     * study screen) shows none.
     */
    @Override
    public void showRewardedAd() {
        Activity activity = requireActivity();
        if (activity instanceof WordAdsView) {
            WordAdsView host = (WordAdsView) activity;
            rewardedAdPresenter.showRewardedAd(activity, host.getAdType(), host.getAdsController(),
                    getPresenter()::onRewarded, new ProgressOverlay(activity));
        }
    }

    /**
     * The free trial belongs to an account: sign in (or up, as the flow says) first.
     */
    @Override
    public void showSignIn(AppConfig.SignInFlow flow) {
        startActivity(flow == AppConfig.SignInFlow.SIGN_UP_FIRST
                ? SignUpActivity.newIntent(requireContext(), null, flow)
                : SignInActivity.newIntent(requireContext(), null, flow));
    }
}
