package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

import java.text.DecimalFormat;

import ru.prideren.englishwords.R;

/**
 * A Material slider with its current value written beside it; the text follows the slider as it
 * moves.
 */
public class SliderView extends LinearLayout {
    private final TextView valueView;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_slider, this);
        Slider slider = findViewById(R.id.slider_view_slider);
        valueView = findViewById(R.id.slider_view_value);
        slider.addOnChangeListener(new SliderChangeListener(this));
        showValue(slider.getValue());
    }

    static void onSliderValueChange(SliderView sliderView, Slider slider, float value, boolean fromUser) {
        sliderView.showValue(value);
    }

    /**
     * Up to two decimals, without trailing zeros: 1.25 gives "1.25" and 2.0 gives "2".
     */
    private void showValue(float value) {
        valueView.setText(new DecimalFormat("0.##").format(value));
    }
}
