// Stand-in for the Android Support Library's SearchView (v7): the platform SearchView, whose
// members (setOnQueryTextListener, OnQueryTextListener, setIconified, ...) it inherits.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
