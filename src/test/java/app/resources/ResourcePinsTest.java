/*
 * Checks that a plural string and a layout attribute resolve through the app's resource id
 * classes. The plural is read with a quantity of 3. The word card is inflated under the app theme,
 * and the arrow icon's position inside each swipe button shows which direction attribute took
 * effect.
 */
package app.resources;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prideren.englishwords.R;

@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest {

    @Test
    public void pinnedPluralAndAttrReadBackThroughTheAppsCode() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("3 new words", context.getResources().getQuantityString(StringIds.achieved_goal_new_words, 3, 3));

        // The card's swipe buttons set sb_direction in the layout; SwipeButton picks its layout by it.
        View card = LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppTheme))
                .inflate(R.layout.view_word_card, null);
        ViewGroup left = (ViewGroup) ((ViewGroup) card.findViewById(IdResources.word_swipe_left_text)).getChildAt(0);
        ViewGroup right = (ViewGroup) ((ViewGroup) card.findViewById(IdResources.word_swipe_right_text)).getChildAt(0);
        assertEquals(IdResources.arrow_icon, left.getChildAt(0).getId());
        // The arrow is the first child on the left button and the last child on the right one; a
        // swapped direction would fail one of these checks.
        assertEquals(IdResources.arrow_icon, right.getChildAt(right.getChildCount() - 1).getId());
    }
}
