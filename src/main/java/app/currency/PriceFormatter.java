/*
 * Turns prices given as micro-unit strings into display text. The string is parsed, divided by one
 * million and optionally split per unit, then formatted with the default locale's number format at
 * up to two decimals, with a currency symbol chosen by code. roundToBucket, which works on its
 * own, snaps a percentage to a display step.
 */
package app.currency;

import java.text.NumberFormat;

public class PriceFormatter {
  public static String formatPerUnit(String priceMicros, String currencyCode, int unitCount) {
    // Micros are millionths of the currency unit, so "12990000" becomes 12.99; a null or
    // non-numeric string throws from parseDouble.
    double price = Double.parseDouble(priceMicros) / 1_000_000;
    if (unitCount == 1) {
      return formatCurrency(price, currencyCode);
    } else {
      // Splits the price evenly: 12.99 over 3 units is 4.33 once the formatter rounds to two
      // decimals.
      return formatCurrency(price / unitCount, currencyCode);
    }
  }

  private static String formatCurrency(double amount, String currencyCode) {
    // getInstance follows the default locale, so grouping and decimal separators change with the
    // device; only the number of fraction digits is fixed here.
    NumberFormat numberFormat = NumberFormat.getInstance();
    numberFormat.setMaximumFractionDigits(2);
    // CAD, USD and GBP put the symbol before the number with no space; EUR, RUB, RUR, UAH and TRY
    // put it after a non-breaking space.
    switch (currencyCode) {
      case "CAD":
      case "USD": {
        return "$" + numberFormat.format(amount);
      }
      case "EUR": {
        return numberFormat.format(amount) + "\u00A0\u20AC";
      }
      case "GBP": {
        return "\u00A3" + numberFormat.format(amount);
      }
      case "RUB":
      case "RUR": {
        return numberFormat.format(amount) + "\u00A0\u20BD";
      }
      case "UAH": {
        return numberFormat.format(amount) + "\u00A0\u20B4";
      }
      case "TRY": {
        return numberFormat.format(amount) + "\u00A0\u20BA";
      }
    }
    // An unlisted code is shown as the code itself, a non-breaking space and the number; a null
    // code throws at the switch.
    return currencyCode + "\u00A0" + numberFormat.format(amount);
  }


  public static String formatMicros(String priceMicros, String currencyCode) {
    double price = Double.parseDouble(priceMicros) / 1_000_000;
    return formatCurrency(price, currencyCode);
  }

  // Rounds a percentage to the nearest displayed step, capped at 100
  public static int roundToBucket(int percent) {
    int roundedPercentage = 0;
    // Most steps are multiples of 5 covering the two values on each side, so 8 to 12 gives 10;
    // negatives give 0, 28 to 30 give 30 and 31 to 34 give 33.
    if (percent < 3) {
      roundedPercentage = 0;
    } else if (percent <= 7) {
      roundedPercentage = 5;
    } else if (percent <= 12) {
      roundedPercentage = 10;
    } else if (percent <= 17) {
      roundedPercentage = 15;
    } else if (percent <= 22) {
      roundedPercentage = 20;
    } else if (percent <= 27) {
      roundedPercentage = 25;
    } else if (percent < 31) {
      roundedPercentage = 30;
    } else if (percent <= 34) {
      roundedPercentage = 33;
    } else if (percent <= 37) {
      roundedPercentage = 35;
    } else if (percent <= 42) {
      roundedPercentage = 40;
    } else if (percent <= 47) {
      roundedPercentage = 45;
    } else if (percent <= 52) {
      roundedPercentage = 50;
    } else if (percent <= 57) {
      roundedPercentage = 55;
    } else if (percent <= 62) {
      roundedPercentage = 60;
    } else if (percent <= 67) {
      roundedPercentage = 65;
    } else if (percent <= 72) {
      roundedPercentage = 70;
    } else if (percent <= 77) {
      roundedPercentage = 75;
    } else if (percent <= 82) {
      roundedPercentage = 80;
    } else if (percent <= 87) {
      roundedPercentage = 85;
    } else if (percent <= 92) {
      roundedPercentage = 90;
    } else {
      // Above 92 the value passes through unchanged, so 95 stays 95, and only values over 100 are
      // cut down to 100.
      roundedPercentage = Math.min(percent, 100);
    }
    return roundedPercentage;
  }
}
