// Stand-in for the Android Support Library's BottomSheetBehavior: keeps the sheet's state and tells
// the callback when it changes; the sheet view itself is left as laid out (no sliding). The view
// need not be in a CoordinatorLayout. Each from() call makes a new behavior: keep the one you get.
package android.support.design.widget;

import android.view.View;

public class BottomSheetBehavior {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private final View mView;
    private int mState = STATE_COLLAPSED;
    private BottomSheetCallback mCallback;

    private BottomSheetBehavior(View view) {
        mView = view;
    }

    public static BottomSheetBehavior from(View view) {
        return new BottomSheetBehavior(view);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        if (state != mState) {
            mState = state;
            if (mCallback != null) {
                mCallback.onStateChanged(mView, state);
            }
        }
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        mCallback = callback;
    }
}
