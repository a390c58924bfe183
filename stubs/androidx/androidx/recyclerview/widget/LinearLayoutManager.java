// Stands in for androidx.recyclerview.widget.LinearLayoutManager, which no registry here serves.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Places a RecyclerView's rows in a vertical line.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
