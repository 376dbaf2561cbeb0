/*
 * Feeds a ViewPager a banner carousel that seems endless. getCount reports Integer.MAX_VALUE, and
 * instantiateItem maps each page position onto the banner list by modulo, then loads that banner's
 * image URL with Glide into a newly inflated page. Because instantiateItem returns the page view
 * itself, isViewFromObject can compare by identity and destroyItem can remove it directly.
 */
package com.evletix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evletix.R;
import com.evletix.entity.ELImageSlider;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterImageSlider extends PagerAdapter {
    String TAG = AdapterImageSlider.class.getSimpleName();
    private ArrayList<ELImageSlider> BannerList;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public AdapterImageSlider(Context mContext, ArrayList<ELImageSlider> BannerList) {
        this.mContext = mContext;
        this.BannerList = BannerList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The inflater is fetched again for every page created.
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.row_ad_slider, container, false);

        ImageView imageView = view.findViewById(R.id.ivSlider);

        // The pager reports an unbounded count, so wrap around the banner list
        int pos = position % BannerList.size();

        // The banner list must not be empty, since a size of 0 makes the modulo throw; with 3
        // banners, position 7 gives 7 % 3 = 1, the second banner.
        ELImageSlider current = BannerList.get(pos);

        try {
            // Glide loads the image asynchronously; an exception while starting the load is only
            // printed, and the page is still added.
            Glide.with(mContext).load(current.getSliderImageURL()).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }



    @Override
    public int getCount() {
        // The unbounded count lets the user keep swiping, while the modulo keeps reusing the same
        // banners.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
