package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.resources.ColorRes;
import app.resources.StyleIds;

public class DialogUtils {
    private static final int accentColor = ColorRes.accent;

    public static void showPositiveDialog(String title, String text, String text2, final DialogInterface.OnClickListener clickListener, Context context) {
        showDialog(title, text, text2, null, null, clickListener, null, null, null, context);
    }

    public static void showDismissableDialog(String title, String text, String text2, final DialogInterface.OnClickListener clickListener, DialogInterface.OnDismissListener dismissListener, Context context) {
        showDialog(title, text, text2, null, null, clickListener, null, null, dismissListener, context);
    }

    public static void showTwoButtonDialog(String title, String text, String text2, String text3, final DialogInterface.OnClickListener clickListener, final DialogInterface.OnClickListener clickListener2, Context context) {
        showDialog(title, text, text2, text3, null, clickListener, clickListener2, null, null, context);
    }

    public static void showDialog(String title, String text, String text2, String text3, String text4, final DialogInterface.OnClickListener clickListener, final DialogInterface.OnClickListener clickListener2, final DialogInterface.OnClickListener clickListener3, DialogInterface.OnDismissListener dismissListener, Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, StyleIds.RegularDialog);
        if (title != null) {
            dialogBuilder.setTitle(title);
        }
        dialogBuilder.setMessage(text);
        if (text2 != null) {
            dialogBuilder.setPositiveButton(text2, clickListener);
        }
        if (text3 != null) {
            dialogBuilder.setNegativeButton(text3, clickListener2);
        }
        if (text4 != null) {
            dialogBuilder.setNeutralButton(text4, clickListener3);
        }
        if (dismissListener != null) {
            dialogBuilder.setOnDismissListener(dismissListener);
        }
        AlertDialog dialog = dialogBuilder.show();
        if (text2 != null) {
            dialog.getButton(-1).setTextColor(context.getResources().getColor(accentColor));
        }
        if (text3 != null) {
            dialog.getButton(-2).setTextColor(context.getResources().getColor(accentColor));
        }
        if (text4 != null) {
            dialog.getButton(-3).setTextColor(context.getResources().getColor(accentColor));
        }
    }
}
