/*
 * Holds float bounds and int selections. toX and toValue map between values and x positions on a
 * track inset by padding and one thumb radius at each end. A touch picks one thumb on DOWN and
 * moves it on each MOVE, clamped so min never passes max. Every change is reported to the listener
 * and triggers a redraw.
 */
package org.dramedex.net.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import listeners.OnRangeSeekbarChangeListener;

/**
 * A horizontal bar with two thumbs choosing a whole-number range between a minimum and a
 * maximum. Setting the bounds selects the whole range; the listener is told the range when it is
 * set and whenever a thumb moves.
 */
public class RangeSeekBar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 10 dp in pixels. It also insets both track ends so a thumb at either bound is drawn
     * whole, and a third of it sets the line thickness.
     */
    private final float thumbRadius;
    private float minValue = 0;
    private float maxValue = 100;
    private int selectedMin = 0;
    private int selectedMax = 100;
    /** -1: none, 0: the min thumb, 1: the max thumb. */
    private int dragged = -1;
    private OnRangeSeekbarChangeListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.GRAY);
        barPaint.setStrokeWidth(thumbRadius / 3);
        rangePaint.setColor(0xFFFFC107);
        rangePaint.setStrokeWidth(thumbRadius / 3);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setMinValue(float min) {
        minValue = min;
        // Setting min and then max resets the selection twice, so the listener hears the full
        // range after each call.
        resetRange();
    }

    public void setMaxValue(float max) {
        maxValue = max;
        resetRange();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyRange();
    }

    private void resetRange() {
        // The bounds are ordered before rounding, so bounds set in reverse still give selectedMin
        // <= selectedMax; min 100 and max 20.6 select 21 to 100.
        selectedMin = Math.round(Math.min(minValue, maxValue));
        selectedMax = Math.round(Math.max(minValue, maxValue));
        notifyRange();
        invalidate();
    }

    private void notifyRange() {
        if (listener != null) {
            listener.onRangeChanged(selectedMin, selectedMax);
        }
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float toX(int value) {
        float span = maxValue - minValue;
        // With left 20, right 220 and bounds 0 to 100, value 25 maps to 20 + 0.25 * 200 = 70. A
        // zero or reversed span puts every value at the left end.
        return span <= 0 ? left() : left() + (value - minValue) / span * (right() - left());
    }

    private int toValue(float x) {
        // Dividing by at least 1 avoids a zero or negative track width before layout. The clamp
        // makes touches beyond the track snap to the nearest bound, and x 70 in the example above
        // gives back 25.
        float fraction = (x - left()) / Math.max(1, right() - left());
        fraction = Math.max(0, Math.min(1, fraction));
        return Math.round(minValue + fraction * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is two thumb radii plus vertical padding unless the parent fixes it; width takes
        // whatever the parent offers.
        int height = resolveSize((int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; where both sit together, the side of the touch decides.
                float toMin = Math.abs(x - toX(selectedMin));
                float toMax = Math.abs(x - toX(selectedMax));
                // A touch exactly midway between two separate thumbs, or exactly on two thumbs
                // that coincide, goes to the max thumb.
                dragged = toMin < toMax || (toMin == toMax && x < toX(selectedMin)) ? 0 : 1;
                // Keeps a scrolling parent from taking over the drag as a scroll until UP or
                // CANCEL releases it.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return false;
        }
    }

    private void moveThumb(float x) {
        int value = toValue(x);
        int oldMin = selectedMin;
        int oldMax = selectedMax;
        if (dragged == 0) {
            // Each thumb is clamped against the other, so the thumbs can meet but never cross.
            selectedMin = Math.min(value, selectedMax);
        } else if (dragged == 1) {
            selectedMax = Math.max(value, selectedMin);
        }
        // The listener and redraw run only on a real change. Several x positions that round to the
        // same value, such as two that both map to 25, produce no report.
        if (selectedMin != oldMin || selectedMax != oldMax) {
            notifyRange();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = toX(selectedMin);
        float maxX = toX(selectedMax);
        canvas.drawLine(left(), y, right(), y, barPaint);
        // The range line is drawn after the grey bar so the selected span covers it, and the
        // thumbs are drawn last, on top.
        canvas.drawLine(minX, y, maxX, y, rangePaint);
        canvas.drawCircle(minX, y, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, y, thumbRadius, thumbPaint);
    }
}
