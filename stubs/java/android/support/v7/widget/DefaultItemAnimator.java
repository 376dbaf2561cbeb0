// Stand-in for the Android Support Library's DefaultItemAnimator: accepted by a RecyclerView,
// which changes its rows without animation.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
