// Stand-in for the Android support library's LinearLayoutManager: a vertical list, i.e. one column
// of the RecyclerView stand-in's rows.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    int spanCount() {
        return 1;
    }
}
