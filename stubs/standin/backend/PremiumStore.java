// Not a library class: the premium side of the backend stand-in, in memory. Plans and reviews come
// from a small config; purchases are verified only when a test has registered them
// (registerPurchase), so the app stays unpaid otherwise; a payment is created but never paid.
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class PremiumStore {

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
    private final Set<String> registeredPurchases = new HashSet<>();
    private final List<Map<String, Object>> payments = new ArrayList<>();
    private final byte[] jwtKey = new byte[32];

    PremiumStore() {
        new SecureRandom().nextBytes(jwtKey);
        plans.add(new Plan(1, "sub1_100", "USD", 2_990_000L, 0, null, null, 7));
        plans.add(new Plan(2, "sub3_200", "USD", 6_990_000L, 0, null, null, 7));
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
                    "free_trial_days", plan.freeTrialDays,
                    "jwt", planJwt(plan.id)));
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
        boolean verified = registeredPurchases.contains(purchaseKey(packageName, productId, token));
        return Reply.json(200, Reply.object("success", true, "verified", verified));
    }

    /** Creates a payment for a plan whose jwt this server issued; nothing ever pays it. */
    synchronized Reply createYooKassaPayment(int planId, String shopId, String paymentToken, String jwt,
                                             String baseUrl) {
        if (jwt == null || !jwt.equals(planJwt(planId))) {
            return Reply.fail("invalid_plan", "Unknown plan");
        }
        if (paymentToken == null || paymentToken.isEmpty()) {
            return Reply.fail("invalid_payment_token", "No payment token");
        }
        String paymentId = "payment-" + (payments.size() + 1);
        Map<String, Object> payment = Reply.object(
                "payment_id", paymentId,
                "plan", planId,
                "shop_id", shopId,
                "status", "pending",
                "confirmation_url", baseUrl + "premium/payments/" + paymentId);
        payments.add(payment);
        return Reply.ok(payment);
    }

    synchronized void registerPurchase(String packageName, String productId, String token) {
        registeredPurchases.add(purchaseKey(packageName, productId, token));
    }

    synchronized List<Map<String, Object>> payments() {
        return new ArrayList<>(payments);
    }

    private static String purchaseKey(String packageName, String productId, String token) {
        return packageName + "\n" + productId + "\n" + token;
    }

    /** A token naming the plan, signed so that a payment can only be made for a plan offered here. */
    private String planJwt(int planId) {
        String payload = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("{\"plan\":" + planId + "}").getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
            byte[] signature = mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
            return "e30." + payload + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(signature);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
