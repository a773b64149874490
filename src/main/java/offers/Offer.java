package offers;

import app.scheduler.ProductId;

/**
 * A product on offer in the store with its price, and the full price it is discounted from (null
 * when it is not discounted). Prices are in micro-units, as text.
 */
public class Offer {
    private final ProductId productId;
    private final String priceMicros;
    private final String oldPriceMicros;

    public Offer(ProductId productId, String priceMicros, String oldPriceMicros) {
        this.productId = productId;
        this.priceMicros = priceMicros;
        this.oldPriceMicros = oldPriceMicros;
    }

    public String getPriceMicros() {
        return priceMicros;
    }

    public String getOldPriceMicros() {
        return oldPriceMicros;
    }
}
