/*
 * Forwards every value change from a Material Slider to the static SliderView.onSliderValueChange,
 * passing along the SliderView this listener was built for.
 */
package ru.prideren.englishwords.widget;

public final class SliderChangeListener implements com.google.android.material.slider.Slider.OnChangeListener {
    public final SliderView sliderView;

    public SliderChangeListener(SliderView sliderView) {
        this.sliderView = sliderView;
    }

    @Override
    public final void onValueChange(com.google.android.material.slider.Slider slider, float value, boolean fromUser) {
        SliderView.onSliderValueChange(sliderView, slider, value, fromUser);
    }
}
