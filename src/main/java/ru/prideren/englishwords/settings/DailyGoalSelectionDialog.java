/*
 * Bottom sheet for choosing a daily goal. At attach time it picks a host: the parent fragment if
 * it implements GoalSelectionHost, otherwise the context. The host's saved goal preselects an
 * option in SelectGoalView. Save sends the view's current value back to the host and dismisses the
 * sheet; Cancel just dismisses. The host has to be present by onViewCreated, which reads from it.
 * Dragging the sheet almost fully down clears the selection.
 */
package ru.prideren.englishwords.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.sheet.BaseSheetDialogFragment;
import ru.prideren.englishwords.widget.TwinActionButtonsView;

public class DailyGoalSelectionDialog extends BaseSheetDialogFragment {

	private GoalSelectionHost host;
	private SelectGoalView goalView;

	/**
	 * Sets the collapsed peek height to the content's full measured height, so the collapsed sheet
	 * shows all of the content. It returns early while the view has no parent or its measured
	 * height is still 0. Both are possible before layout, which is why the caller posts this call.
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
		// The bottom inset becomes bottom padding on the whole content, so the buttons stay clear
		// of the navigation bar.
		View view = getView();
		if(view != null) {
			view.setPadding(0, 0, 0, bottomInset);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The parent fragment is checked before the context. If neither implements
		// GoalSelectionHost, host is left unset.
		if(getParentFragment() instanceof GoalSelectionHost) {
			host = (GoalSelectionHost) getParentFragment();
		} else if(context instanceof GoalSelectionHost){
			host = (GoalSelectionHost) context;
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Dialog d = super.onCreateDialog(savedInstanceState);
		BottomSheetDialog dialog = (BottomSheetDialog) d;
		dialog.getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {

			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
				// slideOffset runs from -1, fully hidden, to 0, collapsed. Below -0.99 the sheet
				// is nearly gone, so dragging it away clears the goal view's selection.
				if(slideOffset < -.99) {
					goalView.clearSelection();
				}
			}
		});
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.dialog_daily_goal_selection, container,
				false
		);
	}

	@Override
	public void onViewCreated(@NonNull View view,
	                          @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Posted so the peek height is computed after the first layout, when getMeasuredHeight is
		// no longer 0.
		view.post(() -> adjustPeekHeight(view));
		TwinActionButtonsView btns = view.findViewById(IdResources.daily_goal_selection_buttons);
		btns.setPrimaryButtonClickListener(this::onSaveClicked);
		btns.setSecondaryButtonClickListener(this::onCancelClicked);
		goalView = view.findViewById(IdResources.daily_goal_selection_view);
		// Reads from host, so onAttach must already have found one. A null saved goal shows the
		// not-set hint.
		goalView.setCurrentGoalValue(host.getSavedGoal());
	}

	private void onSaveClicked(View v) {
		//save the value first, and then clear the selection
		host.saveGoal(goalView.getCurrentValue());
		goalView.clearSelection();
		// Dismisses even when the fragment state has already been saved, just as Cancel does.
		dismissAllowingStateLoss();
	}

	private void onCancelClicked(View v) {
		dismissAllowingStateLoss();
	}

	/**
	 * Goal values are boxed Longs. A null value means no goal: SelectGoalView shows the not-set
	 * text for it.
	 */
	public interface GoalSelectionHost {
		void saveGoal(Long value);

		Long getSavedGoal();
	}

}
