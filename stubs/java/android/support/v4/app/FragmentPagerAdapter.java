// Stand-in for the Android Support Library's FragmentPagerAdapter: each page is a fragment from
// getItem, added (tagged "android:switcher:<pager id>:<position>") to the given FragmentManager
// with the ViewPager as its container, so the fragment's view becomes the page. A page that leaves
// the pager's range is detached (view gone, fragment kept) and attached again when it comes back.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            // Each page commits its own transaction at once; the real adapter gathers them and
            // commits in finishUpdate.
            mFragmentManager.beginTransaction().attach(fragment).commitNow();
        } else {
            fragment = getItem(position);
            mFragmentManager.beginTransaction().add(container.getId(), fragment, tag).commitNow();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentManager.beginTransaction().detach((Fragment) object).commitNow();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
