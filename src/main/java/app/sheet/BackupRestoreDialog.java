/*
 * Shows a bottom sheet where the user picks where to back up to or restore from (drive or file)
 * and sets a backup reminder period. The action given at creation decides which listener callback
 * a storage row fires. The listener is found in onAttach, and the settings preferences are
 * injected in onCreate. An inner adapter lays out the rows and shifts every index down by one when
 * the drive option is absent. It swaps a single summary row for a header plus three period options
 * using an animated transition. A shared animating flag drops taps while a transition or a pending
 * dismiss is under way.
 */
package app.sheet;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.backup.BackupAction;
import app.reminder.ReminderPeriod;
import app.resources.AppArrays;
import app.resources.AppDrawables;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.ui.ItemBoxDecoration;
import app.ui.ItemBoxPosition;
import app.ui.ViewUtils;
import app.billing.BillingUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.settings.SelectionView;
import ru.prideren.englishwords.widget.DialogTitleView;
import ru.prideren.englishwords.widget.LineDividerDecoration;

public class BackupRestoreDialog extends BaseSheetDialogFragment {
    @Inject
    AppSettingsPreferences preferences;
    /**
     * Read from the arguments in onViewCreated. BACKUP selects the backup callbacks, and any other
     * value selects the restore callbacks.
     */
    private BackupAction action;
    /**
     * Set in onAttach from the parent fragment, or else from the host context. It stays null if
     * neither implements the interface.
     */
    private BackupRestoreListener listener;

    /**
     * Stores the action in the arguments under "action", so it comes back with the fragment when
     * it is recreated and is read again in onViewCreated.
     */
    public static BackupRestoreDialog newInstance(BackupAction action) {
        Bundle args = new Bundle();
        args.putSerializable("action", action);

        BackupRestoreDialog fragment = new BackupRestoreDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Pads the bottom of the content by the bottom system inset reported by the sheet helper, so
     * the last rows stay above the navigation area. The top inset is not used here.
     */
    @Override
    public void onBottomInsetChanged(int inset) {
        View v = getView();
        if (v != null) {
            v.setPadding(0, 0, 0, inset);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A parent fragment that implements the listener takes precedence over the host context.
        if (getParentFragment() instanceof BackupRestoreListener) {
            listener = (BackupRestoreListener) getParentFragment();
        } else if (context instanceof BackupRestoreListener) {
            listener = (BackupRestoreListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fills preferences before the base setup runs, so the field is ready when onViewCreated
        // passes the saved reminder period to the adapter.
        EnglishWordsApp.getInstance().getAppComponent().injectBackupRestoreDialog(this);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_backup_restore, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on every dismissal, including the delayed one scheduled after a storage row is
        // tapped.
        listener.onDismissed();
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        action = (BackupAction) requireArguments().getSerializable("action");
        // Whether the drive option is offered decides both the title and the adapter's row
        // positions.
        boolean hasDrive = BillingUtils.isDriveAvailable(requireContext());

        DialogTitleView titleView = view.findViewById(IdResources.backup_restore_dialog_title);
        // With the drive option the title asks for a storage location. Without it only the file
        // choice remains, so the plain backup or restore title is used.
        if (hasDrive) {
            titleView.setText(this.action == BackupAction.BACKUP ?
                    StringResources.settings_backup_storage_title :
                    StringResources.settings_restore_storage_title);
        } else {
            titleView.setText(this.action == BackupAction.BACKUP ?
                    StringResources.settings_backup :
                    StringResources.settings_restore);
        }

        RecyclerView optionsList = view.findViewById(IdResources.backup_restore_dialog_recycler);
        optionsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        optionsList.addItemDecoration(new LineDividerDecoration(requireContext()));
        optionsList.addItemDecoration(new ItemBoxDecoration());
        // The adapter starts collapsed, with the saved reminder period as the selection.
        optionsList.setAdapter(new OptionsAdapter(requireContext(),
                preferences.getReminderPeriod(),
                hasDrive));
    }

    public interface BackupRestoreListener {
        void onBackupToDrive();
        void onBackupToFile();
        void onRestoreFromDrive();
        void onRestoreFromFile();
        void onDismissed();
    }

    /**
     * Row positions with drive, collapsed: 0 drive, 1 file, 2 summary. Expanded: 2 header, 3
     * weekly, 4 monthly, 5 never. Without drive every index drops by one and driveIndex is -1, so
     * no position ever matches it.
     */
    private class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final boolean hasDrive;
        private final int driveIndex, fileIndex;
        private final int sectionStart;
        private final int reminderHeaderIndex;
        private final int weeklyIndex, monthlyIndex, neverIndex;
        /**
         * expanded switches between one summary row and a header plus three options. While
         * animating is set, every row tap handler returns at once.
         */
        private boolean expanded = false;
        private boolean animating = false;
        /**
         * Fixed order of the options, matching weeklyIndex, monthlyIndex and neverIndex in
         * onBindViewHolder.
         */
        private final ReminderPeriod[] periods = new ReminderPeriod[]{
                ReminderPeriod.WEEKLY,
                ReminderPeriod.MONTHLY,
                ReminderPeriod.NEVER
        };
        private final Map<ReminderPeriod, String> labels;
        private ReminderPeriod selected;

        public OptionsAdapter(Context context, ReminderPeriod selectedPeriod, boolean hasDrive) {
            this.hasDrive = hasDrive;
            this.selected = selectedPeriod;

            this.labels = new HashMap<>();
            // The string array lists never, weekly and monthly at entries 0, 1 and 2, so it must
            // hold at least three entries.
            String[] labelsArr = context.getResources().getStringArray(AppArrays.settings_backup_reminder_period_values);
            this.labels.put(ReminderPeriod.WEEKLY, labelsArr[1]);
            this.labels.put(ReminderPeriod.MONTHLY, labelsArr[2]);
            this.labels.put(ReminderPeriod.NEVER, labelsArr[0]);

            // sectionStart equals reminderHeaderIndex because the collapsed summary row and the
            // expanded header occupy the same position.
            if (hasDrive) {
                driveIndex = 0;
                fileIndex = 1;
                sectionStart = 2;
                reminderHeaderIndex = 2;
                weeklyIndex = 3;
                monthlyIndex = 4;
                neverIndex = 5;
            } else {
                driveIndex = -1;
                fileIndex = 0;
                sectionStart = 1;
                reminderHeaderIndex = 1;
                weeklyIndex = 2;
                monthlyIndex = 3;
                neverIndex = 4;
            }
        }

        /**
         * Sets animating, which only onAnimationEnded clears, so no row reacts during the 500 ms
         * before the dialog closes. If the view is already gone, nothing is scheduled and the flag
         * is left as it was.
         */
        private void dismissLater() {
            View v = BackupRestoreDialog.this.getView();
            if (v == null) return;
            animating = true;
            v.postDelayed(BackupRestoreDialog.this::dismissAllowingStateLoss, 500);
        }

        /**
         * The listener is called first and the dismiss is scheduled afterwards. A second tap
         * within the delay is ignored.
         */
        private void onDriveClicked(View v) {
            if (animating) return;
            if (action == BackupAction.BACKUP) {
                listener.onBackupToDrive();
            } else {
                listener.onRestoreFromDrive();
            }
            dismissLater();
        }

        private void onFileClicked(View v) {
            if (animating) return;
            if (action == BackupAction.BACKUP) {
                listener.onBackupToFile();
            } else {
                listener.onRestoreFromFile();
            }
            dismissLater();
        }

        /**
         * Records the new choice and rebinds the three option rows with a payload so the check
         * mark moves in place. It then saves the period and collapses the picker 300 ms later. The
         * flag is cleared by onAnimationEnded about 600 ms after the tap.
         */
        private void selectWeekly(ReminderPeriod period, View v) {
            if (animating) return;
            animating = true;
            selected = period;
            // The range starts just after the header: with drive that is positions 3 to 5, without
            // it positions 2 to 4.
            notifyItemRangeChanged(reminderHeaderIndex + 1, 3, true);
            preferences.setReminderPeriod(period);
            scheduleAnimation(false);
        }

        /**
         * Same sequence as selectWeekly, reached from the monthly row.
         */
        private void selectMonthly(ReminderPeriod period, View v) {
            if (animating) return;
            animating = true;
            selected = period;
            notifyItemRangeChanged(reminderHeaderIndex + 1, 3, true);
            preferences.setReminderPeriod(period);
            scheduleAnimation(false);
        }

        /**
         * Same sequence as selectWeekly, reached from the never row.
         */
        private void selectNever(ReminderPeriod period, View v) {
            if (animating) return;
            animating = true;
            selected = period;

            notifyItemRangeChanged(reminderHeaderIndex + 1, 3, true);
            preferences.setReminderPeriod(period);

            scheduleAnimation(false);
        }

        /**
         * Opens the picker after the same 300 ms delay used when closing it. Taps stay blocked
         * until onAnimationEnded runs.
         */
        private void expandPicker(View view) {
            if (animating) return;
            animating = true;
            scheduleAnimation(true);
        }

        /**
         * Runs 300 ms after a transition starts, matching its duration. It clears animating first,
         * so taps work again even when the guards below return early, then ends any transition
         * still running on the root.
         */
        private void onAnimationEnded(View v) {
            animating = false;

            ViewGroup rootView = (ViewGroup) v.getRootView();
            if (rootView == null || rootView.getWindowId() == null) return;
            if (!rootView.isAttachedToWindow()) return;

            if (!BackupRestoreDialog.this.isAdded() || BackupRestoreDialog.this.isDetached() || BackupRestoreDialog.this.isRemoving()) {
                return;
            }

            TransitionManager.endTransitions(rootView);
        }

        /**
         * The guards return before expanded changes when the view is gone, not attached, or the
         * fragment is leaving.
         */
        private void animateExpansion(boolean expand) {
            View v = BackupRestoreDialog.this.getView();
            if (v == null) return;
            if (v.getWindowId() == null) return;

            if (!v.isAttachedToWindow()) return;

            if (!BackupRestoreDialog.this.isAdded() || BackupRestoreDialog.this.isDetached() || BackupRestoreDialog.this.isRemoving()) {
                return;
            }

            AutoTransition transition = new AutoTransition();
            transition.setDuration(300);
            transition.setInterpolator(new DecelerateInterpolator());

            // If the bottom sheet container is found among the view's descendants, it is set to
            // the collapsed state before the list changes size.
            FrameLayout sheet = v.findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            // The transition has to begin before the adapter notifications, so the layout change
            // they cause animates over 300 ms with a decelerating curve.
            TransitionManager.beginDelayedTransition((ViewGroup) v.getRootView(), transition);

            // expanded is set before notifying, so getItemCount and getItemViewType already report
            // the new layout. Expanding with drive removes the summary at 2 and inserts rows 2 to
            // 5, taking the count from 3 to 6. Collapsing reverses this.
            expanded = expand;
            if (expanded) {
                notifyItemRemoved(sectionStart);
                notifyItemRangeInserted(sectionStart, 4);
            } else {
                notifyItemRangeRemoved(sectionStart, 4);
                notifyItemInserted(sectionStart);
            }

            v.postDelayed(() -> onAnimationEnded(v), 300);
        }

        /**
         * The 300 ms delay lets a rebind such as the moved check mark be drawn before the rows
         * start to move.
         */
        private void scheduleAnimation(boolean expand) {
            View v = BackupRestoreDialog.this.getView();
            if (v == null) return;

            v.postDelayed(() -> animateExpansion(expand), 300);
        }

        /**
         * Collapsed: the buttons plus one summary row. Expanded: the buttons plus a header and
         * three options.
         */
        @Override
        public int getItemCount() {
            if (hasDrive) {
                return expanded ? 6 : 3;
            } else {
                return expanded ? 5 : 2;
            }
        }

        /**
         * Types are 1 storage button, 2 collapsed summary, 3 period option and 4 header. Types 3
         * and 4 occur only while expanded, which keeps the holder casts in onBindViewHolder
         * matching.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == driveIndex || position == fileIndex) {
                return 1;
            } else if (expanded) {
                if (position == reminderHeaderIndex) {
                    return 4;
                } else {
                    return 3;
                }
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each bind sets the click handler, position tag and bottom margin again, because
            // drive and file rows share a view type and recycle the same holders.
            if (position == driveIndex) {
                ButtonViewHolder h = (ButtonViewHolder) holder;
                h.title.setText(StringResources.settings_backup_storage_google_drive);
                h.icon.setImageResource(AppDrawables.ic_google_drive);
                h.itemView.setOnClickListener(this::onDriveClicked);

                h.itemView.setTag(IdResources.item_box_position, ItemBoxPosition.TOP);

                // Remove the layout's bottom margin here
                ((ViewGroup.MarginLayoutParams) h.itemView.getLayoutParams()).bottomMargin = 0;
            } else if (position == fileIndex) {
                ButtonViewHolder h = (ButtonViewHolder) holder;
                // Without drive the file row is the only button, so its title names the action
                // itself and it is tagged SINGLE.
                if (hasDrive) {
                    h.title.setText(StringResources.settings_backup_storage_file);
                } else {
                    h.title.setText(action == BackupAction.BACKUP ?
                            StringResources.settings_backup_to_file :
                            StringResources.settings_restore_from_file);
                }
                h.icon.setImageResource(AppDrawables.ic_sd_card);
                h.itemView.setOnClickListener(this::onFileClicked);

                // The 16 dp margin separates the button group from the reminder section below it.
                h.itemView.setTag(IdResources.item_box_position, hasDrive ? ItemBoxPosition.BOTTOM : ItemBoxPosition.SINGLE);
                ((ViewGroup.MarginLayoutParams) h.itemView.getLayoutParams()).bottomMargin = ViewUtils.dpToPx(16.0F);
            } else if (expanded) {
                if (position == reminderHeaderIndex) {
                    TextViewHolder textViewHolder = (TextViewHolder) holder;
                    textViewHolder.label.setText(StringResources.settings_backup_reminder_period_title);

                    textViewHolder.itemView.setTag(IdResources.item_box_position, ItemBoxPosition.OUT_OF_BOX);
                    ((ViewGroup.MarginLayoutParams) textViewHolder.itemView.getLayoutParams()).bottomMargin = ViewUtils.dpToPx(16.0F);
                } else if (position == weeklyIndex) {
                    // Only the option whose period is the current selection shows its check.
                    // INVISIBLE keeps the icon's space, so the row layout does not shift when the
                    // check moves.
                    ReminderPeriod period = periods[0];
                    SelectionOptionViewHolder h = (SelectionOptionViewHolder) holder;
                    h.title.setText(labels.get(period));
                    h.checkIcon.setVisibility(period == selected ? View.VISIBLE : View.INVISIBLE);
                    h.itemView.setOnClickListener(v -> selectWeekly(period, v));

                    h.itemView.setTag(IdResources.item_box_position, ItemBoxPosition.TOP);
                } else if (position == monthlyIndex) {
                    ReminderPeriod period = periods[1];
                    SelectionOptionViewHolder h = (SelectionOptionViewHolder) holder;
                    h.title.setText(labels.get(period));
                    h.checkIcon.setVisibility(period == selected ? View.VISIBLE : View.INVISIBLE);
                    h.itemView.setOnClickListener(v -> selectMonthly(period, v));

                    h.itemView.setTag(IdResources.item_box_position, ItemBoxPosition.INSIDE);
                } else if (position == neverIndex) {
                    ReminderPeriod period = periods[2];
                    SelectionOptionViewHolder h = (SelectionOptionViewHolder) holder;
                    h.title.setText(labels.get(period));
                    h.checkIcon.setVisibility(period == selected ? View.VISIBLE : View.INVISIBLE);
                    h.itemView.setOnClickListener(v -> selectNever(period, v));

                    h.itemView.setTag(IdResources.item_box_position, ItemBoxPosition.BOTTOM);
                }
            } else {
                // The summary shows the selected period's label. A period with no entry in the
                // labels map yields null here.
                SelectionViewHolder h = (SelectionViewHolder) holder;
                h.selectionView.setTitle(StringResources.settings_backup_reminder_period_title);
                h.selectionView.setValue(labels.get(selected));
                h.itemView.setOnClickListener(this::expandPicker);

                h.itemView.setTag(IdResources.item_box_position, ItemBoxPosition.SINGLE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The type numbers must match getItemViewType. Any other value throws.
            switch (viewType) {
                case 1:
                    return new ButtonViewHolder(inflater.inflate(LayoutResources.item_button, parent, false));
                case 2:
                    return new SelectionViewHolder(inflater.inflate(LayoutResources.item_selection, parent, false));
                case 3:
                    return new SelectionOptionViewHolder(inflater.inflate(LayoutResources.item_selection_option, parent, false));
                case 4:
                    return new TextViewHolder(inflater.inflate(LayoutResources.item_text, parent, false));
                default:
                    throw new IllegalStateException();
            }
        }
    }

    private static class ButtonViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        public ButtonViewHolder(View view) {
            super(view);

            this.icon = view.findViewById(IdResources.button_icon);
            this.title = view.findViewById(IdResources.button_title);
        }
    }

    /**
     * The item_selection layout root must itself be a SelectionView, or this cast fails.
     */
    private static class SelectionViewHolder extends RecyclerView.ViewHolder {
        final SelectionView selectionView;

        public SelectionViewHolder(View itemView) {
            super(itemView);
            selectionView = (SelectionView) itemView;
        }
    }

    private static class SelectionOptionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View checkIcon;

        public SelectionOptionViewHolder(View view) {
            super(view);

            // The leading icon is hidden once at creation, and no bind shows it again.
            View icon = view.findViewById(IdResources.selection_option_icon);
            icon.setVisibility(View.GONE);

            this.title = view.findViewById(IdResources.selection_option_title);
            this.checkIcon = view.findViewById(IdResources.selection_option_check_icon);
        }
    }

    private static class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        public TextViewHolder(View itemView) {
            super(itemView);

            // The item_text layout root must itself be a TextView.
            this.label = (TextView) itemView;
        }
    }
}
