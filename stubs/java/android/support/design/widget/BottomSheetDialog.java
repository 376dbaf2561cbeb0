// Stand-in for the Android Support Library's BottomSheetDialog: a plain platform Dialog showing
// the content view it is given.
package android.support.design.widget;

import android.app.Dialog;
import android.content.Context;

public class BottomSheetDialog extends Dialog {

    public BottomSheetDialog(Context context) {
        super(context);
    }
}
