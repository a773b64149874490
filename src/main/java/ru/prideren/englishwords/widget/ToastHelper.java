/*
 * Shows a toast whose view is inflated from the app's own toast layout and carries the text of a
 * string resource. Any exception while building or showing it is caught, and the method returns
 * false instead of throwing, so callers learn whether the toast was shown.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import app.resources.IdResources;
import app.resources.LayoutResources;

public class ToastHelper {

    private static boolean showToast(@StringRes int stringRes, int time, Context context) {
        try {
            Toast toast = new Toast(context);
            toast.setDuration(time);
            // Inflated with no parent because the toast owns the view.
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(LayoutResources.view_toast, null);
            ((TextView) v.findViewById(IdResources.toast_text)).setText(stringRes);
            toast.setView(v);
            toast.show();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean showShortToast(@StringRes int stringRes, Context context) {
        // Uses the platform's short toast duration.
        return showToast(stringRes, Toast.LENGTH_SHORT, context);
    }
}
