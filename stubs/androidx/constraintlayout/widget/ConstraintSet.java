// Replacement for androidx.constraintlayout's ConstraintSet (AAR only, not usable here): just the members this app calls.
// Copies the side ties and margins of a ConstraintLayout's children, lets connect() change them, and writes them back.
package androidx.constraintlayout.widget;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class ConstraintSet {

    public static final int UNSET = ConstraintLayout.LayoutParams.UNSET;
    public static final int PARENT_ID = ConstraintLayout.LayoutParams.PARENT_ID;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    /**
     * BASELINE is declared here, but connect throws IllegalArgumentException when it is the start
     * side. The library's ConstraintSet accepts baseline ties.
     */
    public static final int BASELINE = 5;
    public static final int START = 6;
    public static final int END = 7;

    /** Constraints by view id; each entry is a detached copy of the child's layout params. */
    private final Map<Integer, ConstraintLayout.LayoutParams> constraints = new HashMap<>();

    public void clone(@NonNull ConstraintLayout layout) {
        constraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getId() == View.NO_ID) {
                throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
            }
            constraints.put(child.getId(), new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) child.getLayoutParams()));
        }
    }

    public void connect(int startID, int startSide, int endID, int endSide) {
        ConstraintLayout.LayoutParams c = get(startID);
        switch (startSide) {
            case LEFT -> {
                check(endSide, LEFT, RIGHT);
                c.leftToLeft = endSide == LEFT ? endID : UNSET;
                c.leftToRight = endSide == RIGHT ? endID : UNSET;
            }
            case RIGHT -> {
                check(endSide, LEFT, RIGHT);
                c.rightToLeft = endSide == LEFT ? endID : UNSET;
                c.rightToRight = endSide == RIGHT ? endID : UNSET;
            }
            case TOP -> {
                check(endSide, TOP, BOTTOM);
                c.topToTop = endSide == TOP ? endID : UNSET;
                c.topToBottom = endSide == BOTTOM ? endID : UNSET;
            }
            case BOTTOM -> {
                check(endSide, TOP, BOTTOM);
                c.bottomToTop = endSide == TOP ? endID : UNSET;
                c.bottomToBottom = endSide == BOTTOM ? endID : UNSET;
            }
            case START -> {
                check(endSide, START, END);
                c.startToStart = endSide == START ? endID : UNSET;
                c.startToEnd = endSide == END ? endID : UNSET;
            }
            case END -> {
                check(endSide, START, END);
                c.endToStart = endSide == START ? endID : UNSET;
                c.endToEnd = endSide == END ? endID : UNSET;
            }
            default -> throw new IllegalArgumentException("side " + startSide + " is not supported by this ConstraintSet");
        }
    }

    public void connect(int startID, int startSide, int endID, int endSide, int margin) {
        connect(startID, startSide, endID, endSide);
        ConstraintLayout.LayoutParams c = get(startID);
        switch (startSide) {
            case LEFT -> c.leftMargin = margin;
            case RIGHT -> c.rightMargin = margin;
            case TOP -> c.topMargin = margin;
            case BOTTOM -> c.bottomMargin = margin;
            case START -> c.setMarginStart(margin);
            case END -> c.setMarginEnd(margin);
            default -> {
            }
        }
    }

    /** Gives every child that this set knows (by id) the set's constraints and margins. */
    public void applyTo(@NonNull ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            ConstraintLayout.LayoutParams c = constraints.get(child.getId());
            if (c == null) {
                continue;
            }
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(c);
            ConstraintLayout.LayoutParams current = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            lp.width = current.width;
            lp.height = current.height;
            child.setLayoutParams(lp);
        }
        layout.requestLayout();
    }

    private ConstraintLayout.LayoutParams get(int id) {
        ConstraintLayout.LayoutParams c = constraints.get(id);
        if (c == null) {
            c = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraints.put(id, c);
        }
        return c;
    }

    private static void check(int endSide, int near, int far) {
        if (endSide != near && endSide != far) {
            throw new IllegalArgumentException("cannot connect to side " + endSide);
        }
    }
}
