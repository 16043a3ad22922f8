/*
 * Stacks added views into horizontal rows aligned to the end edge, opening a new row when the next
 * view's natural width exceeds the space left in the current row. setWidth supplies the full row
 * width that each new row starts with. refresh makes the next add open a fresh row but leaves
 * existing rows in place.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.action;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.util.Utils;

public class ActionButtonLayout extends LinearLayout {

    @Nullable
    private LinearLayout lineLayout;
    private Context context;
    private int LINE_MARGIN;
    private int availableWidth;
    private int parentWidth;

    private void init(Context context) {
        this.context = context;
        LINE_MARGIN = (int) Utils.dpToPx(context, 4);
        // A value of -1 means no row is open, so the first add always opens a row, since any
        // measured width is at least 0.
        availableWidth = -1;
    }

    public ActionButtonLayout(Context context) {
        super(context);
        init(context);
    }

    public ActionButtonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionButtonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void add(View view) {
        int width = getWidth(view);
        // Example with row width 300 and three views of width 120: the first opens a row and
        // leaves 180, the second fits and leaves 60, and the third (60 < 120) opens a new row that
        // leaves 180.
        if(availableWidth < width) {
            /** 한줄에 들어갈 수 있는 자리가 부족할 경우 */
            lineLayout = getLineLayout(context);
            addView(lineLayout);

            measure(0,0);
            // If setWidth was never called, this is 0, so every view of positive width gets a row
            // of its own.
            availableWidth = parentWidth;
        }
        if(lineLayout != null) {
            /** 한줄에 들어갈 수 있는 자리가 있으므로 일단 추가 */
            lineLayout.addView(view);
        }
        // A view wider than the row drives the result negative; clamping to -1 makes the next add
        // open a new row.
        availableWidth = Math.max(-1, availableWidth - width);
    }

    public LinearLayout getLineLayout(Context context) {
        LinearLayout lineLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = LINE_MARGIN;
        lineLayout.setLayoutParams(params);
        lineLayout.setGravity(Gravity.END);
        return lineLayout;
    }

    public int getWidth(View view) {
        // A spec of 0 is UNSPECIFIED, so the result is the view's natural width, independent of
        // any parent constraint.
        view.measure(0,0);
        return view.getMeasuredWidth();
    }

    public void refresh() {
        lineLayout = null;
        availableWidth = -1;
    }

    public void setWidth(int width) {
        this.parentWidth = width;
    }
}
