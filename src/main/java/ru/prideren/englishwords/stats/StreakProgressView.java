/*
 * Draws a week strip of day circles laid out in seven cells, with connectors between days and an
 * arrow under today. setDays turns per-day stats and a daily goal into DayItem values, each
 * holding progress as count/goal and a past, today or future state, then invalidates. onDraw first
 * draws the connectors: solid when both neighbours are complete or both partial, a gradient when
 * one is complete and the other partial. It then draws each day through drawDay, so the circles
 * cover the connector ends. The constructor starts from an empty current week with no goal, so
 * every day begins as an empty ring.
 */
package ru.prideren.englishwords.stats;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.resources.AppArrays;
import app.resources.AppDimens;
import app.resources.AppDrawables;
import app.resources.ColorRes;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.data.repository.WeekRangeProvider;

public class StreakProgressView extends View {
  /**
   * Horizontal space between neighbouring cells. onDraw and onMeasure both assume six gaps across
   * seven cells.
   */
  private static final float dotGap = ViewUtils.dpToPx(16f);
  private static final float lineWidth = ViewUtils.dpToPx(4f);
  private static final float strokeWidth = ViewUtils.dpToPx(2f);
  private static final float arrowHeight = ViewUtils.dpToPx(24f);
  private static final float arrowWidth = ViewUtils.dpToPx(24f);
  private static final float arrowOffset = ViewUtils.dpToPx(1f);

  private static final int colorNormalBackground = ColorRes.streakProgressNormalBackground;
  private static final int colorStreakBackground = ColorRes.streakProgressStreakBackground;
  private static final int colorStreakHalfBackground = ColorRes.streakProgressStreakHalfBackground;
  private static final int colorTextPrimary = ColorRes.textPrimary;
  private static final int colorTextIcons = ColorRes.textIcons;

  public enum DayState { PAST, TODAY, FUTURE }

  public static class DayItem {
    final int weekdayIndex;
    final float progress;
    final boolean streakActive;
    final DayState state;

    public DayItem(int weekdayIndex, float progress, boolean streakActive, DayState state) {
      // Shifts the weekday number by five, wrapping at 7, to index weekdayLabels. date4j numbers
      // days 1–7 with 1 as Sunday, so 2 (Monday) becomes 0 and 1 (Sunday) becomes 6.
      weekdayIndex += 5;
      if (weekdayIndex >= 7) weekdayIndex -= 7;

      this.weekdayIndex = weekdayIndex;
      this.progress = progress;
      this.streakActive = streakActive;
      this.state = state;
    }

    /**
     * Progress can exceed 1 when the count passes the goal, and such days still count as complete.
     */
    boolean isComplete() { return progress >= 1.0f; }

    /**
     * Days with zero progress and complete days are both excluded here.
     */
    boolean isPartial() { return progress > 0f && progress < 1f; }
  }

  private final Paint dotPaint = new Paint();
  private final Paint ringPaint = new Paint();
  private final Paint textPaint = new Paint();
  private final Paint linePaint = new Paint();

  private final Drawable todayArrow;
  private final Drawable gradientHalfToStreak;
  private final Drawable gradientStreakToHalf;

  private final String[] weekdayLabels;
  private List<DayItem> days;

  private void drawDay(DayItem day, float x, float cellSize, Canvas canvas) {
    float cy = cellSize / 2;
    float radius = cellSize / 2;
    boolean isEmpty = day.progress == 0;

    // The colours are set on every call because the same paints are shared by all days.
    if (day.progress == 0) {
      ringPaint.setColor(resolveColor(colorNormalBackground));
      textPaint.setColor(resolveColor(colorTextPrimary));
    } else if (day.progress < 1) {
      dotPaint.setColor(resolveColor(colorStreakHalfBackground));
      textPaint.setColor(resolveColor(colorTextIcons));
    } else {
      dotPaint.setColor(resolveColor(colorStreakBackground));
      textPaint.setColor(resolveColor(colorTextIcons));
    }

    // Today arrow
    if (day.state == DayState.TODAY) {
      float radius2 = cellSize / 2;
      float centerX = radius2 + x;
      // The arrow sits arrowOffset below the cell and is centred on the day's circle.
      int top = (int) (cellSize + arrowOffset);
      int left = (int) (centerX - arrowWidth / 2);
      int right = (int) (centerX + arrowWidth / 2);
      int bottom = (int) (arrowHeight + cellSize + arrowOffset);

      todayArrow.setBounds(left, top, right, bottom);
      todayArrow.draw(canvas);
    }

    if (isEmpty) {
      // Empty days are a stroked ring. The radius shrinks by half the stroke, so the ring's outer
      // edge stays inside the cell.
      canvas.drawCircle(cellSize / 2 + x, cy, radius - strokeWidth / 2, ringPaint);
    } else {
      canvas.drawCircle(cellSize / 2 + x, cy, radius, dotPaint);
    }

    // Day label
    String label = weekdayLabels[day.weekdayIndex];
    // Shifting by half of ascent + descent centres the text vertically on the circle.
    float textY = radius - (textPaint.descent() + textPaint.ascent()) / 2;
    canvas.drawText(label, cellSize / 2 + x, textY, textPaint);
  }

  private int resolveColor(int color) { return ContextCompat.getColor(getContext(), color); }

  public StreakProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StreakProgressView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Labels are indexed by DayItem.weekdayIndex, so the array needs at least seven entries.
    weekdayLabels = context.getResources().getStringArray(AppArrays.stats_weekdays_short);

    // Dots
    dotPaint.setAntiAlias(true);
    dotPaint.setStyle(Paint.Style.FILL);

    // Day text
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(getResources().getDimensionPixelSize(AppDimens.text_size_small));

    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setColor(resolveColor(colorStreakBackground));
    linePaint.setStrokeWidth(lineWidth);

    ringPaint.setAntiAlias(true);
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeWidth(strokeWidth);
    ringPaint.setColor(resolveColor(colorNormalBackground));

    todayArrow = ContextCompat.getDrawable(context, AppDrawables.ic_arrow_drop_up);
    DrawableCompat.setTint(todayArrow, resolveColor(ColorRes.accent));
    gradientHalfToStreak = ContextCompat.getDrawable(context, AppDrawables.daily_streak_gradient_line_halfstreak_to_streak);
    gradientStreakToHalf = ContextCompat.getDrawable(context, AppDrawables.daily_streak_gradient_line_streak_to_halfstreak);

    // Initialize with current week and no data
    Pair<DateTime, DateTime> weekRange = WeekRangeProvider.getWeekRange();
    List<CategoriesRepository.DayStat> emptyStats = new ArrayList<>(7);

    // Create empty DayStat for each day of the week
    for (DateTime date : WeekRangeProvider.getDays(weekRange.first, weekRange.second)) {
      CategoriesRepository.DayStat emptyStat = new CategoriesRepository.DayStat(
              0,
              0,
              0,
              0,
              date,
              date.plusDays(Integer.valueOf(1))
      );
      emptyStats.add(emptyStat);
    }

    // A null goal makes every progress 0, so all days draw as empty rings until setDays receives
    // real data.
    setDays(emptyStats, null);
  }

  public void setDays(List<CategoriesRepository.DayStat> dailyStats, Long dailyGoal) {
    // Today at midnight in the device time zone. Each stat's state is decided against this day.
    DateTime today = DateTime.now(TimeZone.getDefault()).truncate(DateTime.Unit.DAY);
    List<DayItem> items = new ArrayList<>(7);

    for (CategoriesRepository.DayStat stat : dailyStats) {
      DayState state;
      if (today.isSameDayAs(stat.getDate())) {
        state = DayState.TODAY;
      } else if (today.gt(stat.getDate().truncate(DateTime.Unit.DAY))) {
        state = DayState.PAST;
      } else {
        state = DayState.FUTURE;
      }

      float progress = 0f;
      // A null, zero or negative goal leaves progress at 0 and avoids dividing by zero. Example: a
      // count of 15 with a goal of 20 gives 0.75, a partial day, while a count of 25 gives 1.25, a
      // complete day.
      if (dailyGoal != null && dailyGoal > 0) {
        progress = (float) stat.getCount() / dailyGoal;
      }

      DayItem item = new DayItem(
              stat.getDate().getWeekDay(),
              progress,
              stat.isStreakActive(),
              state
      );

      items.add(item);
    }

    // Days are drawn in list order, so the first stat lands in the leftmost cell.
    days = items;

    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (days == null) return;

    // Seven cells with a dotGap between each two. Example: width 400 and dotGap 40 give (400
    // − 240) / 7 ≈ 22.9.
    float cellWidth = (getMeasuredWidth() - dotGap * 6) / 7;
    float cy = cellWidth / 2;
    // cx starts at the first circle's centre. Neighbouring centres are cellWidth + dotGap apart.
    float cx = cy;

    // The connector pass starts at the second day and draws from the previous day's centre (cx) to
    // this day's centre.
    for (int i = 1; i < days.size(); i++) {
      DayItem item = days.get(i);
      DayItem prev = days.get(i - 1);

      // line between dots
      boolean filledSegment = prev.isComplete() && item.isComplete() || (prev.isPartial() && item.isPartial());

      // A complete–complete pair uses the streak colour and a partial–partial pair the half
      // colour. Pairs that touch an empty day get no line.
      if (filledSegment) {
        if (item.isComplete()) {
          linePaint.setColor(resolveColor(colorStreakBackground));
        } else {
          linePaint.setColor(resolveColor(colorStreakHalfBackground));
        }
        canvas.drawLine(cx, cy, cx + cellWidth + dotGap, cy, linePaint);
      }

      // gradient between full and half
      Drawable gradient = null;
      // Only mixed complete/partial pairs get a gradient, so each pair gets at most one of the
      // line and the gradient.
      if (item.isComplete() && prev.isPartial()) {
        gradient = gradientStreakToHalf;
      } else if (item.isPartial() && prev.isComplete()) {
        gradient = gradientHalfToStreak;
      }

      if (gradient != null) {
        // cx + cy is the previous circle's right edge. The gradient spans the dotGap and
        // overlaps each circle by lineWidth.
        gradient.setBounds((int) (cx + cy - lineWidth), (int) (cy - lineWidth / 2), (int) (cx + cy + dotGap + lineWidth), (int) (cy + lineWidth / 2));
        gradient.draw(canvas);
      }

      cx += dotGap + cellWidth;
    }

    // The second pass draws the days over the connectors. drawDay takes the cell's left edge, so x
    // restarts at 0 rather than at a centre.
    cx = 0;

    for (int i = 0; i < days.size(); i++) {
      drawDay(days.get(i), cx, cellWidth, canvas);
      cx += dotGap + cellWidth;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The cast applies before the division, so the width is divided as an int. Example: width 400
    // with dotGap 40 gives 160 / 7 = 22.
    int cellWidth = (int) (getMeasuredWidth() - dotGap * 6) / 7;
    // The height fits one row of circles plus the today arrow below it.
    int desiredHeight = (int) arrowHeight + (int) arrowOffset + cellWidth;
    setMeasuredDimension(getMeasuredWidth(), desiredHeight);
  }
}
