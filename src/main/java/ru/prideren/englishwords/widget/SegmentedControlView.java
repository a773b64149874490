/*
 * Keeps a copy of the segment list, the selected key and one bold TextView child per segment at
 * the same index. setSegments rebuilds the children and then calls refreshSelection, which
 * restyles each child by comparing its segment's key with selectedKey; the match gets an accent
 * rounded fill and light text. A tap goes through onSegmentClick, which ignores the key that is
 * already selected, stores the new key, restyles the children and then notifies the listener.
 * refreshSelection depends on child i matching segments.get(i), so children must be added only
 * through setSegments.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.resources.AppDimens;
import app.resources.ColorRes;

import app.ui.ViewUtils;

/**
 * A row of equally wide segments of which exactly one is selected. A tap on another segment
 * selects it and tells the listener its key; setSegments selects without telling.
 */
public class SegmentedControlView extends LinearLayout {

    /**
     * Keys are compared with equals, so two segments with the same key would both look selected,
     * and a tap on either would report the same key.
     */
    public static class Segment {
        public final String key;
        public final String title;

        public Segment(String key, String title) {
            this.key = key;
            this.title = title;
        }
    }

    public interface Listener {
        void onSegmentSelected(String key);
    }

    /**
     * A copy of the caller's list, so later changes to that list cannot break the match between
     * indices and children.
     */
    private final List<Segment> segments = new ArrayList<>();
    /**
     * If it names no segment or is null, no segment looks selected until the first tap.
     */
    private String selectedKey;
    private Listener listener;

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        // The outer corners use the same half-offset radius as the selected fill.
        background.setCornerRadius(getResources().getDimensionPixelSize(AppDimens.half_offset_from_edge));
        background.setColor(ContextCompat.getColor(context, ColorRes.screenBackgroundPressed));
        setBackground(background);
        // The 2dp padding leaves a thin band of the background colour around the selected fill.
        int inset = ViewUtils.dpToPx(2);
        setPadding(inset, inset, inset, inset);
    }

    public void setSegments(List<Segment> segments, String selectedKey) {
        this.segments.clear();
        // The copy is filled before the views are built, so refreshSelection sees a list as long
        // as the child count.
        this.segments.addAll(segments);
        this.selectedKey = selectedKey;
        // The old segment views are removed first, so the new ones take indices 0 to n-1.
        removeAllViews();
        for (Segment segment : segments) {
            TextView segmentView = new TextView(getContext());
            segmentView.setText(segment.title);
            segmentView.setGravity(Gravity.CENTER);
            segmentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            segmentView.setTypeface(Typeface.DEFAULT_BOLD);
            segmentView.setMinHeight(ViewUtils.dpToPx(36));
            // The lambda captures this segment, so a click reports its own key without looking up
            // an index.
            segmentView.setOnClickListener(v -> onSegmentClick(segment));
            // Zero width with weight 1 splits the row equally; three segments each get a third of
            // the inner width.
            addView(segmentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Styles the initial selection without calling the listener.
        refreshSelection();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void onSegmentClick(Segment segment) {
        // A tap on the selected segment does nothing, so the listener hears only real changes.
        if (segment.key.equals(selectedKey)) {
            return;
        }
        selectedKey = segment.key;
        // The children are restyled before the listener runs, so the listener already finds the
        // new selection shown.
        refreshSelection();
        if (listener != null) {
            listener.onSegmentSelected(segment.key);
        }
    }

    private void refreshSelection() {
        for (int i = 0; i < segments.size(); i++) {
            // Child i is the view that setSegments made for segments.get(i).
            TextView segmentView = (TextView) getChildAt(i);
            boolean selected = segments.get(i).key.equals(selectedKey);
            if (selected) {
                // Each selected child gets a newly built drawable; the unselected branch removes
                // the background entirely.
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(getResources().getDimensionPixelSize(AppDimens.half_offset_from_edge));
                background.setColor(ContextCompat.getColor(getContext(), ColorRes.accent));
                segmentView.setBackground(background);
                segmentView.setTextColor(ContextCompat.getColor(getContext(), ColorRes.textIcons));
            } else {
                // With no background, the control's own background colour shows through.
                segmentView.setBackground(null);
                segmentView.setTextColor(ContextCompat.getColor(getContext(), ColorRes.textPrimary));
            }
        }
    }
}
