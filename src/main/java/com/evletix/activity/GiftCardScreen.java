package com.evletix.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.evletix.R;
import com.evletix.fragment.FragmentGiftCardOffersRoot;
import com.evletix.fragment.FragmentMyGiftCard;

public class GiftCardScreen extends AppCompatActivity {

    private TabLayout tabLayoutGiftCard;
    private ViewPager viewPagerGiftCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_screen);
        tabLayoutGiftCard = (TabLayout) findViewById(R.id.tabLayoutGiftCard);
        viewPagerGiftCard = (ViewPager) findViewById(R.id.viewPagerGiftCard);

        final Fragment[] pages = {new FragmentGiftCardOffersRoot(), new FragmentMyGiftCard()};
        final String[] titles = {"Offers", "My Gift Cards"};
        viewPagerGiftCard.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayoutGiftCard.setupWithViewPager(viewPagerGiftCard);

        if ("MyGiftCard".equalsIgnoreCase(getIntent().getStringExtra("TabPosition")))
            viewPagerGiftCard.setCurrentItem(1);
    }
}
