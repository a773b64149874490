/*
 * Loads the Roboto Regular and Light typefaces from the app's assets once, at construction, and
 * applies them to TextViews on request, so every call reuses the same two Typeface objects.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontHelper {
    private Typeface regularTypeface;
    private Typeface lightTypeface;

    public FontHelper(Context context) {
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
    }

    public void applyRegular(TextView textView) {
        textView.setTypeface(regularTypeface);
    }

    public void applyLight(TextView textView) {
        textView.setTypeface(lightTypeface);
    }
}
