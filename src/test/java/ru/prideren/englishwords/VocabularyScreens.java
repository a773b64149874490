package ru.prideren.englishwords;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.widget.EpicTextField;

/**
 * What the vocabulary tests share: opening the next screen an activity started, finding a list
 * row by its text, typing into a field and reading the last toast.
 */
public final class VocabularyScreens {

    private VocabularyScreens() {
    }

    /** The main screen, with the vocabulary tab's categories loaded. */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView vocabulary = main.findViewById(R.id.categories_list);
        TestApp.idleUntil(() -> vocabulary.getChildCount() > 1);
        return main;
    }

    /** The screen the activity started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for a row of the list showing the text, scrolling down to it, and returns it. */
    public static View row(Activity activity, int listId, String text) {
        View[] found = new View[1];
        TestApp.idleUntil(() -> activity.findViewById(listId) != null
                && (found[0] = rowWithText(activity.findViewById(listId), text)) != null);
        return found[0];
    }

    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        // At the end the search starts over from the top, as the list may have been filled meanwhile.
        if (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
        } else {
            list.scrollToPosition(0);
        }
        return null;
    }

    public static void type(Activity activity, int fieldId, String text) {
        TestApp.idleUntil(() -> activity.findViewById(fieldId) != null);
        activity.<EpicTextField>findViewById(fieldId).getTextField().setText(text);
    }

    public static String text(Activity activity, int fieldId) {
        return activity.<EpicTextField>findViewById(fieldId).getTextField().getText().toString();
    }

    public static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
