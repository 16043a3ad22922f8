// Replacement for androidx.drawerlayout's DrawerLayout (AAR only, not usable here): just the members this app calls.
// Children without a horizontal layout_gravity fill the layout as content. Children with layout_gravity START/LEFT or
// END/RIGHT are drawers: invisible until opened, then shown over the content at their edge. No sliding animation.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DrawerLayout extends ViewGroup {

    public DrawerLayout(@NonNull Context context) {
        this(context, null);
    }

    public DrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void openDrawer(int gravity) {
        openDrawer(requireDrawer(gravity));
    }

    public void openDrawer(@NonNull View drawer) {
        setOpen(drawer, true);
    }

    public void closeDrawer(int gravity) {
        closeDrawer(requireDrawer(gravity));
    }

    public void closeDrawer(@NonNull View drawer) {
        setOpen(drawer, false);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && isDrawerOpen(drawer);
    }

    public boolean isDrawerOpen(@NonNull View drawer) {
        checkDrawer(drawer);
        return ((LayoutParams) drawer.getLayoutParams()).open;
    }

    private void setOpen(View drawer, boolean open) {
        checkDrawer(drawer);
        ((LayoutParams) drawer.getLayoutParams()).open = open;
        // Opening only toggles visibility and z-order; androidx also dims the content with a scrim
        // and can open a drawer by an edge swipe, a gesture this stub does not handle.
        drawer.setVisibility(open ? VISIBLE : INVISIBLE);
        if (open) {
            drawer.bringToFront();
        }
        requestLayout();
        invalidate();
    }

    private View requireDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        return drawer;
    }

    @Nullable
    private View findDrawer(int gravity) {
        int edge = absoluteEdge(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (edge != 0 && absoluteEdge(((LayoutParams) child.getLayoutParams()).gravity) == edge) {
                return child;
            }
        }
        return null;
    }

    private void checkDrawer(View view) {
        if (view.getParent() != this || absoluteEdge(((LayoutParams) view.getLayoutParams()).gravity) == 0) {
            throw new IllegalArgumentException("View " + view + " is not a sliding drawer");
        }
    }

    /** Gravity.LEFT or Gravity.RIGHT for drawer gravities, 0 for content. */
    private int absoluteEdge(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK
                & (Gravity.LEFT | Gravity.RIGHT);
    }

    private boolean isDrawer(View child) {
        return absoluteEdge(((LayoutParams) child.getLayoutParams()).gravity) != 0;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.setVisibility(lp.open ? VISIBLE : INVISIBLE);
        }
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any measure mode is accepted and its size taken as is, while androidx throws
        // IllegalArgumentException unless both specs are EXACTLY, except in edit mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isDrawer(child)) {
                // A drawer's width here is limited only by its margins, whereas androidx also
                // keeps a strip of content, 64dp, visible beside an open drawer.
                measureChildWithMargins(child, exactWidth, 0, exactHeight, 0);
            } else {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.measure(
                        MeasureSpec.makeMeasureSpec(Math.max(0, width - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int left;
            if (!isDrawer(child)) {
                left = lp.leftMargin;
            } else if (absoluteEdge(lp.gravity) == Gravity.LEFT) {
                left = lp.leftMargin;
            } else {
                left = width - childWidth - lp.rightMargin;
            }
            child.layout(left, lp.topMargin, left + childWidth, lp.topMargin + child.getMeasuredHeight());
        }
    }

    // ---- touch: a tap on the content beside an open drawer closes it ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && openDrawerAt(ev.getX(), ev.getY()) == null && anyOpen();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && openDrawerAt(ev.getX(), ev.getY()) == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isDrawer(child) && ((LayoutParams) child.getLayoutParams()).open) {
                    closeDrawer(child);
                }
            }
        }
        // A down event with no drawer open is declined so touches pass to views behind, whereas
        // androidx's onTouchEvent returns true for every event.
        return anyOpen() || ev.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    private boolean anyOpen() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && ((LayoutParams) child.getLayoutParams()).open) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private View openDrawerAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && ((LayoutParams) child.getLayoutParams()).open
                    && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        }
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;
        boolean open;

        public LayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(@NonNull LayoutParams source) {
            super(source);
            gravity = source.gravity;
        }

        public LayoutParams(@NonNull MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
