/*
 * Drives the premium purchase screen against the test backend and PlayStoreStandIn. It checks the
 * listed prices and per-month figures, that a purchase completes only while the store reports
 * payment, and that the server-discount notification opens the offer. Premium status is read back
 * through PurchasePreferences after each purchase attempt.
 */
package ru.prideren.englishwords.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

import com.android.billingclient.api.PlayStoreStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.prideren.data.preferences.PurchasePreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.englishwords.TestApp;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.main.MainActivityBase;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // One backend serves every test in the class.
        TestApp.backend();
    }

    @After
    public void resetStore() {
        // Resetting the store after each test keeps the paid flag from carrying over into later
        // tests.
        PlayStoreStandIn.reset();
    }

    @Test
    public void listsPricedProductsAndBuysOnlyWhenTheStoreIsPaid() {
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class,
                ProductActivity.createIntent(TestApp.app(), false)).setup().get();
        RecyclerView list = activity.findViewById(IdResources.product_recycler);
        // The test waits until all three product rows are laid out before reading them.
        TestApp.idleUntil(() -> list.getChildCount() == 3);
        assertRow(list.getChildAt(0), "1 month", "$2.99", "$2.99 a month");
        // The monthly figure is the price divided by the months: 6.99 / 3 ≈ 2.33. The one-month
        // row repeats its price, and the forever row has no monthly figure.
        assertRow(list.getChildAt(1), "3 months", "$6.99", "$2.33 a month");
        assertRow(list.getChildAt(2), "Forever", "$39.99", null);

        // The store answers unpaid: the purchase ends cancelled and the app stays free.
        View buy = activity.findViewById(IdResources.button_continue);
        buy.performClick();
        // The button is disabled while a purchase runs. Its re-enabling marks the cancelled
        // purchase's end.
        assertFalse(buy.isEnabled());
        TestApp.idleUntil(buy::isEnabled);
        assertFalse(isPremium());

        PlayStoreStandIn.setPaid(true);
        buy.performClick();
        TextView thanks = activity.findViewById(IdResources.product_thanks);
        TestApp.idleUntil(() -> thanks.getVisibility() == View.VISIBLE);
        assertEquals("Your subscription is active. Thank you!", thanks.getText().toString());
        assertTrue(isPremium());
        // After a paid purchase the button stays disabled.
        assertFalse(buy.isEnabled());
    }

    @Test
    public void theServerDiscountNotificationOpensThePremiumOffer() {
        // The intent carries the SERVER_DISCOUNT mode, and the main screen forwards straight to
        // ProductActivity on start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.notificationIntent(
                TestApp.app(), MainActivityBase.NotificationMode.SERVER_DISCOUNT)).setup().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void assertRow(View row, String title, String price, String monthlyPrice) {
        assertEquals(title, text(row, IdResources.premium_product_title));
        assertEquals(price, text(row, IdResources.premium_product_price));
        TextView monthly = row.findViewById(IdResources.premium_product_price_monthly);
        // The monthly line must be visible exactly when an expected value is given. Its text is
        // compared only in that case.
        assertEquals(monthlyPrice != null, monthly.getVisibility() == View.VISIBLE);
        if (monthlyPrice != null) {
            assertEquals(monthlyPrice, monthly.getText().toString());
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean isPremium() {
        // A new PurchasePreferences is built on each call, so the state is read afresh from the
        // app's settings.
        return new PurchasePreferences(new SettingsPreferences(TestApp.app())).hasAnyPremium();
    }
}
