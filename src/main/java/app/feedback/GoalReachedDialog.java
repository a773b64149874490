/*
 * Shows the goal-reached screen, built entirely from the arguments set by newInstance and read in
 * onViewCreated. Its clicks go to a GoalReachedListener, found in onAttach from the parent
 * fragment or else the context. The continue button opens an IncreaseGoalDialog as a child
 * fragment, whose confirmation returns through onGoalConfirmed and is forwarded to the listener.
 * Delayed confetti and a hideable review button are controlled by argument flags.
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

import app.ui.ViewUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringIds;

public class GoalReachedDialog extends Fragment implements IncreaseGoalDialog.GoalIncreaseListener, UndoHost {

    /**
     * Assigned in onViewCreated before the confetti post is scheduled, so launchConfetti always
     * sees it set.
     */
    private ViewGroup confettiContainer;

    private View undoButton;

    /**
     * May stay null; review, share and goal confirmation check for this before calling it.
     */
    private GoalReachedListener listener;

    /**
     * The flags are read in onViewCreated; review_button_visible defaults to true there when it is
     * absent.
     */
    public static GoalReachedDialog newInstance(QueueInfo dailyLimitInfo, boolean showConfetti,
                                                boolean showReviewButton, boolean undoVisible) {
        GoalReachedDialog fragment = new GoalReachedDialog();
        Bundle args = new Bundle();
        args.putSerializable("daily_limit_info", dailyLimitInfo);
        args.putBoolean("show_confetti", showConfetti);
        args.putBoolean("review_button_visible", showReviewButton);
        args.putBoolean("undo_button_visible", undoVisible);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resolved in onAttach, trying the parent fragment before the activity context.
     */
    public interface GoalReachedListener {
        void onUndo();

        void onGoalIncreased(QueueInfo dailyLimitInfo, int dailyLimitValue);

        void onShare(QueueInfo dailyLimitInfo);

        void onReview();
    }

    private void onUndoClicked(View view) {
        listener.onUndo();
    }

    /**
     * The goal info comes from the click lambda's captured argument, not from a field.
     */
    private void onContinueClicked(QueueInfo dailyLimitInfo, View view) {
        showIncreaseGoalDialog(dailyLimitInfo, "daily_goal_increase_dialog");
    }

    private void onReviewClicked(View view) {
        if (listener != null) {
            listener.onReview();
        }
    }

    private void onShareClicked(QueueInfo dailyLimitInfo, View view) {
        if (listener != null) {
            listener.onShare(dailyLimitInfo);
        }
    }

    /**
     * Chooses uniformly among the given bitmaps, one per emitted piece.
     */
    private static Confetto randomBitmap(List<Bitmap> bitmaps, Random random) {
        int index = random.nextInt(bitmaps.size());
        return new BitmapConfetto(bitmaps.get(index));
    }

    private void launchConfetti() {
        // Runs 300 ms after posting, by which time the fragment may be gone, hidden or off-window.
        // Any of those conditions skips the animation, and getView() is null-checked before
        // isAttachedToWindow is called on it.
        if (!isAdded() || !getUserVisibleHint() || getView() == null || !getView().isAttachedToWindow()) {
            return;
        }
        // Three 5 dp squares in the chart category colours serve as the confetti shapes.
        int bitmapSize = ViewUtils.dpToPx(5.0F);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        bitmap1.eraseColor(getResources().getColor(ColorRes.chartCategoryWordLearned));

        Bitmap bitmap2 = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        bitmap2.eraseColor(getResources().getColor(ColorRes.chartCategoryWordCompletelyLearned));

        Bitmap bitmap3 = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        bitmap3.eraseColor(getResources().getColor(ColorRes.chartCategoryWordNewInProgress));

        List<Bitmap> bitmaps = Arrays.asList(bitmap1, bitmap2, bitmap3);
        ConfettoGenerator shapeProvider = r -> randomBitmap(bitmaps, r);

        // Pieces start from a line just above the container's top, spanning its current width.
        // They are emitted for 600 ms at 220 per second after an initial burst of 50. Horizontal
        // speed is 0 ± 70 dp and vertical speed is 160 ± 80 dp, so they spread sideways while
        // falling.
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
     * Uses the child fragment manager so the dialog's parent is this fragment, which lets its
     * onGoalConfirmed callback reach onGoalConfirmed here.
     */
    private void showIncreaseGoalDialog(QueueInfo dailyLimitInfo, String tag) {
        getChildFragmentManager().beginTransaction()
                .add(IncreaseGoalDialog.newInstance(dailyLimitInfo), tag)
                .commit();
    }

    @Override
    public View getUndoButton() {
        return undoButton;
    }

    /**
     * Callback from the child IncreaseGoalDialog; it passes the value on unchanged.
     */
    @Override
    public void onGoalConfirmed(QueueInfo dailyLimitInfo, int goalValue) {
        if (listener != null) {
            listener.onGoalIncreased(dailyLimitInfo, goalValue);
        }
    }

    @Override
    public void setUndoVisible(boolean visible) {
        // INVISIBLE keeps the button's layout space, so showing it again causes no reflow.
        undoButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A matching parent fragment wins over a matching activity.
        if (getParentFragment() instanceof GoalReachedListener) {
            listener = (GoalReachedListener) getParentFragment();
        } else if (context instanceof GoalReachedListener) {
            listener = (GoalReachedListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_daily_goal_reached, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        // The goal info is held only in local captures for the click lambdas below.
        QueueInfo dailyLimitInfo = (QueueInfo) args.getSerializable("daily_limit_info");

        TextView titleNumber = view.findViewById(IdResources.dialog_goal_title_number);
        // The daily limit is used twice: once to choose the plural form and once as the displayed
        // number.
        titleNumber.setText(getResources().getQuantityString(StringIds.achieved_goal_new_words,
                dailyLimitInfo.getDailyLimit(), dailyLimitInfo.getDailyLimit()));
        TextView title2 = view.findViewById(IdResources.dialog_goal_title_2);
        // An empty second title is collapsed to GONE so it leaves no gap.
        if (TextUtils.isEmpty(title2.getText())) {
            title2.setVisibility(View.GONE);
        }

        undoButton = view.findViewById(IdResources.daily_goal_reached_undo_button);
        // The click is wired even while hidden, so setUndoVisible(true) gives a working button.
        undoButton.setOnClickListener(v -> onUndoClicked(v));
        if (args.getBoolean("undo_button_visible")) {
            undoButton.setVisibility(View.VISIBLE);
        } else {
            undoButton.setVisibility(View.INVISIBLE);
        }

        confettiContainer = view.findViewById(IdResources.confetti_container);
        // Confetti is off unless the flag is explicitly true.
        if (args.getBoolean("show_confetti", false)) {
            view.postDelayed(this::launchConfetti, 300);
        }

        view.findViewById(IdResources.btn_continue).setOnClickListener((v) -> onContinueClicked(dailyLimitInfo, v));
        // When the review button is hidden it is also never given a click listener.
        if (args.getBoolean("review_button_visible", true)) {
            view.findViewById(IdResources.btn_review).setOnClickListener(this::onReviewClicked);
        } else {
            view.findViewById(IdResources.btn_review).setVisibility(View.GONE);
        }

        view.findViewById(IdResources.share_button).setOnClickListener((v) -> onShareClicked(dailyLimitInfo, v));
    }
}
