// Stand-in for the Android support library's ViewPager: a platform ViewGroup that keeps the
// current page and its two neighbours from a PagerAdapter, lays them out side by side and moves
// between them on a horizontal swipe (no animation: a released swipe jumps to its page). The
// current page is saved with the view state and restored through setCurrentItem.
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final SparseArray<Object> items = new SparseArray<Object>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private int pageMargin;
    private boolean dragging;
    private float downX;
    private float downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * smoothScroll is ignored here and the page always jumps. The library animates to the page
     * when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != current) {
            current = item;
            populate();
            if (listener != null) {
                listener.onPageSelected(current);
                listener.onPageScrolled(current, 0f, 0);
            }
        }
    }

    public int getCurrentItem() {
        return current;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putInt("currentItem", current);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        setCurrentItem(bundle.getInt("currentItem"), false);
    }

    private void populate() {
        int count = adapter.getCount();
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position < current - 1 || position > current + 1 || position >= count) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int p = Math.max(0, current - 1); p <= Math.min(count - 1, current + 1); p++) {
            if (items.get(p) == null) {
                items.put(p, adapter.instantiateItem(this, p));
            }
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (int j = 0; j < items.size(); j++) {
                if (adapter.isViewFromObject(child, items.valueAt(j))) {
                    // Pages are placed relative to the current one, so getScrollX() is 0 at rest.
                    // The library lays pages at absolute offsets and scrolls to the current one.
                    // On page 2 that is 2 × (width + margin).
                    int left = (items.keyAt(j) - current) * (width + pageMargin);
                    child.layout(left, 0, left + width, b - t);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDragIfMoved(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfMoved(ev);
                }
                if (dragging) {
                    drag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                }
                break;
        }
        return true;
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
    }

    private void startDragIfMoved(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (listener != null) {
                listener.onPageScrollStateChanged(1);
            }
        }
    }

    private void drag(float x) {
        int pageWidth = getWidth() + pageMargin;
        int min = current > 0 ? -pageWidth : 0;
        int max = current < adapter.getCount() - 1 ? pageWidth : 0;
        int scrollX = Math.max(min, Math.min(max, (int) (downX - x)));
        scrollTo(scrollX, 0);
        if (listener != null && pageWidth > 0) {
            int pages = (int) Math.floor((float) scrollX / pageWidth);
            int offsetPixels = scrollX - pages * pageWidth;
            listener.onPageScrolled(current + pages, offsetPixels / (float) pageWidth, offsetPixels);
        }
    }

    private void endDrag() {
        int scrollX = getScrollX();
        int next = current;
        // Only the distance decides the page: past a third of the width, 360 px on a 1080 px
        // pager, it moves one page. The library also weighs fling velocity.
        if (scrollX > getWidth() / 3) {
            next = current + 1;
        } else if (scrollX < -getWidth() / 3) {
            next = current - 1;
        }
        dragging = false;
        scrollTo(0, 0);
        if (next != current) {
            current = next;
            populate();
            if (listener != null) {
                listener.onPageSelected(current);
            }
        }
        if (listener != null) {
            listener.onPageScrolled(current, 0f, 0);
            // The state goes straight back to idle (0). The library reports settling (2) while it
            // animates to the chosen page.
            listener.onPageScrollStateChanged(0);
        }
        requestLayout();
    }
}
