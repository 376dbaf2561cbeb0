// Stand-in for the Android Support Library's TabLayout: a row of tabs, each a clickable TextView
// child (child i is tab i; clicking it selects the tab). setupWithViewPager makes one tab per page
// of the pager's adapter, titled with the page title, and keeps tab and page in step: selecting a
// tab shows its page, showing a page selects its tab. The selected tab's text is bold, in the
// theme's primary colour; the others keep the normal text colour.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private final TabLayout mParent;
        private final int mPosition;
        private final TextView mView;
        private final ColorStateList mNormalColors;

        Tab(TabLayout parent, int position) {
            mParent = parent;
            mPosition = position;
            mView = new TextView(parent.getContext());
            mNormalColors = mView.getTextColors();
            mView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            mView.setPadding(padding, padding, padding, padding);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public int getPosition() {
            return mPosition;
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public void select() {
            mParent.selectTab(this);
        }

        private void mark(boolean selected) {
            mView.setSelected(selected);
            mView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            if (selected) {
                mView.setTextColor(mParent.mSelectedColor);
            } else {
                mView.setTextColor(mNormalColors);
            }
        }
    }

    private final List<Tab> mTabs = new ArrayList<>();
    private final int mSelectedColor;
    private OnTabSelectedListener mSelectedListener;
    private Tab mSelectedTab;
    private ViewPager mViewPager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedValue primary = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
        mSelectedColor = primary.data;
    }

    /** Call it once the pager has its adapter: the tabs are made from the adapter there is then. */
    public void setupWithViewPager(ViewPager viewPager) {
        removeAllViews();
        mTabs.clear();
        mSelectedTab = null;
        mViewPager = viewPager;
        // A null pager throws NullPointerException here; the real TabLayout accepts null and
        // unlinks the pager.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Tab tab = new Tab(this, i).setText(adapter.getPageTitle(i));
            mTabs.add(tab);
            addView(tab.mView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (viewPager.getCurrentItem() < mTabs.size()) {
            selectTab(mTabs.get(viewPager.getCurrentItem()));
        }
        // Each call adds one more listener; the real TabLayout first removes the one it added
        // before.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position < mTabs.size() && mTabs.get(position) != mSelectedTab) {
                    selectTab(mTabs.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mSelectedListener = listener;
    }

    private void selectTab(Tab tab) {
        OnTabSelectedListener listener = mSelectedListener;
        if (tab == mSelectedTab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = mSelectedTab;
        mSelectedTab = tab;
        if (previous != null) {
            previous.mark(false);
            if (listener != null) {
                listener.onTabUnselected(previous);
            }
        }
        tab.mark(true);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(tab.getPosition());
        }
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }
}
