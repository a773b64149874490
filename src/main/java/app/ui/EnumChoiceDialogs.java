/*
 * Builds label/value choice lists for enum settings and opens a SelectionDialog for them.
 * populateFromResources reads labels from a string-array resource, and populateChoices takes the
 * enum's constants from the selected value. fillChoices pairs the labels and constants by position
 * and returns the selected index. The show methods then pass only the label strings, that index
 * and layout options to SelectionDialog.create, which is added to the activity's fragment manager
 * under the given tag.
 */
package app.ui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import ru.prideren.englishwords.settings.SelectionDialog;

public class EnumChoiceDialogs {

    public static <T extends Enum<T>> int populateFromResources(Context context,
                                                          List<Choice<T>> list,
                                                          Enum<T> selected,
                                                          int resourcesId) {
        String[] labels = context.getResources().getStringArray(resourcesId);
        return populateChoices(list, selected, labels);
    }

    public static <T extends Enum<T>> int populateChoices(List<Choice<T>> list,
                                                         Enum<T> selected,
                                                         String[] labels) {
        // getDeclaringClass gives the enum type even for constants with bodies; constants come in
        // declaration order, and selected must not be null.
        T[] enumConstants = selected.getDeclaringClass().getEnumConstants();
        return fillChoices(list, selected, labels, enumConstants);
    }

    public static <T extends Enum<T>> int fillChoices(List<Choice<T>> list,
                                                         Enum<T> selected,
                                                         String[] labels,
                                                         T[] values) {
        // The caller's list is cleared and refilled so its order matches values. labels needs at
        // least values.length entries, or labels[i] throws.
        list.clear();
        // If selected is not among values, 0 is returned. Example: values {A, B, C} with selected
        // B gives index 1.
        int init = 0;
        for (int i = 0; i < values.length; i++) {
            list.add(new Choice<>(labels[i], values[i]));

            if (values[i] == selected) {
                init = i;
            }
        }
        return init;
    }

    public static <T> void showSimpleChoiceDialog(FragmentActivity activity, int titleRes,
                                                  List<Choice<T>> choices, int selected, String tag) {
        // Defaults to an empty icon list, no separated last item and no subtitle.
        showChoiceDialog(activity, titleRes, choices, new ArrayList<>(), false, selected, null, tag);
    }

    public static <T> void showChoiceDialog(FragmentActivity activity, int titleRes,
                                            List<Choice<T>> choices,
                                            List<Integer> icons,
                                            boolean separateLastItem,
                                            int selected,
                                            String subtitle,
                                            String tag) {
        // Choice values never reach the dialog; they stay in the caller's list in the same order
        // as these labels.
        List<String> labels = new ArrayList<>(choices.size());
        for (Choice c : choices) {
            labels.add(c.getLabel());
        }

        // Every call through here passes separateFirstItem as true; only direct callers of
        // showChoiceFragment can turn it off.
        showChoiceFragment(activity.getSupportFragmentManager(), titleRes, labels,
                icons, separateLastItem, selected, subtitle, true, tag);
    }

    public static void showChoiceFragment(FragmentManager fragmentManager,
                                           int titleRes,
                                           List<String> labels,
                                           List<Integer> icons,
                                           boolean separateLastItem,
                                           Integer selected,
                                           String subtitle,
                                           boolean separateFirstItem,
                                           String tag) {
        // commit schedules the transaction, so the dialog is added on a later pass of the main
        // thread, not before this method returns.
        fragmentManager
                .beginTransaction()
                .add(SelectionDialog.create(titleRes, labels, icons, selected, separateLastItem, subtitle,
                        separateFirstItem), tag)
                .commit();
    }

    /**
     * Pairs a display label with its value; both fields are set once in the constructor.
     */
    public static class Choice<T> {
        private final String label;
        private final T value;

        public Choice(String label, T value) {
            this.label = label;
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
