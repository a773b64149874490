/*
 * Bottom sheet that lists string options, each with an optional icon. create stores the title,
 * items, icons, preselected index, flags and note in the arguments, and onViewCreated rebuilds the
 * list from them. A tap schedules dispatchResult 300 ms later. It records the index, tells a
 * TargetListener (the activity first, then the parent fragment) and dismisses. onDismiss then
 * passes the same index to a ResultListener, again checking the activity first. The header shadow
 * fades in once the first row is no longer fully visible.
 */
package ru.prideren.englishwords.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.sheet.BaseSheetDialogFragment;
import app.ui.ItemBoxDecoration;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.prideren.englishwords.widget.LineDividerDecoration;

public class SelectionDialog extends BaseSheetDialogFragment {

	private RecyclerView recyclerView;
	private View headerShadow;
	private boolean largeIcons;

	/**
	 * Tracks the last state given to updateHeaderShadow. It starts as true, so reports of being at
	 * the top cause no animation until the list has left the top.
	 */
	private boolean atTop = true;

	/**
	 * -1 means nothing has been chosen. onDismiss checks for it, so cancelling or swiping the
	 * sheet away sends no result.
	 */
	private int selectedIndex = -1;

	/**
	 * Each option's id is its position as a string. An icon is used only when the icons list
	 * reaches that position, so 3 names with 1 icon give an icon to the first row only. Small
	 * icons are tinted with the accent colour, and large ones get no tint. This reads largeIcons,
	 * so it has to run after onViewCreated sets that field.
	 */
	private List<OptionsAdapter.Option> buildItems() {
		// Unchecked casts. create always stores both lists as ArrayLists, which are Serializable.
		List<String> names = (List<String>) requireArguments().getSerializable("items");
		List<Integer> icons = (List<Integer>) requireArguments().getSerializable("icons");
		List<OptionsAdapter.Option> result = new ArrayList<>(names.size());
		for (int i = 0; i < names.size(); i++) {
			Integer icon = i < icons.size() ? icons.get(i) : null;
			Integer color = largeIcons ? null : ColorRes.accent;
			OptionsAdapter.Option option = new OptionsAdapter.Option(
					String.valueOf(i),
					names.get(i),
					icon,
					color
			);
			result.add(option);
		}
		return result;
	}

	private void onOptionSelected(OptionsAdapter.Option data, final int pos) {
		// The option data is not used; only the position is passed on. The result goes out 300 ms
		// later through the fragment's view.
		requireView().postDelayed(() -> dispatchResult(pos), 300);
	}

	private void dispatchResult(int target) {
		// A negative target records nothing and notifies no listener; the sheet is still
		// dismissed.
		if(target >= 0) {
			selectedIndex = target;
			FragmentActivity a = getActivity();
			Fragment parentFragment = getParentFragment();
			// The activity takes priority. The parent fragment is notified only if the activity
			// does not implement TargetListener.
			if (a instanceof SelectionDialog.TargetListener) {
				((TargetListener) a).onTargetSelected(this, target);
			} else if (parentFragment instanceof SelectionDialog.TargetListener) {
				((TargetListener) parentFragment).onTargetSelected(this, target);
			}
		}

		// Dismissing leads to onDismiss, which sends the ResultListener callback whenever
		// selectedIndex was set above.
		dismissAllowingStateLoss();
	}

	public static SelectionDialog newInstance(@StringRes int title,
	                                          List<String> items,
	                                          @Nullable Integer selectedIndex) {
		// Shortcut with no icons, small icons, no note and a checkmark shown.
		return SelectionDialog.create(title, items, Collections.emptyList(),
				selectedIndex, false, null, true);
	}

	public static SelectionDialog create(@StringRes int title,
	                                     List<String> items,
	                                     List<Integer> icons,
	                                     @Nullable Integer selectedIndex,
	                                     boolean largeIcons,
	                                     @Nullable String note,
	                                     boolean showCheckmark) {
		Bundle args = new Bundle();
		args.putInt("title_res", title);
		// Copies into ArrayLists so that putSerializable gets Serializable lists whatever list
		// types the caller passed.
		args.putSerializable("items", new ArrayList<>(items));
		args.putSerializable("icons", new ArrayList<>(icons));
		// When no index is given, the key is left out. onViewCreated then passes null to the
		// adapter, meaning no preselection.
		if (selectedIndex != null) {
			args.putInt("current_index", selectedIndex);
		}
		args.putBoolean("large_icons", largeIcons);
		args.putString("note", note);
		args.putBoolean("show_checkmark", showCheckmark);
		SelectionDialog dialog = new SelectionDialog();
		dialog.setArguments(args);
		return dialog;
	}

	private void updateHeaderShadow(boolean isAtTop) {
		// Animates only when the state actually changes: alpha 0 at the top, 1 once scrolled, over
		// 300 ms.
		if (isAtTop == atTop) {
			return;
		}
		atTop = isAtTop;
		headerShadow.animate()
				.alpha(isAtTop ? 0 : 1)
				.setDuration(300);
	}

	@Override
	public void onBottomInsetChanged(int bottomInset) {
		if (recyclerView != null) {
			// Bottom padding is the inset plus 16dp. The check is needed because the inset can
			// arrive before onViewCreated has set recyclerView.
			recyclerView.setPadding(
					0,
					0,
					0,
					bottomInset + ViewUtils.dpToPx(16.0f)
			);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.dialog_selection, container, false);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Sent only when dispatchResult has recorded a non-negative index.
		if (selectedIndex != -1) {
			FragmentActivity a = getActivity();
			Fragment parentFragment = getParentFragment();
			if (a instanceof SelectionDialog.ResultListener) {
				((ResultListener) a).onResult(this, selectedIndex);
			} else if (parentFragment instanceof SelectionDialog.ResultListener) {
				((ResultListener) parentFragment).onResult(this, selectedIndex);
			}
		}
	}

	@Override
	public void onViewCreated(@NonNull View view,
	                          @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = requireArguments();
		TextView headerTitle = view.findViewById(IdResources.selection_dialog_title);
		headerTitle.setText(args.getInt("title_res"));
		largeIcons = args.getBoolean("large_icons");
		OptionsAdapter adapter = new OptionsAdapter(largeIcons,
				args.containsKey("current_index") ? args.getInt("current_index") : null,
				args.getBoolean("show_checkmark")
		);
		recyclerView = view.findViewById(IdResources.selection_dialog_recycler);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new LineDividerDecoration(requireContext()));
		recyclerView.addItemDecoration(new ItemBoxDecoration());
		recyclerView.setAdapter(adapter);
		// findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION when no row is
		// fully visible. That does not equal 0, so the shadow is shown.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
				updateHeaderShadow(linearLayoutManager.findFirstCompletelyVisibleItemPosition()
						== 0);
			}
		});
		headerShadow = view.findViewById(IdResources.selection_dialog_header_shadow);
		// Must come after largeIcons is read above, because buildItems relies on it for icon
		// tinting.
		adapter.setOptions(buildItems(), args.getString("note"));
		adapter.setListener(this::onOptionSelected);
	}

	public interface TargetListener {
		void onTargetSelected(SelectionDialog dialog, int target);
	}

	public interface ResultListener {
		void onResult(SelectionDialog dialog, int result);
	}
}
