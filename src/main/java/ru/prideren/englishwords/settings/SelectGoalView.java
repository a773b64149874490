/*
 * Compound view that shows a five-column grid of goal options and a hint line underneath. When an
 * option's selection changes, notifyListener reads the adapter's selected value into currentValue,
 * rewrites the hint as words per month and calls the SelectionListener if there is one.
 * setCurrentGoalValue pushes a value into the adapter and updates the hint directly. The option
 * style comes from the sgv_appearance XML attribute, which defaults to outlined rectangles.
 */
package ru.prideren.englishwords.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.goal.GoalOptionsAdapter;
import app.resources.AppDimens;
import app.resources.AttrIds;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringIds;
import app.resources.StringResources;
import app.ui.GridSpacingDecoration;

public class SelectGoalView extends LinearLayout {

	private final TextView hintView;
	private GoalOptionsAdapter adapter;
	private SelectionListener selectionListener;
	/**
	 * Null means no goal. It is set only through updateValue, so it always matches the text
	 * currently shown in the hint.
	 */
	@Nullable
	private Long currentValue;

	public SelectGoalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectGoalView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, LayoutResources.view_select_goal, this);

		hintView = findViewById(IdResources.gaily_goal_selection_hint);

		// Reads the appearance attribute and recycles the TypedArray straight after, since nothing
		// else is read from it.
		TypedArray a = context.obtainStyledAttributes(attrs,
				AttrIds.SelectGoalView, 0, 0);
		int appearance = a.getInt(
				AttrIds.SelectGoalView_sgv_appearance,
				GoalOptionsAdapter.Appearance.OUTLINED_RECTS.value
		);
		GoalOptionsAdapter.Appearance appearanceType = GoalOptionsAdapter.Appearance.fromValue(appearance);
		a.recycle();

		// The item width is computed once, from the screen width at construction time.
		int width = computeItemWidth(context);
		adapter = new GoalOptionsAdapter(
				selected -> notifyListener(selected),
				width,
				null,
				appearanceType
		);
		RecyclerView rv = findViewById(IdResources.gaily_goal_selection_variants_recycler);
		GridLayoutManager glm = new GridLayoutManager(context, 5);
		rv.setLayoutManager(glm);
		rv.setAdapter(adapter);
		rv.addItemDecoration(createSpacingDecoration(context));
	}

	/**
	 * Splits the screen width, minus the two edge offsets and four inter-item gaps, into five
	 * equal columns. Example: a 1080 px width with a 16 px offset gives 1048 available, minus 64
	 * for the gaps, which is 984, and integer division by 5 gives 196.
	 */
	private static int computeItemWidth(Context context) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int fromEdge = context.getResources().getDimensionPixelSize(
				AppDimens.offset_from_edge
		);
		int availableWidth = screenWidth - 2 * fromEdge;
		int horizontalOffset = 4 * fromEdge;
		//we want 5 items to fit
		return (availableWidth - horizontalOffset) / 5;
	}

	/**
	 * Uses the same five columns and the same edge offset that computeItemWidth assumes for the
	 * gaps, so the widths and the spacing add up.
	 */
	private static GridSpacingDecoration createSpacingDecoration(Context context) {
		return new GridSpacingDecoration(5,
				context.getResources().getDimensionPixelSize(AppDimens.offset_from_edge));
	}

	/**
	 * The value is taken back from the adapter rather than from the callback. Only the selected
	 * flag is passed on to the listener.
	 */
	private void notifyListener(boolean selected) {
		updateValue(adapter.getSelectedValue());
		if(selectionListener != null) {
			selectionListener.onSelectionChanged(selected);
		}
	}

	private void updateValue(@Nullable Long value) {
		currentValue = value;
		hintView.setText(formatGoalText(value, getContext()));
	}

	/**
	 * A daily goal is shown as a 30-day total. For example, 10 per day gives 300, which is used
	 * both to pick the plural form and as the number in the text. The result is cast to int.
	 */
	private static String formatGoalText(@Nullable Long value, Context context) {
		if(value == null) {
			return context.getString(StringResources.stats_goal_not_set_short);
		}
		int wordsPerMonth = (int) (30 * value);
		return context.getResources().getQuantityString(
				StringIds.onboarding_goal_hint,
				wordsPerMonth,
				wordsPerMonth
		);
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void setValueListener(@Nullable ValueListener valueListener) {
		// value changes are not reported to this listener
	}

	/**
	 * Only the adapter is cleared here. currentValue and the hint change only if the adapter
	 * reports the change back through notifyListener.
	 */
	public void clearSelection() {
		adapter.clearSelection();
	}

	@Nullable
	public Long getCurrentValue() {
		return currentValue;
	}

	/**
	 * Sets the adapter and the hint together. The SelectionListener is not called directly from
	 * here.
	 */
	public void setCurrentGoalValue(@Nullable Long value) {
		adapter.setSelectedValue(value);
		updateValue(value);
	}

	public interface SelectionListener {
		void onSelectionChanged(boolean selected);
	}

	/**
	 * Declares no methods; setValueListener accepts one but does not store it.
	 */
	public interface ValueListener {
	}
}
