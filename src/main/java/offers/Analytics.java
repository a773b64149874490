package offers;

import android.app.Activity;

import app.currency.PriceInfo;
import app.scheduler.PremiumDiscounts;
import app.scheduler.ProductId;

import billing.OfferOrigin;

import config.AppConfig;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.prideren.data.api.ServerResponse;
import ru.prideren.data.api.premium.PlansResult;
import ru.prideren.data.api.premium.PremiumService;
import ru.prideren.data.api.premium.ServerPremiumPlan;
import ru.prideren.data.repository.ProductRepository;

/**
 * Loads what premium is offered at: the store's products that the remote config lists, or the
 * plans the app server sells. A discount is shown on the first premium view only when the remote
 * config allows it, and always afterwards.
 */
public class Analytics {

    private static final String FLAVOR = "cs_en";

    private final ProductRepository productRepository;
    private final PremiumService premiumService;
    private final AppConfig appConfig;

    public Analytics(ProductRepository productRepository, PremiumService premiumService, AppConfig appConfig) {
        this.productRepository = productRepository;
        this.premiumService = premiumService;
        this.appConfig = appConfig;
    }

    /**
     * The store's offers, in the order of the remote config's discounts. A product the store has
     * no price for is left out; a full price it has no price for leaves the offer undiscounted.
     */
    public Single<List<Offer>> fetchOffers(Activity activity, OfferOrigin origin, boolean premiumViewed) {
        final List<PremiumDiscounts.Discount> discounts = appConfig.getDiscounts().getDiscounts();
        final boolean discountsAvailable = areDiscountsAvailable(origin, premiumViewed);
        List<ProductId> products = new ArrayList<>();
        for (PremiumDiscounts.Discount discount : discounts) {
            products.add(discount.getProductId());
            if (discountsAvailable && discount.getFullPriceProductId() != null) {
                products.add(discount.getFullPriceProductId());
            }
        }
        return productRepository.getProductPrices(activity, products)
                .map(prices -> toOffers(discounts, prices, discountsAvailable));
    }

    /**
     * The app server's plans for this origin.
     */
    public Single<List<ServerPremiumPlan>> fetchDefaultOffers(OfferOrigin origin, boolean premiumViewed) {
        return premiumService.getPlans(
                        FLAVOR,
                        Locale.getDefault().getISO3Language(),
                        origin.name().toLowerCase(Locale.ROOT),
                        String.valueOf(areDiscountsAvailable(origin, premiumViewed)),
                        String.valueOf(appConfig.getServerPurchasesVisibility() != AppConfig.ServerPurchasesVisibility.NEVER),
                        appConfig.getPlansExtraConfig())
                .map(ServerResponse::requireData)
                .map(PlansResult::getPlans);
    }

    /**
     * The premium screen opening on the first start-menu tap, or before premium was ever viewed,
     * is the first premium view.
     */
    private boolean areDiscountsAvailable(OfferOrigin origin, boolean premiumViewed) {
        boolean firstView = origin == OfferOrigin.START_MENU_FIRST_TIME || !premiumViewed;
        return !firstView || appConfig.isDiscountAvailableOnFirstPremiumView();
    }

    private static List<Offer> toOffers(List<PremiumDiscounts.Discount> discounts, List<PriceInfo> prices,
                                        boolean discountsAvailable) {
        Map<String, PriceInfo> pricesById = new HashMap<>();
        for (PriceInfo price : prices) {
            pricesById.put(price.getId(), price);
        }
        List<Offer> offers = new ArrayList<>();
        for (PremiumDiscounts.Discount discount : discounts) {
            PriceInfo price = pricesById.get(discount.getProductId().getSku());
            if (price == null) {
                continue;
            }
            PriceInfo fullPrice = discountsAvailable && discount.getFullPriceProductId() != null
                    ? pricesById.get(discount.getFullPriceProductId().getSku()) : null;
            offers.add(new Offer(price.getPriceMicros(), fullPrice != null ? fullPrice.getPriceMicros() : null));
        }
        return offers;
    }
}
