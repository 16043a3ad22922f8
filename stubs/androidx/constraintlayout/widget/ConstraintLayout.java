// Replacement for androidx.constraintlayout's ConstraintLayout (AAR only, not usable here): a plain approximation.
// Each side of a child may be tied to a side of the parent or of a sibling (app:layout_constraint*_to*Of).
// A child tied on both sides sits between the anchors by its bias, or fills the gap when its size is 0dp; tied on one
// side it sits against that anchor; untied it sits at the top left. No chains, guidelines, barriers, ratios or baselines.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConstraintLayout extends ViewGroup {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    public ConstraintLayout(@NonNull Context context) {
        this(context, null);
    }

    public ConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- measuring: each axis is solved on its own ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = lp.width == LayoutParams.MATCH_CONSTRAINT ? LayoutParams.WRAP_CONTENT : lp.width;
            int h = lp.height == LayoutParams.MATCH_CONSTRAINT ? LayoutParams.WRAP_CONTENT : lp.height;
            child.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, w),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, h));
        }
        int width = solveAxis(true, widthMeasureSpec);
        int height = solveAxis(false, heightMeasureSpec);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = lp.solvedRight - lp.solvedLeft;
            int h = lp.solvedBottom - lp.solvedTop;
            if (w != child.getMeasuredWidth() || h != child.getMeasuredHeight()) {
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    /** Places every child along one axis and returns this layout's size on it. */
    private int solveAxis(boolean horizontal, int spec) {
        int mode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);
        int padding = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int size;
        if (mode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else {
            int widest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    widest = Math.max(widest, horizontal
                            ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                            : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                }
            }
            size = widest + padding;
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(size, specSize);
            }
        }
        place(horizontal, size);
        if (mode != MeasureSpec.EXACTLY) {
            // wrap_content: grow to take in children pushed past the first guess, then place again
            int far = 0;
            for (int i = 0; i < getChildCount(); i++) {
                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                far = Math.max(far, horizontal ? lp.solvedRight + lp.rightMargin : lp.solvedBottom + lp.bottomMargin);
            }
            int grown = far + (horizontal ? getPaddingRight() : getPaddingBottom());
            if (mode == MeasureSpec.AT_MOST) {
                grown = Math.min(grown, specSize);
            }
            if (grown > size) {
                size = grown;
                place(horizontal, size);
            }
        }
        return size;
    }

    private void place(boolean horizontal, int size) {
        for (int i = 0; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).solving = LayoutParams.UNSOLVED;
        }
        for (int i = 0; i < getChildCount(); i++) {
            solve(getChildAt(i), horizontal, size);
        }
    }

    private void solve(View child, boolean horizontal, int size) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp.solving != LayoutParams.UNSOLVED) {
            return; // solved, or a cycle: keep whatever it has
        }
        lp.solving = LayoutParams.SOLVING;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int padStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int padEnd = horizontal ? getPaddingRight() : getPaddingBottom();
        int marginStart = horizontal ? lp.leftMargin : lp.topMargin;
        int marginEnd = horizontal ? lp.rightMargin : lp.bottomMargin;
        boolean gone = child.getVisibility() == GONE;
        // As in the library, a gone child collapses to a zero-size point and its margins count as
        // zero. Unlike the library, children tied to it keep their ordinary margins, because
        // layout_goneMargin attributes are never read here.
        if (gone) {
            marginStart = 0;
            marginEnd = 0;
        }

        Integer low;
        Integer high;
        if (horizontal) {
            int leftToLeft = firstSet(lp.leftToLeft, rtl ? lp.endToEnd : lp.startToStart);
            int leftToRight = firstSet(lp.leftToRight, rtl ? lp.endToStart : lp.startToEnd);
            int rightToRight = firstSet(lp.rightToRight, rtl ? lp.startToStart : lp.endToEnd);
            int rightToLeft = firstSet(lp.rightToLeft, rtl ? lp.startToEnd : lp.endToStart);
            low = anchor(leftToLeft, false, leftToRight, true, true, size, padStart, padEnd);
            high = anchor(rightToRight, true, rightToLeft, false, true, size, padStart, padEnd);
        } else {
            low = anchor(lp.topToTop, false, lp.topToBottom, true, false, size, padStart, padEnd);
            high = anchor(lp.bottomToBottom, true, lp.bottomToTop, false, false, size, padStart, padEnd);
        }

        int dimension = horizontal ? lp.width : lp.height;
        int measured = gone ? 0 : horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
        float bias = horizontal ? lp.horizontalBias : lp.verticalBias;
        int start;
        int extent = measured;
        if (!gone && dimension == LayoutParams.MATCH_PARENT) {
            extent = Math.max(0, size - padStart - padEnd - marginStart - marginEnd);
            start = padStart + marginStart;
        } else if (low != null && high != null) {
            int room = high - marginEnd - (low + marginStart);
            // A 0dp size always fills the whole gap here. The library's
            // layout_constraintWidth_default, percent, min and max attributes (and their height
            // forms) are never read.
            if (!gone && dimension == LayoutParams.MATCH_CONSTRAINT) {
                extent = Math.max(0, room);
            }
            start = low + marginStart + Math.round((room - extent) * bias);
        } else if (high != null) {
            start = high - marginEnd - extent;
        } else {
            start = (low != null ? low : padStart) + marginStart;
        }
        if (horizontal) {
            lp.solvedLeft = start;
            lp.solvedRight = start + extent;
        } else {
            lp.solvedTop = start;
            lp.solvedBottom = start + extent;
        }
        lp.solving = LayoutParams.SOLVED;
    }

    private static int firstSet(int a, int b) {
        return a != LayoutParams.UNSET ? a : b;
    }

    /**
     * The coordinate a side is tied to: the near (false) or far (true) side of the first set target, or null when untied
     * or the target is not a child.
     */
    @Nullable
    private Integer anchor(int target, boolean targetFar, int otherTarget, boolean otherFar, boolean horizontal,
                           int size, int padStart, int padEnd) {
        if (target == LayoutParams.UNSET) {
            target = otherTarget;
            targetFar = otherFar;
        }
        if (target == LayoutParams.UNSET) {
            return null;
        }
        if (target == LayoutParams.PARENT_ID) {
            return targetFar ? size - padEnd : padStart;
        }
        View sibling = findSibling(target);
        if (sibling == null) {
            return null;
        }
        solve(sibling, horizontal, size);
        LayoutParams slp = (LayoutParams) sibling.getLayoutParams();
        if (horizontal) {
            return targetFar ? slp.solvedRight : slp.solvedLeft;
        }
        return targetFar ? slp.solvedBottom : slp.solvedTop;
    }

    @Nullable
    private View findSibling(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == id) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.solvedLeft, lp.solvedTop, lp.solvedRight, lp.solvedBottom);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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
        public static final int UNSET = -1;
        public static final int PARENT_ID = 0;
        public static final int MATCH_CONSTRAINT = 0;

        static final int UNSOLVED = 0;
        static final int SOLVING = 1;
        static final int SOLVED = 2;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int startToStart = UNSET;
        public int startToEnd = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;

        int solving;
        int solvedLeft;
        int solvedTop;
        int solvedRight;
        int solvedBottom;

        public LayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
            super(c, attrs);
            if (attrs == null) {
                return;
            }
            leftToLeft = readTarget(attrs, "layout_constraintLeft_toLeftOf");
            leftToRight = readTarget(attrs, "layout_constraintLeft_toRightOf");
            rightToLeft = readTarget(attrs, "layout_constraintRight_toLeftOf");
            rightToRight = readTarget(attrs, "layout_constraintRight_toRightOf");
            topToTop = readTarget(attrs, "layout_constraintTop_toTopOf");
            topToBottom = readTarget(attrs, "layout_constraintTop_toBottomOf");
            bottomToTop = readTarget(attrs, "layout_constraintBottom_toTopOf");
            bottomToBottom = readTarget(attrs, "layout_constraintBottom_toBottomOf");
            startToStart = readTarget(attrs, "layout_constraintStart_toStartOf");
            startToEnd = readTarget(attrs, "layout_constraintStart_toEndOf");
            endToStart = readTarget(attrs, "layout_constraintEnd_toStartOf");
            endToEnd = readTarget(attrs, "layout_constraintEnd_toEndOf");
            horizontalBias = attrs.getAttributeFloatValue(RES_AUTO, "layout_constraintHorizontal_bias", 0.5f);
            verticalBias = attrs.getAttributeFloatValue(RES_AUTO, "layout_constraintVertical_bias", 0.5f);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(@NonNull LayoutParams source) {
            super(source);
            leftToLeft = source.leftToLeft;
            leftToRight = source.leftToRight;
            rightToLeft = source.rightToLeft;
            rightToRight = source.rightToRight;
            topToTop = source.topToTop;
            topToBottom = source.topToBottom;
            bottomToTop = source.bottomToTop;
            bottomToBottom = source.bottomToBottom;
            startToStart = source.startToStart;
            startToEnd = source.startToEnd;
            endToStart = source.endToStart;
            endToEnd = source.endToEnd;
            horizontalBias = source.horizontalBias;
            verticalBias = source.verticalBias;
        }

        public LayoutParams(@NonNull MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }

        /** A view id, or PARENT_ID for the "parent" keyword, or UNSET when the attribute is absent. */
        private static int readTarget(AttributeSet attrs, String name) {
            int id = attrs.getAttributeResourceValue(RES_AUTO, name, 0);
            if (id != 0) {
                return id;
            }
            return attrs.getAttributeValue(RES_AUTO, name) != null ? PARENT_ID : UNSET;
        }
    }
}
