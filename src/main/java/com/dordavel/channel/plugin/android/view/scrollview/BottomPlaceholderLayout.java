/*
 * Watches a scrollable view through its ViewTreeObserver. Each scroll records whether the view
 * sits at the bottom, and each global layout reports any change in its scrollable state and
 * scrolls it back to the bottom if it had been there. Subclasses supply the bottom check, the
 * scroll and the scrollable test.
 */
package com.dordavel.channel.plugin.android.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The area under a scrolling view (its start button and such). It follows the scrolling view: it
 * tells a listener whether the content fills more than the view, and keeps a view that was at its
 * bottom there when the sizes change.
 */
public abstract class BottomPlaceholderLayout<T extends View> extends FrameLayout {
    @Nullable
    private T scrollableView;
    @Nullable
    private OnScrollableStateChangeListener listener;
    /**
     * Null means not yet measured, so the first layout after a view is set always reports.
     */
    @Nullable
    private Boolean scrollable;
    /**
     * Starts true and is updated only by scrolls, so before any scroll the view counts as at the
     * bottom.
     */
    private boolean wasOnBottom = true;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onScrollableLayout;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        if (scrollableView != null) {
            wasOnBottom = isOnBottom(scrollableView);
        }
    };

    public BottomPlaceholderLayout(Context context) {
        super(context);
    }

    public BottomPlaceholderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomPlaceholderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract boolean isOnBottom(T scrollableView);

    public abstract void scrollToBottom(T scrollableView);

    /**
     * Whether the content is taller than the given height.
     */
    public abstract boolean canScroll(T scrollableView, int height);

    public void setScrollableView(@Nullable T scrollableView, @Nullable OnScrollableStateChangeListener listener) {
        // Listeners come off the old view first, so it no longer drives this layout.
        if (this.scrollableView != null) {
            this.scrollableView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            this.scrollableView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        this.scrollableView = scrollableView;
        this.listener = listener;
        // Reset so the new listener hears the new view's first state.
        this.scrollable = null;
        if (scrollableView != null) {
            scrollableView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            scrollableView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    @Nullable
    protected T getScrollableView() {
        return scrollableView;
    }

    protected boolean shouldKeepBottom() {
        return wasOnBottom;
    }

    private void onScrollableLayout() {
        T view = scrollableView;
        if (view == null) {
            return;
        }
        boolean canScroll = canScroll(view, view.getHeight());
        // Reports only on change: true followed by true again stays silent.
        if (scrollable == null || scrollable != canScroll) {
            scrollable = canScroll;
            if (listener != null) {
                listener.OnScrollableStateChange(canScroll);
            }
        }
        // wasOnBottom still holds the position from the last scroll, before this size change, so a
        // view that was at the bottom and was pushed up by new content goes back down.
        if (shouldKeepBottom() && !isOnBottom(view)) {
            scrollToBottom(view);
        }
    }
}
