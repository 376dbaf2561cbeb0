// Stand-in for the Android Support Library's FragmentManager: holds the fragments of a
// FragmentActivity (or, as a child manager, of one Fragment) and moves each through its lifecycle
// as far as its host has gone. commit() runs on the next main-loop turn, executePendingTransactions()
// runs it now. A fragment's view goes into the container with its container id, looked up in the
// host's views (the activity's, or the parent fragment's) and then in the views of the fragments
// already here (a container inside a pager page). Removed fragments kept by the back stack lose
// their view and get it back when the back stack is popped.
package android.support.v4.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    final Fragment mParent;
    private final FragmentActivity mActivity;
    private int mHostState;
    // Fragments shown (or shown when not detached), in the order they were added.
    private final List<Fragment> mAdded = new ArrayList<>();
    // mAdded plus removed fragments a back-stack entry can bring back.
    private final List<Fragment> mActive = new ArrayList<>();
    private final List<FragmentTransaction> mPending = new ArrayList<>();
    private final List<FragmentTransaction> mBackStack = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecPending = new Runnable() {
        @Override
        public void run() {
            executePendingTransactions();
        }
    };

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
        mHostState = parent != null ? parent.mState : Fragment.INITIALIZING;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mActive.size() - 1; tag != null && i >= 0; i--) {
            if (tag.equals(mActive.get(i).mTag)) {
                return mActive.get(i);
            }
        }
        return null;
    }

    public boolean executePendingTransactions() {
        boolean ran = false;
        while (!mPending.isEmpty()) {
            execute(mPending.remove(0));
            ran = true;
        }
        return ran;
    }

    /** Undoes the last transaction added to the back stack; false when the back stack is empty. */
    public boolean popBackStackImmediate() {
        executePendingTransactions();
        if (mBackStack.isEmpty()) {
            return false;
        }
        FragmentTransaction transaction = mBackStack.remove(mBackStack.size() - 1);
        List<Fragment> changed = new ArrayList<>();
        for (int i = transaction.mOps.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = transaction.mOps.get(i);
            Fragment fragment = op.fragment;
            changed.add(fragment);
            switch (op.cmd) {
                case FragmentTransaction.ADD:
                case FragmentTransaction.REPLACE:
                    mAdded.remove(fragment);
                    mActive.remove(fragment);
                    for (Fragment old : op.removed) {
                        mAdded.add(old);
                        changed.add(old);
                    }
                    break;
                case FragmentTransaction.DETACH:
                    fragment.mDetached = false;
                    break;
                case FragmentTransaction.ATTACH:
                    fragment.mDetached = true;
                    break;
            }
        }
        moveToExpectedStates(changed);
        return true;
    }


    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        mHandler.post(mExecPending);
    }

    void execute(FragmentTransaction transaction) {
        List<Fragment> changed = new ArrayList<>();
        for (FragmentTransaction.Op op : transaction.mOps) {
            Fragment fragment = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.REPLACE:
                    for (Fragment old : new ArrayList<>(mAdded)) {
                        if (old != fragment && old.mContainerId == op.containerId) {
                            remove(old, transaction.mAddToBackStack);
                            op.removed.add(old);
                            changed.add(old);
                        }
                    }
                    add(fragment, op.containerId, op.tag);
                    break;
                case FragmentTransaction.ADD:
                    add(fragment, op.containerId, op.tag);
                    break;
                case FragmentTransaction.DETACH:
                    fragment.mDetached = true;
                    break;
                case FragmentTransaction.ATTACH:
                    fragment.mDetached = false;
                    break;
            }
            changed.add(fragment);
        }
        if (transaction.mAddToBackStack) {
            mBackStack.add(transaction);
        }
        moveToExpectedStates(changed);
    }

    /** Called as the host (activity or parent fragment) moves through its lifecycle. */
    void dispatchState(int state) {
        mHostState = state;
        moveToExpectedStates(mActive);
    }

    private void add(Fragment fragment, int containerId, String tag) {
        fragment.mContainerId = containerId;
        if (tag != null) {
            fragment.mTag = tag;
        }
        if (!mAdded.contains(fragment)) {
            mAdded.add(fragment);
        }
        if (!mActive.contains(fragment)) {
            mActive.add(fragment);
        }
    }

    private void remove(Fragment fragment, boolean keepForBackStack) {
        mAdded.remove(fragment);
        if (!keepForBackStack) {
            mActive.remove(fragment);
        }
    }

    private void moveToExpectedStates(List<Fragment> fragments) {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            int state = Fragment.INITIALIZING;
            if (mAdded.contains(fragment) && !fragment.mDetached) {
                state = mHostState;
            } else if (mActive.contains(fragment)) {
                state = Math.min(mHostState, Fragment.CREATED);
            }
            moveToState(fragment, state);
        }
    }

    /**
     * Unlike the real library, this stub goes through only three states and never calls
     * onViewCreated, onActivityCreated, onResume or onPause.
     */
    private void moveToState(Fragment f, int state) {
        while (f.mState < state) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mActivity = mParent != null ? mParent.mActivity : mActivity;
                    f.onAttach((Context) f.mActivity);
                    // Always passes null here, unlike the real library, which passes any saved
                    // state it has, so fragments never get saved state in this stub.
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    createView(f);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    break;
            }
            f.mState++;
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState);
            }
        }
        while (f.mState > state) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState - 1);
            }
            switch (f.mState) {
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    break;
                case Fragment.CREATED:
                    f.onDestroy();
                    f.onDetach();
                    f.mActivity = null;
                    break;
            }
            f.mState--;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            container = findContainer(f.mContainerId);
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
        }
        // The saved-state argument is likewise always null, as in onCreate above.
        f.mView = f.onCreateView(f.mActivity.getLayoutInflater(), container, null);
        if (f.mView != null && container != null) {
            container.addView(f.mView);
        }
    }

    private ViewGroup findContainer(int id) {
        View found = null;
        if (mParent != null) {
            if (mParent.mView != null) {
                found = mParent.mView.findViewById(id);
            }
        } else {
            found = mActivity.findViewById(id);
        }
        for (int i = 0; found == null && i < mAdded.size(); i++) {
            if (mAdded.get(i).mView != null) {
                found = mAdded.get(i).mView.findViewById(id);
            }
        }
        return found instanceof ViewGroup ? (ViewGroup) found : null;
    }
}
