// Replacement for androidx.slidingpanelayout's SlidingPaneLayout (AAR only, not usable here): just the members this app calls.
// The first child is the pane, the second the content. When both fit they sit side by side; otherwise the content
// covers the pane and slides right (by dragging, openPane or closePane) to uncover it.
package androidx.slidingpanelayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SlidingPaneLayout extends ViewGroup {

    private final int touchSlop;
    private boolean slideable;
    /** 0 = the content covers the pane, 1 = the pane is fully uncovered. */
    private float slideOffset;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SlidingPaneLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlidingPaneLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingPaneLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean openPane() {
        return slideTo(1f);
    }

    public boolean closePane() {
        return slideTo(0f);
    }

    public boolean isOpen() {
        return !slideable || slideOffset == 1f;
    }

    public boolean isSlideable() {
        return slideable;
    }

    private boolean slideTo(float offset) {
        if (!slideable) {
            return false;
        }
        // The library animates openPane and closePane with its drag helper; here the offset jumps
        // straight to its end and the next layout shows it at once.
        slideOffset = offset;
        requestLayout();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), LayoutParams.MATCH_PARENT);
        int used = 0;
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(available, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            used += child.getMeasuredWidth();
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        slideable = used > available;
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        if (slideable && content != null && content.getVisibility() != GONE) {
            // the content takes the whole width and slides over the pane
            content.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY), childHeightSpec);
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int top = getPaddingTop();
        View pane = getChildCount() > 0 ? getChildAt(0) : null;
        int paneWidth = pane == null || pane.getVisibility() == GONE ? 0 : pane.getMeasuredWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int left;
            if (i == 0) {
                left = x;
            } else if (slideable) {
                // Children are always placed left to right whatever the layout direction, while
                // the library mirrors them in a right-to-left layout.
                left = x + Math.round(paneWidth * slideOffset);
            } else {
                left = x + paneWidth;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = slideOffset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slideable) {
            return super.onTouchEvent(ev);
        }
        View pane = getChildAt(0);
        int paneWidth = Math.max(1, pane.getMeasuredWidth());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = slideOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                slideOffset = Math.max(0f, Math.min(1f, downOffset + (ev.getX() - downX) / paneWidth));
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The pane settles on whichever end is nearer, with half way as the cut; the
                // library's drag helper also takes fling velocity into account.
                slideTo(slideOffset >= 0.5f ? 1f : 0f);
                return true;
            default:
                return true;
        }
    }
}
