// Stand-in for the Android Support Library's FragmentActivity: a platform Activity with a
// FragmentManager that follows the activity's lifecycle. Back press pops the fragment back stack
// first; results of startActivityForResult calls made by fragments go back to those fragments.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class FragmentActivity extends Activity {

    private final FragmentManager mFragments = new FragmentManager(this, null);
    // Request codes handed to the platform for fragments' requests, to the fragment that asked.
    private final Map<Integer, Fragment> mFragmentRequests = new HashMap<>();
    private int mNextRequestIndex = 1;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    /** The fragment's own code goes in the low 16 bits, as in the real library. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Bits above the low 16 are dropped without error; the real FragmentActivity throws
        // IllegalArgumentException for such a code.
        int code = (mNextRequestIndex++ << 16) + (requestCode & 0xffff);
        mFragmentRequests.put(code, fragment);
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = mFragmentRequests.remove(requestCode);
        if (fragment != null) {
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatchState(Fragment.STARTED);
        mFragments.executePendingTransactions();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchState(Fragment.INITIALIZING);
    }

    @Override
    public void onBackPressed() {
        if (!mFragments.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
