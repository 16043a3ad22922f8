/*
 * Fills in the bottom checks for a RecyclerView by asking whether it can scroll down, and pins it
 * to its last row only when stack from end is on and it was at the bottom.
 */
package com.dordavel.channel.plugin.android.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A BottomPlaceholderLayout under a RecyclerView; with stack from end, a list that was at its last
 * row stays there as rows come and the bottom area changes.
 */
public class RecyclerBottomPlaceholderLayout extends BottomPlaceholderLayout<RecyclerView> {
    private boolean stackFromEnd = false;

    public RecyclerBottomPlaceholderLayout(Context context) {
        super(context);
    }

    public RecyclerBottomPlaceholderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerBottomPlaceholderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecyclerView(@Nullable RecyclerView recyclerView) {
        // No listener is passed, so scrollable-state changes are not reported; only bottom keeping
        // applies.
        setScrollableView(recyclerView, null);
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        this.stackFromEnd = stackFromEnd;
    }

    @Override
    protected boolean shouldKeepBottom() {
        // stackFromEnd starts false, so nothing is kept until it is set.
        return stackFromEnd && super.shouldKeepBottom();
    }

    @Override
    public boolean isOnBottom(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(1);
    }

    @Override
    public void scrollToBottom(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // An empty adapter would give position -1, and a missing layout manager has nothing to
        // scroll.
        if (adapter != null && adapter.getItemCount() > 0 && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public boolean canScroll(RecyclerView recyclerView, int height) {
        // Height is ignored; rows that all fit make both directions false, so the list is not
        // scrollable.
        return recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1);
    }
}
