// Replacement for androidx.recyclerview's LinearLayoutManager (AAR only, not usable here): just the members this app calls.
// Lays the items out one after another in a column (VERTICAL) or row (HORIZONTAL), binding only those that fit the viewport.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private static final int UNBOUNDED = Integer.MAX_VALUE / 2;

    /**
     * Orientation and reverse layout are fixed by the constructor here. The library also lets
     * setOrientation and setReverseLayout change them later.
     */
    private final int orientation;
    private final boolean reverseLayout;
    /** First laid-out item and its offset from the viewport start, kept for layouts that have no shown item to go by. */
    private int anchorPosition;
    private int anchorOffset;
    private int pendingPosition = RecyclerView.NO_POSITION;

    /** Where a fill starts: an item placed at an offset, or with its end on the viewport end. */
    private record Anchor(int position, int offset, boolean alignEnd) {
    }

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean getReverseLayout() {
        return reverseLayout;
    }

    /** Scrolls as little as needed to show the item completely, on the next layout. */
    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    public int findFirstVisibleItemPosition() {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        int extent = mainExtent();
        for (RecyclerView.ViewHolder holder : recyclerView.shown) {
            if (holder.start + holder.extent > 0 && holder.start < extent) {
                return holder.position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findLastVisibleItemPosition() {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        int extent = mainExtent();
        List<RecyclerView.ViewHolder> shown = recyclerView.shown;
        for (int i = shown.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = shown.get(i);
            if (holder.start + holder.extent > 0 && holder.start < extent) {
                return holder.position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }

    @Override
    void onAdapterChanged() {
        anchorPosition = 0;
        anchorOffset = 0;
        pendingPosition = RecyclerView.NO_POSITION;
    }

    @Override
    void onMeasure(int widthSpec, int heightSpec) {
        RecyclerView rv = recyclerView;
        boolean vertical = isVertical();
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainMode = MeasureSpec.getMode(mainSpec);
        int mainSize = MeasureSpec.getSize(mainSpec);
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossSize = MeasureSpec.getSize(crossSpec);
        int mainPadding = vertical ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
        int crossPadding = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();

        int main;
        List<RecyclerView.ViewHolder> placed;
        if (mainMode == MeasureSpec.EXACTLY) {
            main = mainSize;
            if (crossMode == MeasureSpec.EXACTLY) {
                setSize(main, crossSize);
                return;
            }
            int extent = main - mainPadding;
            placed = fill(extent, crossSpec, anchorFromState(extent, false), true);
        } else {
            // wrap_content: lay out from the first item until the items or the available space run out
            int limit = mainMode == MeasureSpec.AT_MOST ? mainSize - mainPadding : UNBOUNDED;
            placed = fill(limit, crossSpec, new Anchor(0, 0, false), false);
            RecyclerView.ViewHolder last = placed.isEmpty() ? null : placed.get(placed.size() - 1);
            int content = last == null ? 0 : last.start + last.extent;
            if (content >= limit) {
                // the items overflow the space given: it becomes a scrolling viewport that keeps its position
                content = limit;
                placed = fill(limit, crossSpec, anchorFromState(limit, false), true);
            }
            main = content + mainPadding;
        }
        rv.commit(placed);

        int cross;
        if (crossMode == MeasureSpec.EXACTLY) {
            cross = crossSize;
        } else {
            int widest = 0;
            for (RecyclerView.ViewHolder holder : placed) {
                widest = Math.max(widest, crossExtent(holder.itemView));
            }
            cross = widest + crossPadding;
            if (crossMode == MeasureSpec.AT_MOST) {
                cross = Math.min(cross, crossSize);
            }
        }
        setSize(main, cross);
    }

    @Override
    void layoutChildren(boolean fromScroll) {
        int extent = mainExtent();
        layout(extent, anchorFromState(extent, true));
    }

    @Override
    int scrollBy(int delta) {
        RecyclerView rv = recyclerView;
        RecyclerView.ViewHolder ref = firstValidShown();
        if (delta == 0 || ref == null) {
            return 0;
        }
        int logical = reverseLayout ? -delta : delta;
        int before = ref.start;
        List<RecyclerView.ViewHolder> placed = layout(mainExtent(), new Anchor(ref.position, before - logical, false));
        int consumed = placed.contains(ref) ? before - ref.start : logical;
        return reverseLayout ? -consumed : consumed;
    }

    @Override
    boolean canScroll(int orientation, int direction) {
        List<RecyclerView.ViewHolder> shown = recyclerView.shown;
        if (orientation != this.orientation || shown.isEmpty()) {
            return false;
        }
        int logical = reverseLayout ? -direction : direction;
        RecyclerView.ViewHolder first = shown.get(0);
        RecyclerView.ViewHolder last = shown.get(shown.size() - 1);
        if (logical < 0) {
            return first.position > 0 || first.start < 0;
        }
        return last.position < recyclerView.itemCount() - 1 || last.start + last.extent > mainExtent();
    }

    // ---- internals ----

    private List<RecyclerView.ViewHolder> layout(int extent, Anchor anchor) {
        RecyclerView rv = recyclerView;
        int crossSize = isVertical() ? rv.getMeasuredWidth() : rv.getMeasuredHeight();
        List<RecyclerView.ViewHolder> placed = fill(extent, MeasureSpec.makeMeasureSpec(crossSize, MeasureSpec.EXACTLY), anchor, true);
        rv.commit(placed);
        for (RecyclerView.ViewHolder holder : placed) {
            View view = holder.itemView;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Layout direction is ignored: a horizontal list in a right-to-left layout still runs
            // left to right. The library flips horizontal layouts under RTL.
            int start = reverseLayout ? extent - holder.start - holder.extent : holder.start;
            int left;
            int top;
            if (isVertical()) {
                left = rv.getPaddingLeft() + lp.leftMargin;
                top = rv.getPaddingTop() + start + lp.topMargin;
            } else {
                left = rv.getPaddingLeft() + start + lp.leftMargin;
                top = rv.getPaddingTop() + lp.topMargin;
            }
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
        if (!placed.isEmpty()) {
            anchorPosition = placed.get(0).position;
            anchorOffset = placed.get(0).start;
        }
        return placed;
    }

    /**
     * Binds and measures the items that cover [0, extent) of the scroll axis, starting at the anchor and going both ways.
     * With clampGaps the items are pushed back so that no empty space shows before the first or after the last item.
     */
    private List<RecyclerView.ViewHolder> fill(int extent, int crossSpec, Anchor anchor, boolean clampGaps) {
        recyclerView.resetClaims();
        int count = recyclerView.itemCount();
        List<RecyclerView.ViewHolder> visible = new ArrayList<>();
        if (count == 0) {
            return visible;
        }
        ArrayDeque<RecyclerView.ViewHolder> placed = new ArrayDeque<>();
        int first = Math.max(0, Math.min(anchor.position(), count - 1));
        RecyclerView.ViewHolder holder = obtainMeasured(first, extent, crossSpec);
        holder.start = anchor.alignEnd() ? extent - holder.extent : anchor.offset();
        placed.add(holder);

        int end = holder.start + holder.extent;
        for (int p = first + 1; p < count && end < extent; p++) {
            holder = obtainMeasured(p, extent, crossSpec);
            holder.start = end;
            end += holder.extent;
            placed.addLast(holder);
        }
        if (clampGaps && end < extent) {
            shift(placed, extent - end);
        }
        int start = placed.getFirst().start;
        for (int p = first - 1; p >= 0 && start > 0; p--) {
            holder = obtainMeasured(p, extent, crossSpec);
            start -= holder.extent;
            holder.start = start;
            placed.addFirst(holder);
        }
        if (clampGaps && start > 0) {
            shift(placed, -start);
        }
        for (RecyclerView.ViewHolder h : placed) {
            boolean before = h.start < 0 && h.start + h.extent <= 0;
            boolean after = h.start >= extent;
            if (!before && !after) {
                visible.add(h);
            }
        }
        return visible;
    }

    private static void shift(Iterable<RecyclerView.ViewHolder> holders, int by) {
        for (RecyclerView.ViewHolder holder : holders) {
            holder.start += by;
        }
    }

    private RecyclerView.ViewHolder obtainMeasured(int position, int extent, int crossSpec) {
        RecyclerView rv = recyclerView;
        RecyclerView.ViewHolder holder = rv.obtainViewHolder(position);
        View view = holder.itemView;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean vertical = isVertical();
        int crossUsed = vertical
                ? rv.getPaddingLeft() + rv.getPaddingRight() + lp.leftMargin + lp.rightMargin
                : rv.getPaddingTop() + rv.getPaddingBottom() + lp.topMargin + lp.bottomMargin;
        int mainMargins = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
        int childCrossSpec = ViewGroup.getChildMeasureSpec(crossSpec, crossUsed, vertical ? lp.width : lp.height);
        int mainDimension = vertical ? lp.height : lp.width;
        int childMainSpec;
        if (mainDimension >= 0) {
            childMainSpec = MeasureSpec.makeMeasureSpec(mainDimension, MeasureSpec.EXACTLY);
        } else if (mainDimension == ViewGroup.LayoutParams.MATCH_PARENT && extent < UNBOUNDED) {
            childMainSpec = MeasureSpec.makeMeasureSpec(Math.max(0, extent - mainMargins), MeasureSpec.EXACTLY);
        } else {
            childMainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        if (vertical) {
            view.measure(childCrossSpec, childMainSpec);
            holder.extent = view.getMeasuredHeight() + mainMargins;
        } else {
            view.measure(childMainSpec, childCrossSpec);
            holder.extent = view.getMeasuredWidth() + mainMargins;
        }
        return holder;
    }

    private Anchor anchorFromState(int extent, boolean consumePending) {
        RecyclerView.ViewHolder firstShown = firstValidShown();
        int count = recyclerView.itemCount();
        if (pendingPosition != RecyclerView.NO_POSITION && count > 0) {
            // An out-of-range position is clamped, so asking for position 100 with 10 items
            // scrolls to item 9. The library drops such a pending position and keeps its current
            // anchor.
            int target = Math.max(0, Math.min(pendingPosition, count - 1));
            if (consumePending) {
                pendingPosition = RecyclerView.NO_POSITION;
            }
            RecyclerView.ViewHolder shownTarget = null;
            for (RecyclerView.ViewHolder holder : recyclerView.shown) {
                if (holder.position == target) {
                    shownTarget = holder;
                }
            }
            boolean fullyVisible = shownTarget != null && shownTarget.start >= 0 && shownTarget.start + shownTarget.extent <= extent;
            if (!fullyVisible) {
                boolean before = firstShown == null || target < firstShown.position;
                return new Anchor(target, 0, !before);
            }
        }
        if (firstShown != null) {
            return new Anchor(firstShown.position, firstShown.start, false);
        }
        return new Anchor(anchorPosition, anchorOffset, false);
    }

    private RecyclerView.ViewHolder firstValidShown() {
        for (RecyclerView.ViewHolder holder : recyclerView.shown) {
            if (holder.position != RecyclerView.NO_POSITION) {
                return holder;
            }
        }
        return null;
    }

    private int mainExtent() {
        RecyclerView rv = recyclerView;
        return isVertical()
                ? rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom()
                : rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
    }

    private int crossExtent(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return isVertical()
                ? view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                : view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private void setSize(int main, int cross) {
        if (isVertical()) {
            recyclerView.setMeasuredSize(cross, main);
        } else {
            recyclerView.setMeasuredSize(main, cross);
        }
    }
}
