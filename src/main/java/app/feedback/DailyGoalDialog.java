/*
 * Shows the screen for a reached daily goal, with a layout and a set of working buttons chosen by
 * the study mode. newInstance packs the goal info, mode and flags into arguments, and onCreate
 * reads them back into fields. onAttach picks a listener from the parent fragment or else the host
 * context, and button clicks are forwarded to it. In the non-review mode, the increase button
 * opens an IncreaseGoalDialog as a child fragment, and its confirmation comes back through
 * onGoalConfirmed. Confetti, when requested, starts 300 ms after the view is created.
 */
package app.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;

import app.scheduler.QueueInfo;

import app.ui.LinkUtils;
import app.ui.ViewUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import model.StudyMode;

import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringIds;
import app.resources.StringResources;

public class DailyGoalDialog extends Fragment implements IncreaseGoalDialog.GoalIncreaseListener, UndoHost {

    /**
     * Set once in onCreate; it picks the layout in onCreateView and the branch of button wiring in
     * onViewCreated.
     */
    private StudyMode mode;
    /**
     * Passed unchanged to the listener, the increase dialog and the repeat-hint formatter.
     */
    private QueueInfo dailyLimitInfo;
    private boolean showConfetti;

    /**
     * Stays null when neither the parent fragment nor the context implements DailyGoalListener;
     * only the share and goal-confirmed paths check for that.
     */
    private DailyGoalListener listener;

    /**
     * Assigned in both mode branches of onViewCreated, so updateRepeatHint can only run after the
     * view exists.
     */
    private TextView repeatHint;

    private ViewGroup confettiContainer;

    private View undoButton;

    /**
     * The undo flag is not copied into a field; onViewCreated reads it straight from the arguments
     * each time the view is built.
     */
    public static DailyGoalDialog newInstance(QueueInfo dailyLimitInfo, StudyMode mode, boolean showConfetti, boolean undoButtonVisible) {
        DailyGoalDialog dialog = new DailyGoalDialog();
        Bundle args = new Bundle();
        args.putBoolean("show_confetti", showConfetti);
        args.putSerializable("mode", mode);
        args.putSerializable("daily_limit_info", dailyLimitInfo);
        args.putSerializable("undo_button_visible", undoButtonVisible);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Implemented by the parent fragment or, failing that, by the host context, as resolved in
     * onAttach.
     */
    public interface DailyGoalListener {
        void onFinish();
        void onLearnNew();
        void onUndo();

        void onGoalIncreased(QueueInfo dailyLimitInfo, int dailyLimitValue);

        void onShare(QueueInfo dailyLimitInfo);
    }

    private void onFinishClicked(View view) {
        listener.onFinish();
    }

    private void onUndoClicked(View view) {
        listener.onUndo();
    }

    private void onLearnNewClicked(View view) {
        listener.onLearnNew();
    }

    /**
     * Opens the dialog as a child fragment, so its onAttach finds this fragment as its
     * GoalIncreaseListener parent.
     */
    private void onIncreaseGoalClicked(View view) {
        showIncreaseGoalDialog(dailyLimitInfo, "increase_goal_tag");
    }

    private void onShareClicked(View view) {
        if (listener != null) {
            listener.onShare(dailyLimitInfo);
        }
    }

    /**
     * Picks one of the supplied bitmaps uniformly; with the three squares from launchConfetti the
     * index is 0, 1 or 2.
     */
    private static Confetto randomBitmap(List<Bitmap> bitmaps, Random random) {
        int index = random.nextInt(bitmaps.size());
        return new BitmapConfetto(bitmaps.get(index));
    }

    /**
     * Runs from a delayed post, so the fragment may have been detached in the meantime; the
     * isAdded check skips the animation then.
     */
    private void launchConfetti() {
        if (!isAdded()) {
            return;
        }
        // Builds three 5 dp squares, each filled with one chart category colour, to use as
        // confetti pieces.
        int bitmapSize = ViewUtils.dpToPx(5.0F);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        bitmap1.eraseColor(getResources().getColor(ColorRes.chartCategoryWordLearned));

        Bitmap bitmap2 = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        bitmap2.eraseColor(getResources().getColor(ColorRes.chartCategoryWordCompletelyLearned));

        Bitmap bitmap3 = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        bitmap3.eraseColor(getResources().getColor(ColorRes.chartCategoryWordNewInProgress));

        List<Bitmap> bitmaps = Arrays.asList(bitmap1, bitmap2, bitmap3);
        ConfettoGenerator shapeProvider = r -> randomBitmap(bitmaps, r);

        // The source is a horizontal line one piece-height above the container's top edge, as wide
        // as the container at launch time. Pieces therefore fall in from just outside the view.
        // Emission lasts 600 ms at 220 pieces per second on top of 50 initial pieces, so roughly
        // 132 + 50 pieces. Horizontal speed is 0 ± 70 dp and vertical speed is 160 ± 80 dp.
        new ConfettiManager(getContext(),
                shapeProvider,
                new ConfettiSource(0, -bitmapSize, confettiContainer.getWidth(), -bitmapSize),
                confettiContainer)
                .setEmissionDuration(600L)
                .setEmissionRate(220.0F)
                .setNumInitialCount(50)
                .setVelocityX(0.0F, ViewUtils.dpToPx(70.0F))
                .setVelocityY(ViewUtils.dpToPx(160.0F), ViewUtils.dpToPx(80.0F))
                .setRotationalVelocity(180.0F, 180.0F)
                .animate();
    }

    /**
     * Adds the dialog under the given tag through the child fragment manager; commit is
     * asynchronous, so the dialog appears on a later frame.
     */
    private void showIncreaseGoalDialog(QueueInfo dailyLimitInfo, String tag) {
        getChildFragmentManager().beginTransaction()
                .add(IncreaseGoalDialog.newInstance(dailyLimitInfo), tag)
                .commit();
    }

    /**
     * Formats the next review time from dailyLimitInfo. A null result clears the text, so an
     * earlier hint never stays on screen.
     */
    public void updateRepeatHint() {
        String text = LinkUtils.formatWillShowUp(getResources(), dailyLimitInfo.getReviewTs());
        if (text != null) {
            repeatHint.setText(text);
        } else {
            repeatHint.setText("");
        }
    }


    @Override
    public View getUndoButton() {
        return undoButton;
    }

    /**
     * Called by the child IncreaseGoalDialog; forwards the chosen value together with the goal
     * info.
     */
    @Override
    public void onGoalConfirmed(QueueInfo dailyLimitInfo, int goalValue) {
        if (listener != null) {
            listener.onGoalIncreased(dailyLimitInfo, goalValue);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so toggling it does not shift the rest
     * of the layout.
     */
    @Override
    public void setUndoVisible(boolean visible) {
        undoButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A listener parent fragment takes precedence over the activity context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof DailyGoalListener) {
            listener = (DailyGoalListener) getParentFragment();
        } else if (context instanceof DailyGoalListener) {
            listener = (DailyGoalListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without newInstance.
        Bundle args = requireArguments();
        mode = (StudyMode) args.getSerializable("mode");
        dailyLimitInfo = (QueueInfo) args.getSerializable("daily_limit_info");
        showConfetti = args.getBoolean("show_confetti");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only SMART gets its own layout; every other mode, REVIEW_ONLY included, uses the review
        // layout.
        int layout = mode == StudyMode.SMART ? LayoutResources.fragment_daily_goal_smart :
                LayoutResources.fragment_daily_goal_review;
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        confettiContainer = view.findViewById(IdResources.confetti_container);

        TextView goalHelpText = view.findViewById(IdResources.goal_help_text);
        String completelyLearnedSettingTitle = getString(StringResources.settings_review_interval_completely_learned);
        // The help text is rendered as HTML, with the title of the completely-learned setting
        // inserted into it.
        LinkUtils.setHtmlText(
                goalHelpText,
                getString(StringResources.achieved_goal_help_text, completelyLearnedSettingTitle));

        view.findViewById(IdResources.finish_button).setOnClickListener(this::onFinishClicked);

        undoButton = view.findViewById(IdResources.daily_goal_undo_button);
        // The click is wired even while hidden, so setUndoVisible(true) gives a working button.
        undoButton.setOnClickListener(v -> onUndoClicked(v));
        if (requireArguments().getBoolean("undo_button_visible")) {
            undoButton.setVisibility(View.VISIBLE);
        } else {
            undoButton.setVisibility(View.INVISIBLE);
        }

        // The same learn_new_words_button id does different things per branch. In REVIEW_ONLY it
        // calls onLearnNew; otherwise it opens the increase-goal dialog, and the share button is
        // wired as well.
        if (mode == StudyMode.REVIEW_ONLY) {
            view.findViewById(IdResources.learn_new_words_button).setOnClickListener(this::onLearnNewClicked);

            repeatHint = view.findViewById(IdResources.goal_repeat_hint);
            updateRepeatHint();
        } else {
            TextView titleNumber = view.findViewById(IdResources.dialog_goal_title_number);
            // The daily limit both selects the plural form and fills the number, e.g. a limit of 1
            // picks the singular text.
            titleNumber.setText(getResources().getQuantityString(StringIds.achieved_goal_new_words,
                    dailyLimitInfo.getDailyLimit(), dailyLimitInfo.getDailyLimit()));
            TextView title2 = view.findViewById(IdResources.dialog_goal_title_2);
            // Hides the second title line when the layout left it empty, so it takes no space.
            if (TextUtils.isEmpty(title2.getText())) {
                title2.setVisibility(View.GONE);
            }

            repeatHint = view.findViewById(IdResources.goal_repeat_hint);
            updateRepeatHint();

            view.findViewById(IdResources.learn_new_words_button).setOnClickListener(this::onIncreaseGoalClicked);
            view.findViewById(IdResources.share_button).setOnClickListener(this::onShareClicked);
        }
        if (showConfetti) {
            // The 300 ms delay lets the container be measured first; launchConfetti reads its
            // width.
            view.postDelayed(this::launchConfetti, 300);
        }
    }
}
