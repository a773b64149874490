/*
 * Runs the view side of the premium screen. newInstance packs the location, top text and
 * rewarded-ads flag into arguments. onViewCreated binds the views, hides the feature rows the
 * config makes moot and asks the presenter to load products and check the premium state. The
 * presenter answers through showProducts, showError, showPurchaseResult, showReviews and
 * showTitle, which switch which blocks are visible and lay out the legal text and product image.
 * Row taps reach the presenter as selections, and the continue button buys whatever the adapter
 * has selected. The host activity or parent fragment hears of each outcome through
 * PremiumFragmentListener.
 */
package ru.prideren.englishwords.product;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.scheduler.ProductId;
import app.ui.LinkUtils;
import app.ui.LoadingStateView;
import app.ui.ViewUtils;

import config.AppConfig;

import location.PremiumLocation;

import domain.SubscriptionStatus;

import app.billing.BillingUtils;
import store.StoreType;

import java.util.List;

import ru.prideren.data.api.premium.PremiumReview;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.englishwords.widget.ActionFAB;
import ru.prideren.englishwords.widget.CommonButton;
import ru.prideren.englishwords.widget.PremiumReviewsView;

/**
 * Premium screen with a selectable list of products.
 */
public class PremiumFragment extends PurchaseFragment {

    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    private static final String ARG_LOCATION = "location";
    private static final String ARG_TOP_TEXT = "top_text";
    private static final String ARG_SHOW_REWARDED_ADS = "show_rewarded_ads";

    /**
     * Written only when newInstance gets a non-null onboardingOffers, so a missing key can be told
     * apart from false.
     */
    private static final String ARG_FIRST_LAUNCH = "first_launch";

    /**
     * Scratch rect reused by every scroll callback to hold the continue button layout's bounds in
     * root coordinates.
     */
    private final Rect drawingRect = new Rect();
    private View featureNoLimitLayout;
    private View featurePicturesLayout;
    private View featureNoAdsLayout;
    private View featureUndoSwipesLayout;
    private TextView errorText;
    private RecyclerView productRecycler;
    private TextView thanksText;
    private TextView legalText;
    private ProductAdapter adapter;
    private TextView topText;
    /**
     * Last bottom inset in pixels, added both to the button's clearance and to the legal text's
     * bottom padding.
     */
    private int bottomInset;
    private CommonButton faqButton;
    private View productImage;
    private PremiumLocation location;
    private PremiumReviewsView reviewsView;
    private boolean showRewardedAds;
    private ActionFAB continueButton;
    private View continueButtonLayout;
    /**
     * Count of feature rows left visible: it starts at all four and drops by one for each row
     * onViewCreated hides. showProducts uses it to pick the screen height needed for the image.
     */
    private int featureCount = 4;
    private NestedScrollView scrollView;

    /**
     * Creates the premium screen.
     *
     * @param location         The screen call location.
     * @param showRewardedAds  Whether the rewarded ads option is passed to the presenter.
     * @param topText          Text to display above the products. Use <code>null</code> to hide the view.
     * @param onboardingOffers Stored as the first launch flag when not <code>null</code>.
     */
    @NonNull
    public static PremiumFragment newInstance(@NonNull PremiumLocation location, boolean showRewardedAds,
                                              @Nullable String topText, @Nullable Boolean onboardingOffers) {
        PremiumFragment fragment = new PremiumFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LOCATION, location);
        args.putString(ARG_TOP_TEXT, topText);
        args.putBoolean(ARG_SHOW_REWARDED_ADS, showRewardedAds);
        // Only a non-null flag is stored, so the key's absence means no flag was given.
        if (onboardingOffers != null) {
            args.putBoolean(ARG_FIRST_LAUNCH, onboardingOffers);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    private PremiumFragmentListener getListener() {
        FragmentActivity activity = getActivity();
        if (activity instanceof PremiumFragmentListener) {
            return (PremiumFragmentListener) activity;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PremiumFragmentListener) {
            return (PremiumFragmentListener) parentFragment;
        }
        return null;
    }

    /**
     * The adapter calls this only when the selection really changes; the presenter then picks the
     * continue button title for the new item.
     */
    private void onProductClicked(@NonNull ProductAdapter.ProductItem productItem) {
        getPresenter().selectProduct(productItem);
    }

    private void onFaqClicked(@NonNull View view) {
        // The FAQ button and the options menu share this path: the tap is tracked, then the FAQ
        // opens in the current UI language.
        analytics.trackFaqClicked();
        LinkUtils.openFaq(requireContext(), localization.getLanguage());
    }

    private void onContinueClicked(@NonNull View view) {
        purchaseSelectedProduct();
    }

    /**
     * Every scroll re-places the continue button, since the spot its layout occupies in the
     * content moves with the scroll.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateContinueButtonTranslation();
    }

    /**
     * Keeps the continue button layout at least freeSpace above the root's bottom edge by shifting
     * it up with a negative translation, and resets the translation to zero once the layout
     * already sits high enough. Example: with a root height of 2000 px, freeSpace of 300 px and
     * the layout top at 1900 px, the translation is 2000 - 1900 - 300 = -200, which lifts the
     * layout to 1700 px.
     */
    private void updateContinueButtonTranslation() {
        // The scroll listener is told whether the content is scrolled to the very top.
        boolean invalidate = scrollView.getScrollY() <= 0;
        //noinspection ConstantConditions
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(invalidate);
        }
        // The method also runs through post, and by then the view may be gone; nothing is placed
        // in that case.
        View view = getView();
        if (view == null) {
            return;
        }
        float freeSpace;
        // On the learning screen the clearance is the button's own height plus 32 dp; elsewhere it
        // is a fixed 120 dp. Both add the bottom inset.
        if (location == PremiumLocation.LEARNING) {
            freeSpace = continueButton.getHeight() + ViewUtils.dpToPx(32) + bottomInset;
        } else {
            freeSpace = ViewUtils.dpToPx(120) + bottomInset;
        }
        // The drawing rect starts in the layout's own coordinates. Offsetting it through its
        // ancestors brings its top into the root's space, so it can be compared with the root's
        // height.
        continueButtonLayout.getDrawingRect(drawingRect);
        ((ViewGroup) view).offsetDescendantRectToMyCoords(continueButtonLayout, drawingRect);
        if (drawingRect.top > view.getHeight() - freeSpace) {
            continueButtonLayout.setTranslationY(view.getHeight() - drawingRect.top - freeSpace);
        } else {
            continueButtonLayout.setTranslationY(0);
        }
    }

    @Override
    public void onPurchaseCompleted(@NonNull SubscriptionStatus premiumState) {
        // After the base class handles the new state, the host is told the purchase finished,
        // whatever status came back.
        super.onPurchaseCompleted(premiumState);
        PremiumFragmentListener callback = getListener();
        if (callback != null) {
            callback.onPurchaseFinished();
        }
    }

    @Override
    public void setBottomInset(int bottomInset) {
        this.bottomInset = bottomInset;
        // scrollView is bound in onViewCreated, so null means the views don't exist yet and only
        // the value is kept. updateContinueButtonTranslation still reads the value later.
        if (scrollView != null) {
            legalText.setPadding(0, 0, 0, bottomInset + ViewUtils.dpToPx(16));
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showError(@NonNull Throwable error) {
        // The host hears of the error before the screen changes.
        PremiumFragmentListener callback = getListener();
        if (callback != null) {
            callback.onErrorShown();
        }

        // A network failure while loading products gets its own message. Any other error shows the
        // generic text, a blank line, then the error's message.
        if (error instanceof ProductRepository.ProductsLoadNetworkException) {
            errorText.setText(StringResources.product_error_network);
        } else {
            errorText.setText(getString(StringResources.error_has_ocurred) + "\n\n" + error.getMessage());
        }

        // The top text, feature rows and continue button are hidden; the product list keeps
        // whatever visibility it had.
        topText.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);

        featureNoLimitLayout.setVisibility(View.GONE);
        featurePicturesLayout.setVisibility(View.GONE);
        featureNoAdsLayout.setVisibility(View.GONE);
        featureUndoSwipesLayout.setVisibility(View.GONE);
        continueButtonLayout.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showProducts(@NonNull List<ProductAdapter.ProductItem> products, int selectedPosition, boolean showAgreement) {
        // The adapter takes selectedPosition only when it has no selection yet, so a reload keeps
        // the user's earlier pick.
        adapter.setProducts(products, selectedPosition);
        boolean showImage = false;
        Configuration configuration = getResources().getConfiguration();
        //noinspection RedundantIfStatement
        if (featureCount < 3 && configuration.screenHeightDp >= 640)
            showImage = true;
        else if (featureCount < 4 && configuration.screenHeightDp >= 714)
            showImage = true;
        else if (configuration.screenHeightDp >= 740)
            showImage = true;
        // With the rewarded ads option the image stays hidden, whatever the height.
        if (showRewardedAds) {
            showImage = false;
        }

        if (showImage) {
            productImage.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) productImage.getLayoutParams();
            // Taller screens get larger image margins: 48 dp from 790 dp and 32 dp from 750 dp.
            // Below that, the layout's own margins stay.
            if (configuration.screenHeightDp >= 790) {
                params.topMargin = ViewUtils.dpToPx(48);
                params.bottomMargin = ViewUtils.dpToPx(48);
            } else if (configuration.screenHeightDp >= 750) {
                params.topMargin = ViewUtils.dpToPx(32);
                params.bottomMargin = ViewUtils.dpToPx(32);
            }
        } else if (topText.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topText.getLayoutParams();
            params.topMargin = ViewUtils.dpToPx(8);
            params.bottomMargin = ViewUtils.dpToPx(16);
        } else if (location == PremiumLocation.OTHER) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) featureNoLimitLayout.getLayoutParams();
            params.topMargin = ViewUtils.dpToPx(40);
        }

        String cannotTemplate;
        String howToCancelLink = "";
        // The how-to-cancel link depends on the current store; for any other store it stays empty
        // and the anchor has no target.
        if (BillingUtils.currentStore() == StoreType.APP_GALLERY) {
            howToCancelLink = "https://consumer.huawei.com/ph/support/content/en-us00791633/";
        } else if (BillingUtils.currentStore() == StoreType.GOOGLE_PLAY) {
            howToCancelLink =
                    "https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=" + getResources().getConfiguration().locale.getLanguage();
        }
        // The subscription terms with the how-to-cancel anchor are put in front only when a
        // subscription is offered. The terms and privacy sentence follows in every case.
        if (showAgreement) {
            cannotTemplate = getString(
                    StringResources.premium_subscription_agreement,
                    "<a href=\"" + howToCancelLink + "\">" + getString(StringResources.premium_product_how_to_cancel) + "</a>");
        } else {
            cannotTemplate = "";
        }

        String condition = getString(StringResources.premium_purchase_agreement, LinkUtils.termsUrl(getContext()), LinkUtils.privacyPolicyUrl(getContext()));
        // setHtmlText renders the anchors built into the combined HTML string.
        LinkUtils.setHtmlText(legalText, cannotTemplate + condition);

        // Set visible first and then recomputed, so in the end the top text shows only when it is
        // non-empty.
        topText.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        productRecycler.setVisibility(View.VISIBLE);
        continueButtonLayout.setVisibility(View.VISIBLE);
        topText.setVisibility(TextUtils.isEmpty(topText.getText()) ? View.GONE : View.VISIBLE);
        PremiumFragmentListener callback = getListener();
        if (callback != null) {
            callback.onProductsShown();
        }

        // The adapter may keep an earlier selection instead of selectedPosition, so the presenter
        // is told which item is really selected and sets the matching button title. An
        // out-of-range index is skipped.
        int initiallySelected = adapter.getSelectedIndex();
        if (initiallySelected >= 0 && initiallySelected < products.size()) {
            getPresenter().selectProduct(products.get(initiallySelected));
        }

        // Posted so it runs after the new rows are laid out and their heights are real.
        scrollView.post(this::updateContinueButtonTranslation);
    }

    @Override
    public void showTitle(String title) {
        continueButton.setTitle(title);
    }

    /**
     * Does nothing when no row is selected; the presenter finds the item by its id.
     */
    public void purchaseSelectedProduct() {
        ProductAdapter.ProductItem item = adapter.getSelectedProduct();
        if (item != null) {
            getPresenter().purchase(item.id, requireActivity());
        }
    }

    @Override
    public void showPurchaseResult(@NonNull ProductId productId) {
        // Replaces the whole offer with the thanks text: image, error, list, feature rows, legal
        // text, FAQ and continue button are all hidden.
        thanksText.setVisibility(View.VISIBLE);

        productImage.setVisibility(View.GONE);

        errorText.setVisibility(View.GONE);
        productRecycler.setVisibility(View.GONE);

        featureNoLimitLayout.setVisibility(View.GONE);
        featurePicturesLayout.setVisibility(View.GONE);
        featureNoAdsLayout.setVisibility(View.GONE);
        featureUndoSwipesLayout.setVisibility(View.GONE);

        legalText.setVisibility(View.GONE);
        faqButton.setVisibility(View.GONE);
        continueButtonLayout.setVisibility(View.GONE);

        String resultText;
        // An active subscription gets its own message; anything else gets the plain thanks.
        if (productId.isActiveSubscription()) {
            resultText = getString(StringResources.premium_product_active_subscription);
        } else {
            resultText = getString(StringResources.product_thanks);
        }
        thanksText.setText(resultText);

        PremiumFragmentListener callback = getListener();
        if (callback != null) {
            callback.onPurchaseResultShown();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers for the options menu so that item taps reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        return inflater.inflate(LayoutResources.fragment_premium_with_selection, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every menu item is treated as the FAQ entry and reported as handled.
        analytics.trackFaqClicked();
        LinkUtils.openFaq(requireContext(), localization.getLanguage());
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //noinspection DataFlowIssue
        scrollView = (NestedScrollView) view.findViewById(IdResources.premium_with_selection_scroll);
        productImage = view.findViewById(IdResources.product_image);
        featureNoLimitLayout = view.findViewById(IdResources.product_feature_no_limit_layout);
        featurePicturesLayout = view.findViewById(IdResources.product_feature_pictures_layout);
        featureNoAdsLayout = view.findViewById(IdResources.product_feature_no_ads_layout);
        featureUndoSwipesLayout = view.findViewById(IdResources.product_feature_undo_swipes_layout);
        legalText = (TextView) view.findViewById(IdResources.product_legal);
        errorText = (TextView) view.findViewById(IdResources.product_error);
        faqButton = (CommonButton) view.findViewById(IdResources.product_faq);
        reviewsView = (PremiumReviewsView) view.findViewById(IdResources.premium_reviews);
        thanksText = (TextView) view.findViewById(IdResources.product_thanks);
        productRecycler = view.findViewById(IdResources.product_recycler);
        continueButton = (ActionFAB) view.findViewById(IdResources.button_continue);
        continueButtonLayout = view.findViewById(IdResources.continue_button_layout);
        topText = (TextView) view.findViewById(IdResources.premium_top_text);

        // requireArguments throws when the fragment was created without arguments; newInstance
        // always sets them.
        Bundle args = requireArguments();

        String textToDisplay = args.getString(ARG_TOP_TEXT);
        location = ((PremiumLocation) args.getSerializable(ARG_LOCATION));

        topText.setVisibility(TextUtils.isEmpty(textToDisplay) ? View.GONE : View.VISIBLE);
        topText.setText(textToDisplay);

        // Each feature row the config makes moot is hidden and taken off featureCount, which
        // showProducts reads later.
        if (appConfig.getPicturesMode() == AppConfig.PicturesMode.FREE) {
            featurePicturesLayout.setVisibility(View.GONE);
            featureCount--;
        }
        if (!appConfig.isAdsEnabled()) {
            featureNoAdsLayout.setVisibility(View.GONE);
            featureCount--;
        }
        // true puts the adapter in selection mode, so taps move the selection and reach
        // onProductClicked.
        adapter = new ProductAdapter(true);
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(getContext());
        productRecycler.setLayoutManager(productLayoutManager);
        productRecycler.setAdapter(adapter);
        adapter.setItemClickListener(this::onProductClicked);

        loadingView = new LoadingStateView(view,
                IdResources.premium_content,
                IdResources.product_progress,
                -1);

        // The FAQ button shows only when the config enables it and the screen is not onboarding. A
        // config title replaces the layout's title only when it is non-empty.
        if (appConfig.isPremiumFaqButtonVisible() && location != PremiumLocation.ONBOARDING) {
            String faqButtonTitle = appConfig.getPremiumFaqButtonTitle();
            if (!TextUtils.isEmpty(faqButtonTitle)) {
                faqButton.setText(faqButtonTitle);
            }
            faqButton.setOnClickListener(this::onFaqClicked);
        } else {
            faqButton.setVisibility(View.GONE);
        }

        // Kept in a field because showProducts reads it later to decide on the image.
        showRewardedAds = args.getBoolean(ARG_SHOW_REWARDED_ADS, false);
        getPresenter().loadProducts(
                location,
                showRewardedAds,
                false,
                source);
        // The premium state is checked against the host activity; the presenter refreshes the view
        // when the user turns out not to be free.
        getPresenter().checkPremiumOffer(getActivity());
        continueButton.setOnClickListener(this::onContinueClicked);
        // Each location gets its own bottom gradient size; other locations get none.
        if (location == PremiumLocation.LEARNING) {
            view.findViewById(IdResources.bottom_gradient).setVisibility(View.VISIBLE);
        } else if (location == PremiumLocation.OTHER) {
            view.findViewById(IdResources.bottom_gradient_large).setVisibility(View.VISIBLE);
        }
        // The cast selects the NestedScrollView listener overload.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        if (location == PremiumLocation.OTHER) {
            // The screen for the other location drops the content's padding.
            view.findViewById(IdResources.premium_content).setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void showReviews(@NonNull List<PremiumReview> reviews) {
        reviewsView.setVisibility(View.VISIBLE);
        reviewsView.setReviews(reviews);
        // Reviews change the content height, so the button's position is recomputed after layout.
        reviewsView.post(this::updateContinueButtonTranslation);
    }

    /**
     * Callback to inform about screen lifecycle events.
     */
    public interface PremiumFragmentListener {

        /**
         * Called from showError before the error text is set.
         */
        void onErrorShown();

        /**
         * Called once the purchase result has replaced the offer.
         */
        void onPurchaseResultShown();

        /**
         * Called from onPurchaseCompleted, whatever the resulting status.
         */
        void onPurchaseFinished();

        /**
         * Called once the product blocks are visible.
         */
        void onProductsShown();
    }
}
