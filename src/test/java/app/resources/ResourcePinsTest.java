package app.resources;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prideren.englishwords.R;

@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest {

    @Test
    public void pinnedPluralAndAttrReadBackThroughTheHolders() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("3 new words", context.getResources().getQuantityString(StringIds.achieved_goal_new_words, 3, 3));

        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.sb_direction, "right").build();
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.SwipeButton, 0, 0);
        assertEquals(1, a.getInt(AttrIds.SwipeButton_sb_direction, 0));
        a.recycle();
    }
}
