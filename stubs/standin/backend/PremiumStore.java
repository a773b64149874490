// Not a library class: the premium side of the backend stand-in, in memory. Plans and reviews come
// from a small config; a purchase is verified, as the app's backend asks Google Play, with the Play
// Store stand-in (PlayStoreStandIn), which owns nothing unless test code has made it paid.
package standin.backend;

import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PremiumStore {

    /** The days of the subscriptions' free trial (a trial is only recorded; the plan stays free). */
    static final int FREE_TRIAL_DAYS = 7;

    static final class Plan {
        final int id;
        final String productId;
        final String currencyCode;
        final long priceMicros;
        /** The price before the discount, or 0 when the plan has no discount. */
        final long strikethroughPriceMicros;
        final String strikethroughProductId;
        final String discountDescription;
        final Integer freeTrialDays;

        Plan(int id, String productId, String currencyCode, long priceMicros, long strikethroughPriceMicros,
             String strikethroughProductId, String discountDescription, Integer freeTrialDays) {
            this.id = id;
            this.productId = productId;
            this.currencyCode = currencyCode;
            this.priceMicros = priceMicros;
            this.strikethroughPriceMicros = strikethroughPriceMicros;
            this.strikethroughProductId = strikethroughProductId;
            this.discountDescription = discountDescription;
            this.freeTrialDays = freeTrialDays;
        }
    }

    static final class Review {
        final String lang;
        final String author;
        final String text;
        final int rating;

        Review(String lang, String author, String text, int rating) {
            this.lang = lang;
            this.author = author;
            this.text = text;
            this.rating = rating;
        }
    }

    private static final long DISCOUNT_LENGTH_SECONDS = 3 * 24 * 60 * 60;

    private final List<Plan> plans = new ArrayList<>();
    private final List<Review> reviews = new ArrayList<>();

    PremiumStore() {
        plans.add(new Plan(1, "sub1_100", "USD", 2_990_000L, 0, null, null, FREE_TRIAL_DAYS));
        plans.add(new Plan(2, "sub3_200", "USD", 6_990_000L, 0, null, null, FREE_TRIAL_DAYS));
        plans.add(new Plan(3, "forever_400", "USD", 39_990_000L, 79_990_000L, "forever_800", "Save 50%", null));
        reviews.add(new Review("en", "Anna", "Ten new words a day without effort.", 5));
        reviews.add(new Review("en", "Tom", "The flashcards finally made the words stick.", 5));
        reviews.add(new Review("ru", "Ольга", "Удобно учить слова каждый день.", 5));
        reviews.add(new Review("cs", "Petr", "Konečně si slovíčka pamatuju.", 4));
    }

    /**
     * The plans, as ServerPremiumPlan reads them. A discounted plan shows its full price struck
     * through only when the app says discounts are available.
     */
    synchronized Reply plans(boolean discountsAvailable) {
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> result = new ArrayList<>();
        for (Plan plan : plans) {
            boolean discounted = discountsAvailable && plan.strikethroughPriceMicros > 0;
            result.add(Reply.object(
                    "id", plan.id,
                    "product_id", plan.productId,
                    "product_id_strikethrough", discounted ? plan.strikethroughProductId : null,
                    "currency_code", plan.currencyCode,
                    "total_price_micros", String.valueOf(plan.priceMicros),
                    "total_price_strikethrough_micros", discounted ? String.valueOf(plan.strikethroughPriceMicros) : null,
                    "discount_description", discounted ? plan.discountDescription : null,
                    "ts_discount_until", discounted ? now + DISCOUNT_LENGTH_SECONDS : null,
                    "discount_push_message", discounted ? plan.discountDescription + " on premium" : null,
                    "free_trial_days", plan.freeTrialDays));
        }
        return Reply.ok(Reply.object("plans", result));
    }

    /** The reviews in the user's language, else the English ones. */
    synchronized Reply reviews(String nativeLang) {
        String lang = Languages.twoLetter(nativeLang);
        List<Map<String, Object>> result = new ArrayList<>();
        for (String wanted : new String[] {lang, "en"}) {
            for (Review review : reviews) {
                if (review.lang.equals(wanted)) {
                    result.add(Reply.object("author", review.author, "text", review.text, "rating", review.rating));
                }
            }
            if (!result.isEmpty()) {
                break;
            }
        }
        return Reply.ok(Reply.object("reviews", result));
    }

    /** {"success": true, "verified": ...}, without the envelope, as GooglePlayService reads it. */
    synchronized Reply verify(String packageName, String productId, String token) {
        if (packageName == null || productId == null || token == null) {
            return Reply.json(400, Reply.object("success", false, "verified", false));
        }
        boolean verified = false;
        for (Purchase purchase : PlayStoreStandIn.getOwned()) {
            verified |= purchase.getPackageName().equals(packageName) && purchase.getProducts().contains(productId)
                    && purchase.getPurchaseToken().equals(token);
        }
        return Reply.json(200, Reply.object("success", true, "verified", verified));
    }
}
