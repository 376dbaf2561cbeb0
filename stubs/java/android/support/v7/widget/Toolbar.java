// Stand-in for the Android Support Library's Toolbar (v7): the platform Toolbar, whose members
// (setTitle, setTitleTextColor, ...) it inherits.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
