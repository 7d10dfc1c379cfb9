// Stand-in for the Android support library's GridLayoutManager: tells the RecyclerView stand-in how
// many columns each row has.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // There is no check here, whereas the library throws IllegalArgumentException for a span
        // count below one.
        this.spanCount = spanCount;
    }

    @Override
    int spanCount() {
        return spanCount;
    }
}
