/*
 * Vertical row with a title and a value text, used as a settings field. setEnabled keeps the
 * normal view behaviour and also recolours the texts: primary and accent when enabled, secondary
 * and accentDisabled when disabled. getValue returns whatever text is shown. SleepModeDialog
 * relies on this: it saves the start and end times exactly as they appear here.
 */
package ru.prideren.englishwords.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;

public class SelectionView extends LinearLayout {

	private final TextView titleView;
	private final TextView valueView;

	public SelectionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		inflate(context, LayoutResources.view_selection, this);
		titleView = findViewById(IdResources.selection_title);
		valueView = findViewById(IdResources.selection_value);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitle(@StringRes int title) {
		titleView.setText(title);
	}

	public void setValue(CharSequence value) {
		valueView.setText(value);
	}

	public String getValue() {
		// Returns the displayed text, so a caller gets back the same string it last passed to
		// setValue, as a String.
		return valueView.getText().toString();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Calling super keeps the standard enabled state, so a disabled row does not run its click
		// listener on touch.
		super.setEnabled(enabled);
		titleView.setTextColor(ContextCompat.getColor(getContext(), enabled
				? ColorRes.textPrimary
				: ColorRes.textSecondary
		));
		valueView.setTextColor(ContextCompat.getColor(getContext(), enabled
				? ColorRes.accent
				: ColorRes.accentDisabled
		));
	}
}
