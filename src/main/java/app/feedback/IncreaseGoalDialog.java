/*
 * Bottom sheet that lets the user pick a new daily goal with minus and plus buttons around a
 * numeric text. onViewCreated derives a starting value and a lower bound from the goal info. The
 * clicks adjust the text within those bounds. Confirm parses the text, hands the number to a
 * GoalIncreaseListener found in onAttach, and dismisses the sheet; cancel only dismisses.
 */
package app.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.scheduler.QueueInfo;

import app.sheet.BaseSheetDialogFragment;

import app.ui.ViewUtils;

import ru.prideren.englishwords.widget.TwinActionButtonsView;

import app.resources.IdResources;
import app.resources.LayoutResources;

public class IncreaseGoalDialog extends BaseSheetDialogFragment {

    private GoalIncreaseListener listener;

    public static IncreaseGoalDialog newInstance(QueueInfo dailyLimitInfo) {
        IncreaseGoalDialog fragment = new IncreaseGoalDialog();
        Bundle args = new Bundle();
        args.putSerializable("daily_limit_info", dailyLimitInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public interface GoalIncreaseListener {
        void onGoalConfirmed(QueueInfo dailyLimitInfo, int goalValue);
    }

    /**
     * Sets the sheet's peek height to the content's full measured height so the whole dialog shows
     * at once. It does nothing when there is no parent or the view has not been measured yet
     * (height 0).
     */
    private static void adjustPeekHeight(View view) {
        View parent = (View) view.getParent();
        int height = view.getMeasuredHeight();
        if (parent != null && height != 0) {
            BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(parent);
            behavior.setPeekHeight(height);
        }
    }

    /**
     * Reads the current number back from the text. It stops at minValue, so with a minimum of 16 a
     * shown value of 16 stays 16.
     */
    private static void decrement(TextView goalValue, long minValue, View view) {
        int value = Integer.parseInt(goalValue.getText().toString());
        if (value > minValue) {
            value--;
            goalValue.setText(String.valueOf(value));
        }
    }

    /**
     * Caps the value at 999, keeping it to at most three digits.
     */
    private static void increment(TextView goalValue, View view) {
        int value = Integer.parseInt(goalValue.getText().toString());
        if (value < 999) {
            value++;
            goalValue.setText(String.valueOf(value));
        }
    }

    /**
     * Dismisses even when no listener is attached, so the sheet always closes on confirm.
     */
    private void onConfirm(QueueInfo dailyLimitInfo, TextView goalValue, View view) {
        if (listener != null) {
            int value = Integer.parseInt(goalValue.getText().toString());
            listener.onGoalConfirmed(dailyLimitInfo, value);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Closes without reporting anything to the listener.
     */
    private void onCancel(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onBottomInsetChanged(int inset) {
        View view = getView();
        if (view != null) {
            view.setPadding(0, 0, 0, inset + ViewUtils.dpToPx(16.0F));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checks the parent fragment first, which is how DailyGoalDialog and GoalReachedDialog
        // receive the result.
        if (getParentFragment() instanceof GoalIncreaseListener) {
            listener = (GoalIncreaseListener) getParentFragment();
        } else if (context instanceof GoalIncreaseListener) {
            listener = (GoalIncreaseListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_daily_goal_increase, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posted so it runs after layout, when getMeasuredHeight is no longer 0.
        view.post(() -> adjustPeekHeight(view));

        Bundle args = requireArguments();
        QueueInfo dailyLimitInfo = (QueueInfo) args.getSerializable("daily_limit_info");

        TextView goalValue = view.findViewById(IdResources.edit_goal_value);
        View minusButton = view.findViewById(IdResources.goal_minus_button);
        View plusButton = view.findViewById(IdResources.goal_plus_button);

        // A missing preferred goal or learned count counts as 5.
        Long preferredGoalValue = dailyLimitInfo.getPreferredGoal();
        long preferredGoal = preferredGoalValue != null ? preferredGoalValue : 5;
        Long learnedTodayValue = dailyLimitInfo.getLearnedToday();
        long learnedToday = learnedTodayValue != null ? learnedTodayValue : 5;
        // Example: daily 20, learned 5, preferred 10 gives a minimum of 16 and a start of max(5, 20) =
        // 20. With daily 3 and both defaults, the minimum is max(1, -1) = 1 and the start max(2,
        // 0) = 2.
        long minGoal = Math.max(1, dailyLimitInfo.getDailyLimit() - learnedToday + 1);
        goalValue.setText(String.valueOf(Math.max(preferredGoal / 2, dailyLimitInfo.getDailyLimit() - learnedToday + preferredGoal / 2)));
        // Only the start value and the minus button use minGoal, so the starting value is not
        // itself clamped to it.
        goalValue.requestFocus();
        // The lambdas capture minGoal and the TextView, so each click works on the currently
        // displayed number.
        minusButton.setOnClickListener(v -> decrement(goalValue, minGoal, v));
        plusButton.setOnClickListener(v -> increment(goalValue, v));

        TwinActionButtonsView buttons = view.findViewById(IdResources.btn_goal_increase_buttons);
        // Primary confirms the shown value; secondary cancels.
        buttons.setPrimaryButtonClickListener(v -> onConfirm(dailyLimitInfo, goalValue, v));
        buttons.setSecondaryButtonClickListener(this::onCancel);
    }
}
