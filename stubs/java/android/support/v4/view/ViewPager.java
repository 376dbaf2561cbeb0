// Stand-in for the Android Support Library's ViewPager: shows its adapter's current page. Pages
// within the offscreen page limit (1 unless set) on each side of the current one are instantiated
// and laid out beside it, further ones are destroyed; changing pages is immediate (no scrolling),
// and listeners hear onPageSelected.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    // These two are there for callers that swap the scroller through reflection (FragmentDashboard
    // reads sInterpolator and sets mScroller); pages change without scrolling, so it is not run.
    private static final Interpolator sInterpolator = new DecelerateInterpolator();
    private Scroller mScroller;

    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private int mPageMargin;
    // Instantiated pages: position to the adapter's object for it.
    private final TreeMap<Integer, Object> mItems = new TreeMap<>();
    private final List<OnPageChangeListener> mOnPageChangeListeners = new ArrayList<>();
    private OnPageChangeListener mOnPageChangeListener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, sInterpolator);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            for (Map.Entry<Integer, Object> item : mItems.entrySet()) {
                mAdapter.destroyItem(this, item.getKey(), item.getValue());
            }
            mItems.clear();
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (mAdapter != null) {
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Ignored while there is no adapter or no page; the item is clamped to the pages there are. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        int position = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (position == mCurItem && !mItems.isEmpty()) {
            return;
        }
        mCurItem = position;
        populate();
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
        for (OnPageChangeListener listener : new ArrayList<>(mOnPageChangeListeners)) {
            listener.onPageSelected(position);
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = Math.max(1, limit);
        if (mAdapter != null) {
            populate();
        }
    }

    public void setPageMargin(int marginPixels) {
        mPageMargin = marginPixels;
        requestLayout();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListeners.add(listener);
    }

    /** Replaces the listener set by the previous call; those added with add... stay. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Unlike the library, no startUpdate, setPrimaryItem or finishUpdate call on the adapter
     * brackets these steps.
     */
    private void populate() {
        int count = mAdapter.getCount();
        int first = Math.max(0, mCurItem - mOffscreenPageLimit);
        int last = mCurItem + Math.min(mOffscreenPageLimit, count - 1 - mCurItem);
        for (Integer position : new ArrayList<>(mItems.keySet())) {
            if (position < first || position > last) {
                mAdapter.destroyItem(this, position, mItems.remove(position));
            }
        }
        if (!mItems.containsKey(mCurItem)) {
            mItems.put(mCurItem, mAdapter.instantiateItem(this, mCurItem));
        }
        for (int position = first; position <= last; position++) {
            if (!mItems.containsKey(position)) {
                mItems.put(position, mAdapter.instantiateItem(this, position));
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (positionOf(child) - mCurItem) * (pageWidth + mPageMargin);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    private int positionOf(View child) {
        for (Map.Entry<Integer, Object> item : mItems.entrySet()) {
            if (mAdapter.isViewFromObject(child, item.getValue())) {
                return item.getKey();
            }
        }
        return mCurItem;
    }
}
