/*
 * Checks how store prices are formatted. Products fetched through BillingProductRepository come
 * back in the requested order and show in dollars, and a PriceInfo built directly formats its
 * micro-unit amount by currency. The default locale is pinned to US for the test and restored
 * afterwards, since the formatted strings depend on it.
 */
package app.currency;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.scheduler.ProductId;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.prideren.data.preferences.PurchasePreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.BillingProductRepository;

@RunWith(RobolectricTestRunner.class)
public class PriceInfoTest {

    /**
     * The locale found before the test, put back in tearDown so that later tests see the JVM's
     * default.
     */
    private Locale defaultLocale;

    @Before
    public void setUp() {
        defaultLocale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void storePricesShowWithTheirCurrencyAndUnknownCurrenciesByCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingProductRepository store = new BillingProductRepository(activity, null,
                new PurchasePreferences(new SettingsPreferences(activity)));

        List<PriceInfo> prices = store.getProductPrices(activity,
                Arrays.asList(ProductId.FOREVER_400, ProductId.SUB1_100)).blockingGet();

        assertEquals(2, prices.size());
        assertEquals("forever_400", prices.get(0).getId());
        assertEquals("$39.99", prices.get(0).getFormattedPrice());
        assertEquals("sub1_100", prices.get(1).getId());
        assertEquals("$2.99", prices.get(1).getFormattedPrice());
        // Amounts are in micro-units, so 4500000 is 4.5; the euro sign follows the number after a
        // no-break space.
        assertEquals("4.5\u00A0\u20AC", new PriceInfo("sub3_200", "Premium", "", "4500000", "EUR", null).getFormattedPrice());
        // The CHF code comes before the amount, again after a no-break space, and 12000000 gives
        // 12.
        assertEquals("CHF\u00A012", new PriceInfo("sub3_200", "Premium", "", "12000000", "CHF", null).getFormattedPrice());
    }
}
