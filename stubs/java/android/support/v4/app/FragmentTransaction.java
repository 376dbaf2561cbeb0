// Stand-in for the Android Support Library's FragmentTransaction: a list of add / replace / remove
// (and, for FragmentPagerAdapter, attach / detach) steps that its FragmentManager carries out.
// Transitions are not animated.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    public static final int TRANSIT_FRAGMENT_OPEN = 4097;

    static final int ADD = 1;
    static final int REPLACE = 2;
    static final int DETACH = 4;
    static final int ATTACH = 5;

    static final class Op {
        final int cmd;
        final Fragment fragment;
        final int containerId;
        final String tag;
        // Fragments a REPLACE took out of the container, put back when the back stack is popped.
        final List<Fragment> removed = new ArrayList<>();

        Op(int cmd, Fragment fragment, int containerId, String tag) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    private final FragmentManager mManager;
    final List<Op> mOps = new ArrayList<>();
    boolean mAddToBackStack;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Adds a fragment without a container: it has no view (Glide's headless fragment). */
    public FragmentTransaction add(Fragment fragment, String tag) {
        return addOp(ADD, fragment, 0, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return addOp(ADD, fragment, containerViewId, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return addOp(REPLACE, fragment, containerViewId, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return addOp(REPLACE, fragment, containerViewId, tag);
    }

    /** Takes the fragment's view away but keeps the fragment in its manager. */
    public FragmentTransaction detach(Fragment fragment) {
        return addOp(DETACH, fragment, 0, null);
    }

    public FragmentTransaction attach(Fragment fragment) {
        return addOp(ATTACH, fragment, 0, null);
    }

    public FragmentTransaction addToBackStack(String name) {
        // The name is dropped here, while the library keeps it to identify the back-stack entry.
        mAddToBackStack = true;
        return this;
    }

    /** Transitions are not animated here. */
    public FragmentTransaction setTransition(int transit) {
        return this;
    }

    /** Runs the transaction on the next main-loop turn. Returns -1: no back-stack ids are kept. */
    public int commit() {
        // Unlike the library, a second commit or a commit after the state is saved does not throw
        // here.
        mManager.enqueue(this);
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    /** Runs the transaction now. */
    public void commitNow() {
        mManager.execute(this);
    }

    private FragmentTransaction addOp(int cmd, Fragment fragment, int containerId, String tag) {
        fragment.mFragmentManager = mManager;
        mOps.add(new Op(cmd, fragment, containerId, tag));
        return this;
    }
}
