// Replacement for androidx.recyclerview's SortedList (AAR only, not usable here): just the members this app calls.
// A list kept in the callback's sort order that reports every insert, remove, move and change to the callback;
// between beginBatchedUpdates and endBatchedUpdates adjacent changes of one kind are merged into one report.
package androidx.recyclerview.widget;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class SortedList<T> {

    public static final int INVALID_POSITION = -1;

    private final Class<T> itemClass;
    private final List<T> items = new ArrayList<>();
    private final Callback<T> callback;
    private BatchingCallback<T> batch;

    public SortedList(@NonNull Class<T> klass, @NonNull Callback<T> callback) {
        this.itemClass = klass;
        this.callback = callback;
    }

    public int size() {
        return items.size();
    }

    public T get(int index) {
        if (index < 0 || index >= items.size()) {
            throw new IndexOutOfBoundsException("Asked to get item at " + index + " but size is " + items.size());
        }
        return items.get(index);
    }

    public int indexOf(T item) {
        int low = lowerBound(item);
        for (int i = low; i < items.size() && callback.compare(items.get(i), item) == 0; i++) {
            if (callback.areItemsTheSame(items.get(i), item)) {
                return i;
            }
        }
        // the sort key of a stored item may have changed since it was added
        for (int i = 0; i < items.size(); i++) {
            if (callback.areItemsTheSame(items.get(i), item)) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Adds the item at its sorted place, or replaces the stored item that is the same item (reporting a change when
     * the contents differ). Returns the item's index.
     */
    public int add(T item) {
        int low = lowerBound(item);
        int high = low;
        while (high < items.size() && callback.compare(items.get(high), item) == 0) {
            T existing = items.get(high);
            if (callback.areItemsTheSame(existing, item)) {
                items.set(high, item);
                if (!callback.areContentsTheSame(existing, item)) {
                    report().onChanged(high, 1);
                }
                return high;
            }
            high++;
        }
        items.add(high, item);
        report().onInserted(high, 1);
        return high;
    }

    public void addAll(@NonNull Collection<T> newItems) {
        boolean ownBatch = batch == null;
        if (ownBatch) {
            beginBatchedUpdates();
        }
        for (T item : newItems) {
            add(item);
        }
        if (ownBatch) {
            endBatchedUpdates();
        }
    }

    public boolean remove(T item) {
        int index = indexOf(item);
        if (index == INVALID_POSITION) {
            return false;
        }
        items.remove(index);
        report().onRemoved(index, 1);
        return true;
    }

    /**
     * Makes the list hold exactly the given items (the last of same items wins), reporting removals, moves,
     * inserts and content changes as one batch.
     */
    public void replaceAll(@NonNull Collection<T> newItems) {
        List<T> target = new ArrayList<>();
        for (T item : newItems) {
            int same = indexOfSame(target, item);
            if (same >= 0) {
                target.set(same, item);
            } else {
                target.add(item);
            }
        }
        target.sort(callback);

        boolean ownBatch = batch == null;
        if (ownBatch) {
            beginBatchedUpdates();
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            if (indexOfSame(target, items.get(i)) < 0) {
                items.remove(i);
                report().onRemoved(i, 1);
            }
        }
        for (int i = 0; i < target.size(); i++) {
            T item = target.get(i);
            int at = indexOfSame(items.subList(i, items.size()), item);
            if (at < 0) {
                items.add(i, item);
                report().onInserted(i, 1);
                continue;
            }
            at += i;
            if (at != i) {
                items.add(i, items.remove(at));
                report().onMoved(at, i);
            }
            T old = items.get(i);
            items.set(i, item);
            if (!callback.areContentsTheSame(old, item)) {
                report().onChanged(i, 1);
            }
        }
        if (ownBatch) {
            endBatchedUpdates();
        }
    }

    public void beginBatchedUpdates() {
        if (batch == null) {
            batch = new BatchingCallback<>(callback);
        }
    }

    public void endBatchedUpdates() {
        if (batch != null) {
            batch.flush();
            batch = null;
        }
    }

    private Callback<T> report() {
        return batch != null ? batch : callback;
    }

    /** First index whose item does not sort before the given one. */
    private int lowerBound(T item) {
        int low = 0;
        int high = items.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (callback.compare(items.get(mid), item) < 0) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }

    private int indexOfSame(List<T> list, T item) {
        for (int i = 0; i < list.size(); i++) {
            if (callback.areItemsTheSame(list.get(i), item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return "SortedList<" + itemClass.getSimpleName() + ">" + items;
    }

    /** Orders the items, compares them and receives the list's change reports. */
    public abstract static class Callback<T2> implements Comparator<T2> {
        @Override
        public abstract int compare(T2 o1, T2 o2);

        /**
         * Unlike the library's Callback, which also implements ListUpdateCallback and offers
         * onChanged with a payload and getChangePayload, this one has only these abstract methods,
         * so no change reported here ever carries a payload.
         */
        public abstract void onInserted(int position, int count);

        public abstract void onRemoved(int position, int count);

        public abstract void onMoved(int fromPosition, int toPosition);

        public abstract void onChanged(int position, int count);

        public abstract boolean areContentsTheSame(T2 oldItem, T2 newItem);

        public abstract boolean areItemsTheSame(T2 item1, T2 item2);
    }

    /** Holds back one pending report and merges the next into it when they touch the same range. */
    private static final class BatchingCallback<T2> extends Callback<T2> {
        private static final int NONE = 0;
        private static final int INSERT = 1;
        private static final int REMOVE = 2;
        private static final int CHANGE = 3;

        private final Callback<T2> wrapped;
        private int pendingType = NONE;
        private int pendingPosition;
        private int pendingCount;

        BatchingCallback(Callback<T2> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public int compare(T2 o1, T2 o2) {
            return wrapped.compare(o1, o2);
        }

        @Override
        public boolean areContentsTheSame(T2 oldItem, T2 newItem) {
            return wrapped.areContentsTheSame(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(T2 item1, T2 item2) {
            return wrapped.areItemsTheSame(item1, item2);
        }

        @Override
        public void onInserted(int position, int count) {
            if (pendingType == INSERT && position >= pendingPosition && position <= pendingPosition + pendingCount) {
                pendingCount += count;
                pendingPosition = Math.min(position, pendingPosition);
                return;
            }
            hold(INSERT, position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            if (pendingType == REMOVE && pendingPosition >= position && pendingPosition <= position + count) {
                pendingCount += count;
                pendingPosition = position;
                return;
            }
            hold(REMOVE, position, count);
        }

        @Override
        public void onChanged(int position, int count) {
            if (pendingType == CHANGE && position <= pendingPosition + pendingCount && position + count >= pendingPosition) {
                int end = Math.max(pendingPosition + pendingCount, position + count);
                pendingPosition = Math.min(position, pendingPosition);
                pendingCount = end - pendingPosition;
                return;
            }
            hold(CHANGE, position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            flush();
            wrapped.onMoved(fromPosition, toPosition);
        }

        private void hold(int type, int position, int count) {
            flush();
            pendingType = type;
            pendingPosition = position;
            pendingCount = count;
        }

        void flush() {
            switch (pendingType) {
                case INSERT -> wrapped.onInserted(pendingPosition, pendingCount);
                case REMOVE -> wrapped.onRemoved(pendingPosition, pendingCount);
                case CHANGE -> wrapped.onChanged(pendingPosition, pendingCount);
                default -> {
                }
            }
            pendingType = NONE;
        }
    }
}
