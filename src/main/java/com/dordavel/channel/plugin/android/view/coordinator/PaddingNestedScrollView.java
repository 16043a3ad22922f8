/*
 * Lets touches that land in the top padding band pass through this scroll view instead of starting
 * a scroll.
 */
package com.dordavel.channel.plugin.android.view.coordinator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class PaddingNestedScrollView extends NestedScrollView {
    public PaddingNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public PaddingNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaddingNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On ACTION_DOWN above the visible edge of the padding (paddingTop minus scrollY), returning
     * false declines the gesture, so a view beneath, such as the header, can take it. With 240 px
     * of padding scrolled by 100, that covers y below 140.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ((int)ev.getY() < getPaddingTop() - getScrollY() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
