package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box with its title beside it. The check listener hears only the new state; setting it
 * to null before setChecked keeps a programmatic change from being reported.
 */
public class EpicCheckBox extends AppCompatCheckBox {

    public interface CheckListener {
        void onCheckChanged(boolean checked);
    }

    public EpicCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(@StringRes int title) {
        setText(title);
    }

    public void setCheckListener(@Nullable CheckListener listener) {
        if (listener == null) {
            setOnCheckedChangeListener(null);
        } else {
            setOnCheckedChangeListener((button, checked) -> listener.onCheckChanged(checked));
        }
    }
}
