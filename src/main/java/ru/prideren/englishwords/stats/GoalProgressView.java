/*
 * Draws a goal gauge as a ring or as an arc over the top of the view, split into rounded segments
 * that fill in as progress rises. setProgress stores the progress and segment count and marks the
 * shapes stale. onDraw then rebuilds them once through updatePaths, which works out the radius and
 * angles from the measured size and style. updatePaths calls buildSegmentPath, which traces one
 * rounded band per angle range. Above 30 segments the separate pieces give way to a single band
 * whose length follows progress/segments, and onMeasure fixes the aspect: square for the ring,
 * twice as wide as tall for the arc.
 */
package ru.prideren.englishwords.stats;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.resources.AttrIds;
import app.resources.ColorRes;
import app.ui.ViewUtils;

public class GoalProgressView extends View {
  /**
   * Radius of the rounded corners at each end of a band.
   */
  private static final float strokeRadius = ViewUtils.dpToPx(2f);

  private int progress;
  private int segments;

  private float radius;
  private float innerRadius;
  private float padding;

  private final GaugeStyle style;

  /**
   * True when segments exceed 30. In that case segmentPaths holds one path sized to the progress
   * instead of one path per segment.
   */
  private boolean manySegments;

  private Path[] segmentPaths;
  private final Path backgroundPath;

  private final Paint backgroundPaint;
  private final Paint highlightPaint;

  private final RectF arcBounds;

  /**
   * Cleared only by setProgress. onDraw rebuilds the paths when it is false, so the shapes use the
   * size measured at the first draw after a progress change.
   */
  private boolean pathsBuilt;

  private void updatePaths() {
    float width = getMeasuredWidth();
    // Height left for the arc once padding, the band thickness, is removed. It is read before the
    // CIRCULAR branch resets padding.
    float height = getMeasuredHeight() - padding;

    float backgroundArcSweep;
    float backgroundStartAngle;
    float arcSegmentGap;

    // Android measures angles clockwise from 3 o'clock, so 90 is the bottom and 270 the top. The
    // ring runs from 98 to 442 degrees, leaving a 16-degree opening centred on the bottom.
    if (style == GaugeStyle.CIRCULAR) {
      padding = ViewUtils.dpToPx(3f);

      radius = width / 2;
      arcSegmentGap = 16;
      backgroundArcSweep = 344;
      backgroundStartAngle = 98;
    } else {
      float halfChord = width / 2;
      // Radius of a circle whose arc spans the full width and peaks at the top, from the
      // chord–sagitta relation r = (c² + h²) / 2h. Example: width 200, height 100 and padding 4
      // give c = 100 and h = 96, so r = (10000 + 9216) / 192 ≈ 100.08.
      radius = (halfChord * halfChord + height * height) / (2 * height);
      arcSegmentGap = 2;

      // Half the angle the arc subtends at the centre. With the numbers above, atan(100 / 4.08) ≈
      // 87.7 degrees, so the sweep is about 175.3 and the arc starts near 182.3, symmetric about
      // the top at 270.
      double radians = Math.atan(halfChord / (radius - height));
      backgroundArcSweep = (float) (radians * 2 / (Math.PI / 180));
      backgroundStartAngle = (270 - backgroundArcSweep / 2);
    }

    // The band's thickness equals padding, and the inner edge is drawn with the bounds inset by
    // the same amount.
    innerRadius = radius - padding;

    float backgroundEndAngle = backgroundStartAngle + backgroundArcSweep;

    buildSegmentPath(backgroundPath, backgroundStartAngle, backgroundEndAngle);

    if (manySegments != true) {
      segmentPaths = new Path[segments];
      for (int i = 0; i < segments; i++) {
        segmentPaths[i] = new Path();
      }

      // segment sweeps and gap arc angles
      float arcTotalGapArc = (segments - 1) * arcSegmentGap;
      float arcTotalSegmentArc = (backgroundEndAngle - backgroundStartAngle) - arcTotalGapArc;
      // The sweep left after the gaps is split evenly. Example: a ring with 5 segments has 4 gaps
      // of 16, or 64 degrees, leaving 280, so each segment sweeps 56. The first covers 98–154 and
      // the next starts at 170.
      float arcSegmentSweep = arcTotalSegmentArc / segments;

      // starting/ending coords for each segment
      for (int i = 0; i < segments; i++) {
        buildSegmentPath(segmentPaths[i], backgroundStartAngle, backgroundStartAngle + arcSegmentSweep);
        // backgroundStartAngle is reused as the running start angle, so after the loop it no
        // longer holds the background's start.
        backgroundStartAngle += arcSegmentSweep + arcSegmentGap;
      }
    } else {
      // One path from the start angle that covers progress/segments of the sweep. For example, 45
      // of 60 draws three quarters of the band.
      segmentPaths = new Path[1];
      segmentPaths[0] = new Path();

      backgroundArcSweep = backgroundEndAngle - backgroundStartAngle;
      backgroundEndAngle = backgroundStartAngle + backgroundArcSweep * ((float) progress / (float) segments);

      buildSegmentPath(segmentPaths[0], backgroundStartAngle, backgroundEndAngle);
    }
  }

  /**
   * Traces a closed band between the outer and inner radius over the given angles. The steps run
   * in order: outer arc forwards, quarter-circle corners at the end, inner arc backwards,
   * quarter-circle corners at the start. The first arcTo starts a new contour, and each later
   * arcTo is joined to the current point by a straight line.
   */
  private void buildSegmentPath(Path path, float startAngle, float endAngle) {
    float sweepAngle = endAngle - startAngle;
    float topCenterx = getMeasuredWidth() / 2f;

    float radians;
    float pointCoordx;
    float pointCoordy;

    path.rewind();

    // Bounds of the outer circle. It is centred horizontally with its centre at y = radius, so its
    // top touches the top of the view.
    arcBounds.set(topCenterx - radius, 0, topCenterx + radius, radius * 2);
    path.arcTo(arcBounds, startAngle, sweepAngle, true);

    // The corner circle's centre lies radius − strokeRadius from the gauge centre along endAngle.
    // The x offset is r·|cos| via sqrt(1 − sin²), placed left of centre for angles below 270 and
    // right otherwise, and 0.017453292 converts degrees to radians.
    if (endAngle < 270) {
      radians = (endAngle - 180) * 0.017453292f;
      pointCoordx = (float) (topCenterx - Math.sqrt((radius - strokeRadius) * (radius - strokeRadius) * (1 - Math.sin(radians) * Math.sin(radians))));
    } else {
      radians = (360 - endAngle) * 0.017453292f;
      pointCoordx = (float) (topCenterx + Math.sqrt((radius - strokeRadius) * (radius - strokeRadius) * (1 - Math.sin(radians) * Math.sin(radians))));
    }

    // sin is taken of the angle measured from 180 or from 360, which gives the height above the
    // centre line.
    pointCoordy = (float) (radius - (radius - strokeRadius) * Math.sin(radians));

    arcBounds.set(pointCoordx - strokeRadius, pointCoordy - strokeRadius, pointCoordx + strokeRadius, pointCoordy + strokeRadius);
    path.arcTo(arcBounds, endAngle, 90);

    if (endAngle < 270) {
      radians = (endAngle - 180) * 0.017453292f;
      // The inner corner circle sits strokeRadius outside innerRadius, so its arc meets the inner
      // edge.
      pointCoordx = (float) (topCenterx - Math.sqrt((innerRadius + strokeRadius) * (innerRadius + strokeRadius) * (1 - Math.sin(radians) * Math.sin(radians))));
    } else {
      radians = (360 - endAngle) * 0.017453292f;
      pointCoordx = (float) (topCenterx + Math.sqrt((innerRadius + strokeRadius) * (innerRadius + strokeRadius) * (1 - Math.sin(radians) * Math.sin(radians))));
    }

    pointCoordy = (float) (radius - (innerRadius + strokeRadius) * Math.sin(radians));

    arcBounds.set(pointCoordx - strokeRadius, pointCoordy - strokeRadius, pointCoordx + strokeRadius, pointCoordy + strokeRadius);
    path.arcTo(arcBounds, endAngle + 90, 90);

    arcBounds.set(topCenterx - radius, 0, topCenterx + radius, radius * 2);
    // Insetting by padding gives the inner circle of radius innerRadius. It is traced backwards
    // with a negative sweep so the outline stays one loop.
    arcBounds.inset(padding, padding);
    path.arcTo(arcBounds, endAngle, -sweepAngle);

    if (startAngle < 270) {
      radians = (startAngle - 180) * 0.017453292f;
      pointCoordx = (float) (topCenterx - Math.sqrt((innerRadius + strokeRadius) * (innerRadius + strokeRadius) * (1 - Math.sin(radians) * Math.sin(radians))));
    } else {
      radians = (360 - startAngle) * 0.017453292f;
      pointCoordx = (float) (topCenterx + Math.sqrt((innerRadius + strokeRadius) * (innerRadius + strokeRadius) * (1 - Math.sin(radians) * Math.sin(radians))));
    }

    pointCoordy = (float) (radius - (innerRadius + strokeRadius) * Math.sin(radians));

    arcBounds.set(pointCoordx - strokeRadius, pointCoordy - strokeRadius, pointCoordx + strokeRadius, pointCoordy + strokeRadius);
    path.arcTo(arcBounds, startAngle + 180, 90);

    if (startAngle < 270) {
      radians = (startAngle - 180) * 0.017453292f;
      pointCoordx = (float) (topCenterx - Math.sqrt((radius - strokeRadius) * (radius - strokeRadius) * (1 - Math.sin(radians) * Math.sin(radians))));
    } else {
      radians = (360 - startAngle) * 0.017453292f;
      pointCoordx = (float) (topCenterx + Math.sqrt((radius - strokeRadius) * (radius - strokeRadius) * (1 - Math.sin(radians) * Math.sin(radians))));
    }

    pointCoordy = (float) (radius - (radius - strokeRadius) * Math.sin(radians));

    arcBounds.set(pointCoordx - strokeRadius, pointCoordy - strokeRadius, pointCoordx + strokeRadius, pointCoordy + strokeRadius);
    path.arcTo(arcBounds, startAngle + 270, 90);

    path.close();
  }

  /**
   * Change the degree of progress for the view.
   * @param progress The degree the indicator should represent in range of 0 to {@link #segments}
   * @param segments Number of segments into which indicator is supposed to split
   */
  public void setProgress(int progress, int segments) {
    this.progress = progress;
    this.segments = segments;

    // Only values above segments are clamped. The stored progress sets how many separate segments
    // onDraw highlights.
    if (progress > segments) this.progress = segments;

    manySegments = segments > 30;

    pathsBuilt = false;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (pathsBuilt == false) {
      updatePaths();
      pathsBuilt = true;
    }

    switch (style) {
      case HALF_CIRCULAR: {
        // The arc style paints the whole background band first, then the highlighted segments on
        // top of it.
        canvas.drawPath(backgroundPath, backgroundPaint);
        // with many segments there is a single progress path
        int highlighted = manySegments ? segmentPaths.length : progress;
        for (int i = 0; i < highlighted; i++) canvas.drawPath(segmentPaths[i], highlightPaint);
        break;
      }

      case CIRCULAR: {
        // Ring with one progress path: the full background band, then the partial band over it.
        if (manySegments) {
          canvas.drawPath(backgroundPath, backgroundPaint);
          for (int i = 0; i < segmentPaths.length; i++) {
            canvas.drawPath(segmentPaths[i], highlightPaint);
          }
        } else {
          // Ring with separate segments: each segment is drawn once, either highlighted or in the
          // background colour. No full band goes underneath, so the gaps stay empty.
          for (int i = 0; i < progress; i++) {
            canvas.drawPath(segmentPaths[i], highlightPaint);
          }
          for (int i = progress; i < segmentPaths.length; i++) {
            canvas.drawPath(segmentPaths[i], backgroundPaint);
          }
        }
        break;
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    switch (style) {
      case CIRCULAR: {
        // The ring is square, sized from the measured height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        break;
      }

      case HALF_CIRCULAR: {
        // The arc's height is half the width.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() / 2);
        break;
      }
    }
  }

  /**
   * Takes a colour resource id, not a colour value, and resolves it through ContextCompat. The
   * same holds for setHighlightSegmentColor.
   */
  public void setBackgroundSegmentColor(int color) {
    backgroundPaint.setColor(ContextCompat.getColor(getContext(), color));
    invalidate();
  }

  public void setHighlightSegmentColor(int color) {
    highlightPaint.setColor(ContextCompat.getColor(getContext(), color));
    invalidate();
  }

  public GoalProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GoalProgressView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    arcBounds = new RectF();

    // Default band thickness. CIRCULAR overrides it with 3dp in updatePaths.
    padding = ViewUtils.dpToPx(4f);
    backgroundPath = new Path();
    backgroundPaint = new Paint();
    highlightPaint = new Paint();

    TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.GoalProgressView, 0, 0);
    // If the attributes are missing, the style defaults to HALF_CIRCULAR, the highlight to accent
    // and the background to dailyGoalProgressBackground.
    style = GaugeStyle.fromValue(a.getInt(AttrIds.GoalProgressView_gpv_style, GaugeStyle.HALF_CIRCULAR.value));
    int highlightColor = a.getColor(AttrIds.GoalProgressView_gpv_highlight_segment_color, ContextCompat.getColor(getContext(), ColorRes.accent));
    int backgroundColor = a.getColor(AttrIds.GoalProgressView_gpv_background_segment_color, ContextCompat.getColor(getContext(), ColorRes.dailyGoalProgressBackground));
    a.recycle();

    backgroundPaint.setColor(backgroundColor);
    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setAntiAlias(true);

    highlightPaint.setColor(highlightColor);
    highlightPaint.setStyle(Paint.Style.FILL);
    highlightPaint.setAntiAlias(true);
  }

  enum GaugeStyle {
    CIRCULAR(0), HALF_CIRCULAR(1);

    private final int value;

    GaugeStyle(int value) {
      this.value = value;
    }

    /**
     * Unknown attribute values fall back to HALF_CIRCULAR rather than failing.
     */
    static GaugeStyle fromValue(int value) {
      for (GaugeStyle style : GaugeStyle.values()) if (style.value == value) return style;

      return GaugeStyle.HALF_CIRCULAR;
    }
  }
}
