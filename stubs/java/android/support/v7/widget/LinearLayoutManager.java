// Stand-in for the Android Support Library's LinearLayoutManager: tells a RecyclerView to put its
// rows one under the other.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
