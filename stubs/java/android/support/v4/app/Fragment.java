// Stand-in for the Android Support Library's Fragment: a piece of a FragmentActivity's screen whose
// lifecycle is driven by the FragmentManager that holds it (see FragmentManager).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    // Lifecycle states, in the order a fragment goes up through them.
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    /**
     * There is no resumed state, so onResume and onPause never run here, unlike the real Fragment.
     */
    static final int STARTED = 3;

    int mState = INITIALIZING;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    FragmentActivity mActivity;
    int mContainerId;
    String mTag;
    boolean mDetached;
    View mView;
    private Bundle mArguments;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public Resources getResources() {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mActivity.getResources();
    }

    public final LayoutInflater getLayoutInflater() {
        return mActivity.getLayoutInflater();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public View getView() {
        return mView;
    }

    /** The manager this fragment was added to. */
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /** The manager for fragments placed inside this one (pages of a pager in its view, for example). */
    public FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(null, this);
        }
        return mChildFragmentManager;
    }

    public Fragment getParentFragment() {
        return mFragmentManager == null ? null : mFragmentManager.mParent;
    }

    public void startActivity(Intent intent) {
        // When not attached this throws NullPointerException; the real Fragment throws
        // IllegalStateException.
        mActivity.startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult with the same request code. */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mActivity.startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
    }

    /** Called from onAttach(Context), as the real library does. */
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** Returns the fragment's view, or null for a fragment without a view. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }
}
