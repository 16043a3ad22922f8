// Replacement for androidx.recyclerview's RecyclerView (AAR only, not usable here): just the members this app calls.
// It creates and binds one ViewHolder per item that fits in the viewport, lays them out with its LinearLayoutManager,
// scrolls by dragging, recycles holders through a RecycledViewPool and re-binds after notify* calls. No animations.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows only the adapter items that fit, with the layout manager driving each fill through
 * resetClaims, obtainViewHolder and commit, and the shared shown list recording which holders are
 * children, in position order. Adapter notify calls reach the inner DataObserver, which shifts
 * positions or marks holders for rebinding in shown and then requests layout. Touch events pass
 * first to item touch listeners, and otherwise a drag feeds pixel deltas to scrollBy. Layout
 * requests raised during measure, layout and scrolling are suppressed through blockLayoutRequests.
 */
public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    /**
     * No code here ever sets SCROLL_STATE_SETTLING, because a drag goes straight to
     * SCROLL_STATE_IDLE on release with no fling. The library RecyclerView flings with the release
     * velocity and reports SETTLING until the fling stops.
     */
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator;
    private boolean hasFixedSize;
    private final RecycledViewPool pool = new RecycledViewPool();
    private final AdapterDataObserver observer = new DataObserver();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemTouchListener> itemTouchListeners = new ArrayList<>();
    private OnItemTouchListener activeItemTouchListener;

    /** Holders whose views are children, in position order (the layout manager keeps this up to date). */
    final ArrayList<ViewHolder> shown = new ArrayList<>();
    /** Holders bound during the current fill that are not yet children. */
    private final ArrayList<ViewHolder> obtained = new ArrayList<>();
    private boolean blockLayoutRequests;

    private final int touchSlop;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public RecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- configuration ----

    public void setAdapter(@Nullable Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        removeAndRecycleAll();
        pool.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        if (layoutManager != null) {
            layoutManager.onAdapterChanged();
        }
        requestLayout();
    }

    @Nullable
    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout == layoutManager) {
            return;
        }
        if (layout != null && layout.recyclerView != null) {
            throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
        }
        removeAndRecycleAll();
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        requestLayout();
    }

    @Nullable
    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** This replacement never animates; the animator is only kept. */
    public void setItemAnimator(@Nullable ItemAnimator animator) {
        itemAnimator = animator;
    }

    @Nullable
    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    /** A size hint only: every change is laid out again either way. */
    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    public boolean hasFixedSize() {
        return hasFixedSize;
    }

    @NonNull
    public RecycledViewPool getRecycledViewPool() {
        return pool;
    }

    public void addOnScrollListener(@NonNull OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(@NonNull OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void addOnItemTouchListener(@NonNull OnItemTouchListener listener) {
        itemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(@NonNull OnItemTouchListener listener) {
        itemTouchListeners.remove(listener);
        if (activeItemTouchListener == listener) {
            activeItemTouchListener = null;
        }
    }

    // ---- child lookups ----

    @Nullable
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(@NonNull View child) {
        if (child.getParent() != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        ViewHolder holder = lp instanceof LayoutParams ? ((LayoutParams) lp).holder : null;
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layoutManager == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        blockLayoutRequests = true;
        try {
            layoutManager.onMeasure(widthSpec, heightSpec);
        } finally {
            blockLayoutRequests = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager == null) {
            return;
        }
        int firstBefore = firstShownPosition();
        int lastBefore = lastShownPosition();
        blockLayoutRequests = true;
        try {
            layoutManager.layoutChildren(false);
        } finally {
            blockLayoutRequests = false;
        }
        if (firstBefore != firstShownPosition() || lastBefore != lastShownPosition()) {
            dispatchScrolled(0, 0);
        }
    }

    @Override
    public void requestLayout() {
        // Binding items inside a layout pass asks for layout again; those requests are covered by the pass itself.
        if (!blockLayoutRequests) {
            super.requestLayout();
        }
    }

    void setMeasuredSize(int width, int height) {
        setMeasuredDimension(width, height);
    }

    int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int firstShownPosition() {
        return shown.isEmpty() ? NO_POSITION : shown.get(0).position;
    }

    private int lastShownPosition() {
        return shown.isEmpty() ? NO_POSITION : shown.get(shown.size() - 1).position;
    }

    /**
     * Returns a bound holder for the position: the shown one if it still fits, else one from the pool or a new one.
     * Call {@link #commit} after the fill that uses it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    ViewHolder obtainViewHolder(int position) {
        Adapter a = adapter;
        int type = a.getItemViewType(position);
        for (List<ViewHolder> candidates : List.of(shown, obtained)) {
            for (ViewHolder holder : candidates) {
                if (!holder.claimed && holder.position == position && holder.itemViewType == type) {
                    holder.claimed = true;
                    if (holder.needsBind) {
                        a.bindViewHolder(holder, position);
                    }
                    return holder;
                }
            }
        }
        ViewHolder holder = pool.getRecycledView(type);
        if (holder == null) {
            holder = a.createViewHolder(this, type);
        }
        holder.claimed = true;
        obtained.add(holder);
        a.bindViewHolder(holder, position);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        LayoutParams rvLp;
        if (lp instanceof LayoutParams) {
            rvLp = (LayoutParams) lp;
        } else {
            rvLp = lp == null ? (LayoutParams) generateDefaultLayoutParams() : (LayoutParams) generateLayoutParams(lp);
            holder.itemView.setLayoutParams(rvLp);
        }
        rvLp.holder = holder;
        return holder;
    }

    /** Starts a fill: every holder may be handed out again. */
    void resetClaims() {
        for (ViewHolder holder : shown) {
            holder.claimed = false;
        }
        for (ViewHolder holder : obtained) {
            holder.claimed = false;
        }
    }

    /** Makes exactly the given holders the children, in that order, and recycles every other holder of the pass. */
    void commit(List<ViewHolder> placed) {
        Map<ViewHolder, Boolean> keep = new IdentityHashMap<>();
        for (ViewHolder holder : placed) {
            keep.put(holder, Boolean.TRUE);
        }
        detachAllViewsFromParent();
        for (int i = 0; i < placed.size(); i++) {
            ViewHolder holder = placed.get(i);
            if (holder.attached) {
                attachViewToParent(holder.itemView, i, holder.itemView.getLayoutParams());
            } else {
                addViewInLayout(holder.itemView, i, holder.itemView.getLayoutParams(), true);
                holder.attached = true;
            }
        }
        for (ViewHolder holder : shown) {
            if (!keep.containsKey(holder)) {
                removeDetachedView(holder.itemView, false);
                holder.attached = false;
                recycle(holder);
            }
        }
        for (ViewHolder holder : obtained) {
            if (!keep.containsKey(holder) && !holder.attached) {
                recycle(holder);
            }
        }
        obtained.clear();
        shown.clear();
        shown.addAll(placed);
        for (ViewHolder holder : shown) {
            holder.claimed = false;
        }
        invalidate();
    }

    private void recycle(ViewHolder holder) {
        holder.position = NO_POSITION;
        holder.needsBind = true;
        holder.claimed = false;
        pool.putRecycledView(holder);
    }

    private void removeAndRecycleAll() {
        for (ViewHolder holder : shown) {
            holder.attached = false;
            recycle(holder);
        }
        shown.clear();
        removeAllViewsInLayout();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---- scrolling ----

    @Override
    public boolean canScrollVertically(int direction) {
        return layoutManager != null && layoutManager.canScroll(VERTICAL, direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return layoutManager != null && layoutManager.canScroll(HORIZONTAL, direction);
    }

    /** Scrolls the items (not the canvas) by up to the given amount along the layout manager's axis. */
    @Override
    public void scrollBy(int x, int y) {
        if (layoutManager == null) {
            return;
        }
        blockLayoutRequests = true;
        int consumed;
        boolean vertical = layoutManager.isVertical();
        try {
            consumed = layoutManager.scrollBy(vertical ? y : x);
        } finally {
            blockLayoutRequests = false;
        }
        if (consumed != 0) {
            dispatchScrolled(vertical ? 0 : consumed, vertical ? consumed : 0);
        }
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    private void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeItemTouchListener = null;
        }
        for (OnItemTouchListener listener : new ArrayList<>(itemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                activeItemTouchListener = listener;
                return true;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(e)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (activeItemTouchListener != null) {
            activeItemTouchListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                activeItemTouchListener = null;
            }
            return true;
        }
        if (layoutManager == null) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                // Returns false on down when the content fits and cannot scroll either way. The
                // library RecyclerView returns true here whenever its layout manager's orientation
                // allows scrolling, whether or not the content overflows.
                return layoutManager.isVertical() ? canScrollVertically(1) || canScrollVertically(-1)
                        : canScrollHorizontally(1) || canScrollHorizontally(-1);
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startsDrag(e);
                }
                if (dragging) {
                    int dx = Math.round(lastX - e.getX());
                    int dy = Math.round(lastY - e.getY());
                    lastX = e.getX();
                    lastY = e.getY();
                    scrollBy(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private boolean startsDrag(MotionEvent e) {
        if (layoutManager == null) {
            return false;
        }
        boolean vertical = layoutManager.isVertical();
        float moved = vertical ? e.getY() - downY : e.getX() - downX;
        // A drag starts only if the content can still scroll in the direction the finger moves.
        // The library starts a drag past the slop whenever the layout manager's orientation allows
        // it, even at the edge of the list.
        boolean canScroll = vertical ? canScrollVertically(moved < 0 ? 1 : -1) : canScrollHorizontally(moved < 0 ? 1 : -1);
        if (Math.abs(moved) > touchSlop && canScroll) {
            dragging = true;
            lastX = e.getX();
            lastY = e.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
        return dragging;
    }

    private void endDrag() {
        if (dragging) {
            dragging = false;
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : new ArrayList<>(itemTouchListeners)) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    // ---- adapter changes ----

    private final class DataObserver extends AdapterDataObserver {
        /**
         * In the library, notifyDataSetChanged marks holders invalid, so getAdapterPosition gives
         * NO_POSITION until the next layout. Here holders keep their old position and are only
         * marked for rebinding.
         */
        @Override
        public void onChanged() {
            for (ViewHolder holder : shown) {
                holder.needsBind = true;
            }
            requestLayout();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            for (ViewHolder holder : shown) {
                if (holder.position >= positionStart && holder.position < positionStart + itemCount) {
                    holder.needsBind = true;
                }
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            for (ViewHolder holder : shown) {
                if (holder.position >= positionStart) {
                    holder.position += itemCount;
                }
            }
            requestLayout();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            for (ViewHolder holder : shown) {
                if (holder.position >= positionStart + itemCount) {
                    holder.position -= itemCount;
                } else if (holder.position >= positionStart) {
                    holder.position = NO_POSITION;
                }
            }
            requestLayout();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (ViewHolder holder : shown) {
                int p = holder.position;
                if (p == NO_POSITION) {
                    continue;
                }
                if (p >= fromPosition && p < fromPosition + itemCount) {
                    holder.position = p + toPosition - fromPosition;
                } else if (fromPosition < toPosition && p >= fromPosition + itemCount && p < toPosition + itemCount) {
                    holder.position = p - itemCount;
                } else if (toPosition < fromPosition && p >= toPosition && p < fromPosition) {
                    holder.position = p + itemCount;
                }
            }
            requestLayout();
        }
    }

    // ---- nested types ----

    /** Supplies and binds the item views. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        @NonNull
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        @NonNull
        public final VH createViewHolder(@NonNull ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder == null) {
                throw new NullPointerException("onCreateViewHolder returned null for view type " + viewType);
            }
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created.");
            }
            holder.itemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(@NonNull VH holder, int position) {
            holder.position = position;
            holder.needsBind = false;
            onBindViewHolder(holder, position);
        }

        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            if (observers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    /** Told about every notify* call of an adapter it is registered with. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    /** One item view and its current adapter position. */
    public abstract static class ViewHolder {
        @NonNull
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        boolean needsBind = true;
        boolean attached;
        boolean claimed;
        /** Offset and size along the scroll axis (margins included), as last laid out. */
        int start;
        int extent;

        public ViewHolder(@NonNull View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The item's position in the adapter, or NO_POSITION once the item was removed or the holder recycled. */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        @Override
        public String toString() {
            return "ViewHolder{position=" + position + ", type=" + itemViewType + "}";
        }
    }

    /** Places the holders; LinearLayoutManager is the only kind. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public abstract void scrollToPosition(int position);

        @Nullable
        public View findViewByPosition(int position) {
            if (recyclerView == null || position < 0) {
                return null;
            }
            for (ViewHolder holder : recyclerView.shown) {
                if (holder.position == position) {
                    return holder.itemView;
                }
            }
            return null;
        }

        public int getItemCount() {
            return recyclerView == null ? 0 : recyclerView.itemCount();
        }

        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        public void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }

        abstract boolean isVertical();

        abstract void onAdapterChanged();

        abstract void onMeasure(int widthSpec, int heightSpec);

        abstract void layoutChildren(boolean fromScroll);

        abstract int scrollBy(int delta);

        abstract boolean canScroll(int orientation, int direction);
    }

    /** Holds recycled holders per view type, up to a maximum each (5 unless set). */
    public static class RecycledViewPool {
        private static final int DEFAULT_MAX = 5;
        private final SparseArray<ArrayList<ViewHolder>> scrap = new SparseArray<>();
        private final SparseIntArray maxPerType = new SparseIntArray();

        public void setMaxRecycledViews(int viewType, int max) {
            maxPerType.put(viewType, max);
            ArrayList<ViewHolder> list = scrap.get(viewType);
            while (list != null && list.size() > max) {
                list.remove(list.size() - 1);
            }
        }

        public int getRecycledViewCount(int viewType) {
            ArrayList<ViewHolder> list = scrap.get(viewType);
            return list == null ? 0 : list.size();
        }

        @Nullable
        public ViewHolder getRecycledView(int viewType) {
            ArrayList<ViewHolder> list = scrap.get(viewType);
            return list == null || list.isEmpty() ? null : list.remove(list.size() - 1);
        }

        public void putRecycledView(ViewHolder holder) {
            int type = holder.getItemViewType();
            ArrayList<ViewHolder> list = scrap.get(type);
            if (list == null) {
                list = new ArrayList<>();
                scrap.put(type, list);
            }
            if (list.size() < maxPerType.get(type, DEFAULT_MAX) && !list.contains(holder)) {
                list.add(holder);
            }
        }

        public void clear() {
            scrap.clear();
        }
    }

    /** Item animations are not supported; the type exists so setItemAnimator(null) compiles. */
    public abstract static class ItemAnimator {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e);

        void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder holder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
