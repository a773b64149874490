/*
 * Immutable product price record. The price stays a micro-unit string, and getFormattedPrice and
 * getPrice each convert it on every call by dividing by one million.
 */
package app.currency;

import android.text.TextUtils;

import app.billing.PriceType;

public class PriceInfo {
  private final String id;
  private final String title;
  private final String subtitle;
  private final String priceMicros;
  private final String currency;
  private final PriceType type;

  public PriceInfo(String id, String title, String subtitle, String priceMicros,
                   String currency, PriceType type) {
    this.id = id;
    this.title = title;
    this.subtitle = subtitle;
    this.priceMicros = priceMicros;
    this.currency = currency;
    this.type = type;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public PriceType getType() {
    return type;
  }

  public String getId() {
    return id;
  }

  public String getFormattedPrice() {
    return PriceFormatter.formatMicros(priceMicros, currency);
  }

  public String getPriceMicros() {
    return priceMicros;
  }

  public String getCurrency() {
    return currency;
  }

  public double getPrice() {
    // "4990000" gives 4.99; a null or non-numeric string throws from parseDouble.
    return Double.parseDouble(priceMicros) / 1_000_000;
  }

  public String getTitleWithoutSuffix() {
    // Strips a whitespace-led parenthesised suffix at the end, so "Pro (Yearly)" becomes "Pro";
    // the match starts at the leftmost such space-and-parenthesis.
    return title.replaceAll("\\s+\\(.+\\)$", "");
  }

  public boolean isValid() {
    // Subtitle and type are not checked; TextUtils.isEmpty treats null and an empty string alike.
    return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(title)
        && !TextUtils.isEmpty(priceMicros) && !TextUtils.isEmpty(currency);
  }
}
