package offers;

/**
 * The store's price of a product on offer, and the full price it is discounted from (null when it
 * is not discounted). Prices are in micro-units, as text.
 */
public class Offer {
    private final String priceMicros;
    private final String oldPriceMicros;

    public Offer(String priceMicros, String oldPriceMicros) {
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
