/*
 * Builds and shows AlertDialogs in the RegularDialog style. The three short helpers pass nulls for
 * unused parts to showDialog, which adds only the buttons whose text is given and then tints each
 * added button with the accent color.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.resources.ColorRes;
import app.resources.StyleIds;

public class DialogUtils {
    private static final int accentColor = ColorRes.accent;

    public static void showPositiveDialog(String title, String message, String positiveText, final DialogInterface.OnClickListener positiveListener, Context context) {
        showDialog(title, message, positiveText, null, null, positiveListener, null, null, null, context);
    }

    /**
     * Works like showPositiveDialog, but also runs dismissListener whenever the dialog goes away,
     * whether by a button or any other way.
     */
    public static void showDismissableDialog(String title, String message, String positiveText, final DialogInterface.OnClickListener positiveListener, DialogInterface.OnDismissListener dismissListener, Context context) {
        showDialog(title, message, positiveText, null, null, positiveListener, null, null, dismissListener, context);
    }

    public static void showTwoButtonDialog(String title, String message, String positiveText, String negativeText, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener, Context context) {
        showDialog(title, message, positiveText, negativeText, null, positiveListener, negativeListener, null, null, context);
    }

    /**
     * A null title leaves the title out, but the message is set even when it is null. Each
     * listener is attached only if its button's text is non-null, so a listener passed without
     * text is never used.
     */
    public static void showDialog(String title, String message, String positiveText, String negativeText, String neutralText, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener, final DialogInterface.OnClickListener neutralListener, DialogInterface.OnDismissListener dismissListener, Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, StyleIds.RegularDialog);
        if (title != null) {
            dialogBuilder.setTitle(title);
        }
        dialogBuilder.setMessage(message);
        if (positiveText != null) {
            dialogBuilder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialogBuilder.setNegativeButton(negativeText, negativeListener);
        }
        if (neutralText != null) {
            dialogBuilder.setNeutralButton(neutralText, neutralListener);
        }
        if (dismissListener != null) {
            dialogBuilder.setOnDismissListener(dismissListener);
        }
        // The buttons exist only once show() has run, so the tinting must come after it. Indexes
        // -1, -2 and -3 are DialogInterface's positive, negative and neutral buttons, and each is
        // tinted only if its text was given, because getButton returns null for a button that was
        // never added.
        AlertDialog dialog = dialogBuilder.show();
        if (positiveText != null) {
            dialog.getButton(-1).setTextColor(context.getResources().getColor(accentColor));
        }
        if (negativeText != null) {
            dialog.getButton(-2).setTextColor(context.getResources().getColor(accentColor));
        }
        if (neutralText != null) {
            dialog.getButton(-3).setTextColor(context.getResources().getColor(accentColor));
        }
    }
}
