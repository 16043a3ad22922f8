package com.dordavel.channel.plugin.android.view.handler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows a list's scrolling: asks for older rows (refresh) when scrolling up reaches the first
 * rows (within the threshold), and tells whether the list sits at its bottom or in between.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private final int threshold;
    private final RecyclerView recyclerView;

    /**
     * The arguments are cast here, so anything but a LinearLayoutManager and a RecyclerView fails
     * at construction with a ClassCastException.
     */
    public InfiniteScrollListener(Object layoutManager, int threshold, Object recyclerView) {
        this.layoutManager = (LinearLayoutManager) layoutManager;
        this.threshold = threshold;
        this.recyclerView = (RecyclerView) recyclerView;
    }

    public abstract void refresh();

    public abstract void scrolledInList();

    public abstract void scrollAttachedToBottom();

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int first = layoutManager.findFirstVisibleItemPosition();
        // Fires on every upward scroll step while the first visible row is within the threshold,
        // so one gesture can call refresh() several times. An empty list (NO_POSITION) never asks.
        // Example: threshold 3, first row 2, dy -12 gives a refresh.
        if (dy < 0 && first != RecyclerView.NO_POSITION && first <= threshold) {
            refresh();
        }
        // A list shorter than the view cannot scroll down either, so it counts as attached to the
        // bottom.
        if (!recyclerView.canScrollVertically(1)) {
            scrollAttachedToBottom();
        } else {
            scrolledInList();
        }
    }
}
