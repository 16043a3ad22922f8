// Replacement for androidx.viewpager2's ViewPager2 (AAR only, not usable here): just the members this app calls.
// Shows the current page of a RecyclerView.Adapter through an inner horizontal RecyclerView; a horizontal swipe
// moves one page, and the callbacks hear about every page change.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class ViewPager2 extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver currentItemTracker = new CurrentItemTracker();
    private final int touchSlop;
    private int currentItem;
    /** The first page is announced on the first layout after an adapter is set, as ViewPager2 does. */
    private boolean announcePending;
    private float downX;
    private float downY;
    private boolean swiping;

    public ViewPager2(@NonNull Context context) {
        this(context, null);
    }

    public ViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPager2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        recyclerView = new PagesView(context);
        // Pages always run horizontally in this stub; the real ViewPager2 can also lay them out
        // vertically through setOrientation.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Unlike the real ViewPager2, which throws IllegalStateException when a page does not fill it
     * with match_parent, this stub never checks page sizes.
     */
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        RecyclerView.Adapter<?> old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(currentItemTracker);
        }
        recyclerView.setAdapter(adapter);
        currentItem = 0;
        announcePending = adapter != null;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(currentItemTracker);
        }
    }

    @Nullable
    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == currentItem && !announcePending) {
            return;
        }
        currentItem = item;
        announcePending = false;
        // The stub jumps straight to the page even when smoothScroll is true, and it reports
        // settling, selected and idle all at once; the real ViewPager2 animates and reports these
        // as the scroll runs.
        layoutManager.scrollToPosition(item);
        if (smoothScroll) {
            dispatchStateChanged(SCROLL_STATE_SETTLING);
        }
        dispatchSelected(item);
        if (smoothScroll) {
            dispatchStateChanged(SCROLL_STATE_IDLE);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void registerOnPageChangeCallback(@NonNull OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(@NonNull OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontal = getPaddingLeft() + getPaddingRight();
        int vertical = getPaddingTop() + getPaddingBottom();
        recyclerView.measure(getChildMeasureSpec(widthMeasureSpec, horizontal, LayoutParams.MATCH_PARENT),
                getChildMeasureSpec(heightMeasureSpec, vertical, LayoutParams.MATCH_PARENT));
        int width = Math.max(recyclerView.getMeasuredWidth() + horizontal, getSuggestedMinimumWidth());
        int height = Math.max(recyclerView.getMeasuredHeight() + vertical, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        recyclerView.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (announcePending && adapter != null && adapter.getItemCount() > 0) {
            announcePending = false;
            dispatchSelected(currentItem);
        }
    }

    // ---- swiping ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    dispatchStateChanged(SCROLL_STATE_DRAGGING);
                }
                break;
            default:
                break;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && Math.abs(ev.getX() - downX) > touchSlop) {
                    swiping = true;
                    dispatchStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    float dx = ev.getX() - downX;
                    int target = currentItem;
                    // The stub turns the page only when the finger travels over a fifth of the
                    // width, and the pages never follow the finger; the real ViewPager2 drags its
                    // inner list and snaps by drag distance and fling speed.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 5f) {
                        target = dx < 0 ? currentItem + 1 : currentItem - 1;
                    }
                    dispatchStateChanged(SCROLL_STATE_SETTLING);
                    setCurrentItem(target, false);
                    dispatchStateChanged(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    // ---- callbacks ----

    private void dispatchSelected(int position) {
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(position);
            // Offsets are always 0 in this stub, whereas the real ViewPager2 reports fractional
            // offsets while a page is moving.
            callback.onPageScrolled(position, 0f, 0);
        }
    }

    private void dispatchStateChanged(int state) {
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageScrollStateChanged(state);
        }
    }

    /** Keeps the current item inside the adapter's range when items go away. */
    private final class CurrentItemTracker extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            clamp();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            clamp();
        }

        private void clamp() {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            int clamped = Math.max(0, Math.min(currentItem, count - 1));
            if (clamped != currentItem) {
                currentItem = clamped;
                layoutManager.scrollToPosition(clamped);
                if (count > 0) {
                    dispatchSelected(clamped);
                }
            }
        }
    }

    /** The inner list; ViewPager2 itself handles swipes, so the list never drags on its own. */
    private static final class PagesView extends RecyclerView {
        PagesView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            return false;
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }
}
