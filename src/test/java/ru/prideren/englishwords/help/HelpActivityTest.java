/*
 * A Robolectric test that the help screen has four entries and that each one opens a view intent
 * for its page on the site, under the system language's path.
 */
package ru.prideren.englishwords.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.TestApp;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestApp.backend();
    }

    @Test
    public void eachEntryOpensItsPageOnTheSite() {
        Activity help = Robolectric.buildActivity(HelpActivity.class, HelpActivity.newIntent(TestApp.app())).setup().get();
        ViewGroup entries = help.findViewById(R.id.help_entries);
        // The order matters: the entry at each index must open the page at the same index.
        String[] pages = {"/faq", "/support", "/terms", "/privacy"};
        assertEquals(pages.length, entries.getChildCount());

        for (int i = 0; i < pages.length; i++) {
            entries.getChildAt(i).performClick();
            // Reading the next started activity takes it off the queue, so each turn of the loop
            // sees the intent from its own click.
            Intent page = shadowOf(help).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // The system locale's language (English here) comes first in the path.
            assertTrue(page.getDataString(), page.getDataString().startsWith("https://vocab-site.example/en/"));
            assertTrue(page.getDataString(), page.getDataString().endsWith(pages[i]));
        }
    }
}
