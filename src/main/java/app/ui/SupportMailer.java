/*
 * Opens a chooser for an email to the support address from string resources, with the app name as
 * the subject; ACTION_SENDTO with a mailto URI matches only email apps.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.resources.StringResources;

public class SupportMailer {

    public static void sendSupportEmail(Context context) {
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setData(Uri.parse("mailto:" + context.getResources().getString(StringResources.support_email)));
        email.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(StringResources.app_name));
        context.startActivity(Intent.createChooser(email, context.getResources().getString(StringResources.rate_choose_action)));
    }
}
