/*
 * A small counter badge that starts transparent at half scale. It grows to full size and opacity
 * when setNumber gets a nonzero number, and shrinks back when it gets zero.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.resources.IdResources;
import app.resources.LayoutResources;

public class BadgeView extends FrameLayout {

    private final TextView textView;
    private boolean visible = false;

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, LayoutResources.view_badge, this);

        this.setAlpha(0f);
        this.setScaleX(0.5f);
        this.setScaleY(0.5f);

        textView = findViewById(IdResources.badge_text);
    }

    private void setVisibleAnimated(boolean visible){
        if (this.visible == visible){
            return;
        }
        this.visible = visible;
        animate()
                .alpha(this.visible?1f:0f)
                .setDuration(180)
                .scaleX(this.visible?1f:0.5f)
                .scaleY(this.visible?1f:0.5f);
    }

    /**
     * Zero leaves the old text in place, so the badge fades out still showing the last number.
     * setVisibleAnimated ignores calls that don't change visibility.
     */
    public void setNumber(long number){
        if (number != 0) {
            textView.setText(String.valueOf(number));
        }
        setVisibleAnimated(number != 0);
    }
}
