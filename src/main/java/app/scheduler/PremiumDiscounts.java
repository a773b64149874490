package app.scheduler;

import java.util.List;

/**
 * The products offered at a discount, in display order, and the product id to mark as the best
 * value (null for none).
 */
public class PremiumDiscounts {
    private final List<Discount> discounts;
    private final String bestValue;

    public PremiumDiscounts(List<Discount> discounts, String bestValue) {
        this.discounts = discounts;
        this.bestValue = bestValue;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public String getBestValue() {
        return bestValue;
    }

    /**
     * A product, the product whose price it is shown struck through against (null for none), and
     * the text that describes the discount (null for none).
     */
    public static class Discount {
        private final ProductId productId;
        private final ProductId fullPriceProductId;
        private final String description;

        public Discount(ProductId productId, ProductId fullPriceProductId, String description) {
            this.productId = productId;
            this.fullPriceProductId = fullPriceProductId;
            this.description = description;
        }

        public ProductId getProductId() {
            return productId;
        }

        /**
         * Null when the product is not discounted.
         */
        public ProductId getFullPriceProductId() {
            return fullPriceProductId;
        }

        /**
         * Null when there is none.
         */
        public String getDescription() {
            return description;
        }
    }
}
