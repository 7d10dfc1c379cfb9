// Stand-in for the Android support library's RecyclerView: a plain, non-recycling grid on the
// platform's ViewGroup. It makes one ViewHolder per item, lays the item views out in rows of the
// layout manager's column count (after the decorations' offsets) and scrolls vertically by drag.
// Clicks, long presses and context menus reach the items through the platform's own view code.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final int touchSlop;
    private Adapter adapter;
    private LayoutManager layoutManager;
    private int contentHeight;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Every item view is measured anyway, so there is nothing to skip.
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        populate();
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        populate();
    }

    // One view holder per item, created and bound once; no recycling.
    @SuppressWarnings("unchecked")
    private void populate() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Always passes view type 0, because this adapter has no getItemViewType. The library
            // asks the adapter for a type per position.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        contentHeight = rows(width, true);
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows(r - l, false);
        scrollTo(0, getScrollY());
    }

    // Walks the children in rows of spanCount cells, measuring them or placing them; returns the
    // height of all rows. A row is as tall as its tallest cell, offsets included.
    private int rows(int width, boolean measure) {
        int span = layoutManager == null ? 1 : layoutManager.spanCount();
        int cell = width / span;
        int top = 0;
        int rowHeight = 0;
        Rect offsets = new Rect();
        Rect one = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            offsets.setEmpty();
            for (ItemDecoration decor : decorations) {
                one.setEmpty();
                decor.getItemOffsets(one, child, this);
                offsets.set(offsets.left + one.left, offsets.top + one.top,
                        offsets.right + one.right, offsets.bottom + one.bottom);
            }
            if (measure) {
                int childWidth = Math.max(0, cell - offsets.left - offsets.right);
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                                child.getLayoutParams().height));
            } else {
                int left = (i % span) * cell + offsets.left;
                child.layout(left, top + offsets.top, left + child.getMeasuredWidth(),
                        top + offsets.top + child.getMeasuredHeight());
            }
            rowHeight = Math.max(rowHeight, offsets.top + child.getMeasuredHeight() + offsets.bottom);
            if (i % span == span - 1 || i == getChildCount() - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
        return top;
    }

    @Override
    public void scrollTo(int x, int y) {
        // This clamps y to the range from 0 to contentHeight minus the view's height and moves the
        // content. For example, 2000 in a 1500 px view with 2000 px of rows stops at 500. The
        // library's RecyclerView ignores scrollTo and scrolls by offsetting children, so its
        // getScrollY() stays 0.
        super.scrollTo(0, Math.max(0, Math.min(y, contentHeight - getHeight())));
    }

    // A vertical move past the touch slop becomes a drag: the children get a cancel (so no click
    // or long press), and the moves scroll the content. Shorter touches stay with the children.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    private boolean track(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - lastY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    int dy = (int) (lastY - y);
                    scrollBy(0, dy);
                    lastY -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Scrolling stops on release. The library's RecyclerView carries on as a fling.
                dragging = false;
                break;
        }
        return dragging;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        // The number of columns in each row.
        abstract int spanCount();
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }
}
