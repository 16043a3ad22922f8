// Replacement for materialrangebar's RangeBar (not served by Maven Central): just the members this app calls.
// A horizontal bar of ticks from tickStart to tickEnd in steps of tickInterval (app:tickStart/tickEnd/tickInterval,
// also read with the mrb_ prefix) with two thumbs. Dragging a thumb snaps it to the nearest tick, keeps the left one
// at or before the right one, and reports each change of range to the OnRangeBarChangeListener.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RangeBar extends View {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final float tickStart;
    private final float tickInterval;
    private final int tickCount;
    private int leftIndex;
    private int rightIndex;
    /** The thumb being dragged: -1 none, 0 left, 1 right. */
    private int dragging = -1;
    private OnRangeBarChangeListener listener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(@NonNull Context context) {
        this(context, null);
    }

    public RangeBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float start = readFloat(attrs, "tickStart", 1f);
        float end = readFloat(attrs, "tickEnd", 5f);
        float interval = readFloat(attrs, "tickInterval", 1f);
        if (interval <= 0 || end < start) {
            throw new IllegalArgumentException("tickStart " + start + ", tickEnd " + end + " and tickInterval " + interval
                    + " give no ticks");
        }
        tickStart = start;
        tickInterval = interval;
        tickCount = (int) Math.floor((end - start) / interval + 1e-4) + 1;
        leftIndex = 0;
        rightIndex = tickCount - 1;
        float density = getResources().getDisplayMetrics().density;
        // Colours and widths here are fixed values. The library reads its bar, connecting-line and
        // thumb colours from XML attributes, but this stub ignores them.
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(0xFF0099CC);
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(0xFF0099CC);
    }

    private static float readFloat(@Nullable AttributeSet attrs, String name, float fallback) {
        if (attrs == null) {
            return fallback;
        }
        for (String key : new String[] {name, "mrb_" + name}) {
            String value = attrs.getAttributeValue(RES_AUTO, key);
            if (value != null) {
                try {
                    return Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("RangeBar attribute " + key + " is not a number: " + value, e);
                }
            }
        }
        return fallback;
    }

    public void setOnRangeBarChangeListener(@Nullable OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private String valueAt(int index) {
        float value = tickStart + index * tickInterval;
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    // ---- drawing ----

    private float thumbRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    private float tickX(int index) {
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        return tickCount == 1 ? left : left + (right - left) * index / (tickCount - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(thumbRadius() * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(tickX(0), y, tickX(tickCount - 1), y, barPaint);
        for (int i = 0; i < tickCount; i++) {
            canvas.drawCircle(tickX(i), y, barPaint.getStrokeWidth(), barPaint);
        }
        canvas.drawLine(tickX(leftIndex), y, tickX(rightIndex), y, rangePaint);
        canvas.drawCircle(tickX(leftIndex), y, thumbRadius(), thumbPaint);
        canvas.drawCircle(tickX(rightIndex), y, thumbRadius(), thumbPaint);
    }

    // ---- dragging ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                dragging = Math.abs(x - tickX(leftIndex)) <= Math.abs(x - tickX(rightIndex)) ? 0 : 1;
                if (leftIndex == rightIndex) {
                    // stacked thumbs: take the one that can move towards the touch
                    dragging = x < tickX(leftIndex) ? 0 : 1;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        if (dragging < 0) {
            return;
        }
        int nearest = 0;
        for (int i = 1; i < tickCount; i++) {
            if (Math.abs(x - tickX(i)) < Math.abs(x - tickX(nearest))) {
                nearest = i;
            }
        }
        int newLeft = dragging == 0 ? Math.min(nearest, rightIndex) : leftIndex;
        int newRight = dragging == 1 ? Math.max(nearest, leftIndex) : rightIndex;
        if (newLeft == leftIndex && newRight == rightIndex) {
            return;
        }
        leftIndex = newLeft;
        rightIndex = newRight;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, valueAt(leftIndex), valueAt(rightIndex));
        }
    }

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue,
                                   String rightPinValue);
    }
}
