package com.dordavel.channel.plugin.android.activity.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem;
import com.dordavel.channel.plugin.android.util.CompareUtils;

/**
 * Orders chat rows by primary key, then secondary key (ascending, or descending when asked), and
 * tells the adapter each change. Two rows are the same row when their class and both keys match.
 */
public class SortedListCallback extends SortedList.Callback<MessageItem> {
    private final RecyclerView.Adapter<?> adapter;
    private final boolean descending;

    /**
     * Anything that is not a RecyclerView.Adapter fails here with a ClassCastException.
     */
    public SortedListCallback(Object adapter, boolean descending) {
        this.adapter = (RecyclerView.Adapter<?>) adapter;
        this.descending = descending;
    }

    @Override
    public int compare(MessageItem o1, MessageItem o2) {
        int result = CompareUtils.compare(o1.getPrimaryKey(), o2.getPrimaryKey());
        if (result == 0) {
            // Ties on the primary key are ordered by secondary key as strings. String.valueOf
            // turns a null key into "null" instead of throwing.
            result = String.valueOf(o1.getSecondaryKey()).compareTo(String.valueOf(o2.getSecondaryKey()));
        }
        // Descending reverses the whole order, including the tie-break.
        return descending ? -result : result;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count) {
        adapter.notifyItemRangeChanged(position, count);
    }

    /**
     * Rows are always drawn again when re-added, since their message may have changed in place.
     */
    @Override
    public boolean areContentsTheSame(MessageItem oldItem, MessageItem newItem) {
        return false;
    }

    @Override
    public boolean areItemsTheSame(MessageItem item1, MessageItem item2) {
        // The class check stops rows of different types from matching on equal keys. Both keys
        // must also match, so rows that compare equal are still told apart.
        return item1.getClass() == item2.getClass()
            && CompareUtils.isSame(item1.getPrimaryKey(), item2.getPrimaryKey())
            && CompareUtils.isSame(item1.getSecondaryKey(), item2.getSecondaryKey());
    }
}
