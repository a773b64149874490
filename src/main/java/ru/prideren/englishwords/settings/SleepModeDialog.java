/*
 * Bottom sheet for editing sleep mode: an on/off switch plus start and end times. At attach time
 * it picks a host, preferring the parent fragment over the context. The host's SleepModeSettings
 * fills the switch and both time fields. Picking a time writes HH:mm text into the matching
 * SelectionView. Confirm builds new SleepModeSettings from the switch state and the two displayed
 * texts and passes them to the host; Cancel discards everything. The time fields are enabled only
 * while the switch is checked.
 */
package ru.prideren.englishwords.settings;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.Locale;

import app.notifications.SleepModeSettings;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.sheet.BaseSheetDialogFragment;
import ru.prideren.englishwords.widget.TwinActionButtonsView;

public class SleepModeDialog extends BaseSheetDialogFragment {

	private SleepModeHost host;

	private SwitchMaterial sleepSwitch;
	private SelectionView startView;
	private SelectionView endView;

	/**
	 * Sets the peek height to the content's full measured height. It does nothing until the view
	 * has a parent and a non-zero measured height, which is why the caller posts it.
	 */
	private static void adjustPeekHeight(View content) {
		final View sheet = (View) (content.getParent());
		int contentHeight = content.getMeasuredHeight();
		if (sheet == null || contentHeight == 0) {
			return;
		}
		BottomSheetBehavior.from(sheet).setPeekHeight(contentHeight);
	}

	@Override
	protected boolean isExpandedByDefault() {
		return true;
	}

	@Override
	public void onBottomInsetChanged(int bottomInset) {
		// The bottom inset becomes bottom padding on the content, keeping the buttons above the
		// navigation bar.
		if(getView() != null) {
			getView().setPadding(0, 0, 0, bottomInset);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The parent fragment is checked before the context. If neither implements SleepModeHost,
		// host stays unset, and onViewCreated reads from it.
		if(getParentFragment() instanceof SleepModeHost) {
			host = (SleepModeHost) getParentFragment();
		} else if(context instanceof SleepModeHost){
			host = (SleepModeHost) context;
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.dialog_notifications_sleep_mode, container,
				false
		);
	}

	@Override
	public void onViewCreated(@NonNull View view,
	                          @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Posted so the measurement happens after the first layout pass.
		view.post(() -> adjustPeekHeight(view));

		sleepSwitch = view.findViewById(IdResources.settings_notifications_sleep_mode);

		startView = view.findViewById(
				IdResources.settings_notifications_sleep_mode_start_wrapper
		);
		startView.setTitle(StringResources.settings_notifications_sleep_mode_start);
		endView = view.findViewById(IdResources.settings_notifications_sleep_mode_end_wrapper);
		endView.setTitle(StringResources.settings_notifications_sleep_mode_end);

		SleepModeSettings settings = host.getSettings();
		// A click listener is used rather than a checked-change listener. Because of that, the
		// setChecked call below does not trigger it, and the fields are synced explicitly
		// afterwards.
		sleepSwitch.setOnClickListener(this::onSwitchToggled);
		sleepSwitch.setChecked(settings.isEnabled());
		startView.setValue(settings.getStartTime());
		endView.setValue(settings.getEndTime());
		// Needed here because setChecked above does not run onSwitchToggled.
		updateSleepFieldsEnabled();

		// Each picker is built once, with the stored hour and minute, in 24-hour mode. Every later
		// tap reuses the same dialog object.
		TimePickerDialog startDialog = new TimePickerDialog(
				getContext(),
				this::onStartTimeSet,
				settings.getStartHour(),
				settings.getStartMinute(),
				true
		);
		// The listener stays attached while the field is disabled. A disabled view does not
		// perform clicks on touch, though, so the picker opens only when sleep mode is switched
		// on.
		startView.setOnClickListener(v -> showStartTimePicker(startDialog, v));

		TimePickerDialog endDialog = new TimePickerDialog(
				getContext(),
				this::onEndTimeSet,
				settings.getEndHour(),
				settings.getEndMinute(),
				true
		);
		endView.setOnClickListener(v -> showEndTimePicker(endDialog, v));

		TwinActionButtonsView btns = view.findViewById(
				IdResources.settings_notifications_sleep_mode_buttons
		);
		btns.setPrimaryButtonClickListener(this::onConfirm);
		btns.setSecondaryButtonClickListener(this::onCancel);
	}

	private static void showStartTimePicker(TimePickerDialog dialog, View v) {
		// Clears the dim flag from the picker's window once it is shown, so the sheet underneath
		// is not darkened further.
		dialog.setOnShowListener(d -> clearStartDialogDim(dialog, d));
		dialog.show();
	}

	private static void clearStartDialogDim(TimePickerDialog dialog, DialogInterface d) {
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	private void onStartTimeSet(TimePicker v, int hour, int minute) {
		// Pads both parts to two digits, so 7 and 5 become 07:05. Locale.ENGLISH keeps the digits
		// ASCII in every locale.
		startView.setValue(String.format(Locale.ENGLISH, "%02d:%02d", hour, minute));
	}

	private static void showEndTimePicker(TimePickerDialog dialog, View v) {
		dialog.setOnShowListener(d -> clearEndDialogDim(dialog, d));
		dialog.show();
	}

	private static void clearEndDialogDim(TimePickerDialog dialog, DialogInterface d) {
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	private void onEndTimeSet(TimePicker v, int hour, int minute) {
		endView.setValue(String.format(Locale.ENGLISH, "%02d:%02d", hour, minute));
	}

	private void onConfirm(View v) {
		// The times are taken from the displayed texts. If no picker was used, they are the
		// settings' original start and end strings, unchanged.
		SleepModeSettings settings = new SleepModeSettings(
				sleepSwitch.isChecked(),
				startView.getValue(),
				endView.getValue()
		);
		// Nothing reaches the host before this point. Picker changes only alter the displayed
		// texts until Confirm is pressed.
		host.saveSettings(settings);
		dismissAllowingStateLoss();
	}

	private void onCancel(View v) {
		dismissAllowingStateLoss();
	}

	private void onSwitchToggled(View v) {
		updateSleepFieldsEnabled();
	}

	private void updateSleepFieldsEnabled() {
		// Both time fields follow the switch, so they are greyed out and cannot be tapped while
		// sleep mode is off.
		boolean enable = sleepSwitch.isChecked();
		startView.setEnabled(enable);
		endView.setEnabled(enable);
	}

	/**
	 * Supplies the initial settings when the view is created, and receives the new settings only
	 * when Confirm is pressed.
	 */
	public interface SleepModeHost {
		SleepModeSettings getSettings();

		void saveSettings(SleepModeSettings settings);
	}

}
