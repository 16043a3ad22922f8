/*
 * Specializes BottomPlaceholderLayout for a NestedScrollView, deciding whether scrolling is
 * possible from the height of the scroll view's first child plus its vertical padding. The two
 * setters hand the view, with or without an OnScrollableStateChangeListener, to the inherited
 * setScrollableView.
 */
package com.dordavel.channel.plugin.android.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class NestedScrollViewBottomPlaceholderLayout extends BottomPlaceholderLayout<NestedScrollView> {
    public NestedScrollViewBottomPlaceholderLayout(Context context) {
        super(context);
    }

    public NestedScrollViewBottomPlaceholderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewBottomPlaceholderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isOnBottom(NestedScrollView nestedScrollView) {
        return false;
    }

    @Override
    public void scrollToBottom(NestedScrollView nestedScrollView) {

    }

    @Override
    public boolean canScroll(NestedScrollView scrollableView, int textViewHeight) {
        // Compares the given height with the full content extent, which is top padding plus first
        // child height plus bottom padding. Example: padding 8 and 8 with a 400 child gives 416,
        // so a textViewHeight of 300 yields true. With no child there is nothing to scroll, and
        // the result is false.
        View childAt = scrollableView.getChildAt(0);
        if (childAt != null) {
            int scrollViewChildHeight = childAt.getHeight();
            return (textViewHeight < scrollableView.getPaddingTop() + scrollViewChildHeight + scrollableView.getPaddingBottom());
        }
        return false;
    }

    public void setNestedScrollView(@Nullable NestedScrollView nestedScrollView) {
        setScrollableView(nestedScrollView, null);
    }

    public void setNestedScrollView( @Nullable NestedScrollView nestedScrollView, @Nullable OnScrollableStateChangeListener listener) {
        setScrollableView(nestedScrollView, listener);
    }
}
