/*
 * Shows gift-card offers and the agent's own cards as two tabs over a ViewPager. It opens on the
 * second tab when the TabPosition extra is MyGiftCard.
 */
package com.evletix.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.evletix.R;
import com.evletix.adapter.AdapterFragmentPages;
import com.evletix.fragment.FragmentGiftCardOffersRoot;
import com.evletix.fragment.FragmentMyGiftCard;

public class GiftCardScreen extends AppCompatActivity {

    private TabLayout tabLayoutGiftCard;
    private ViewPager viewPagerGiftCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_screen);
        tabLayoutGiftCard = findViewById(R.id.tabLayoutGiftCard);
        viewPagerGiftCard = findViewById(R.id.viewPagerGiftCard);

        // Pages and titles are paired by index, so both arrays must keep the same order. Index 1
        // is the page the TabPosition check selects.
        Fragment[] pages = {new FragmentGiftCardOffersRoot(), new FragmentMyGiftCard()};
        String[] titles = {"Offers", "My Gift Cards"};
        viewPagerGiftCard.setAdapter(new AdapterFragmentPages(getSupportFragmentManager(), pages, titles));
        tabLayoutGiftCard.setupWithViewPager(viewPagerGiftCard);

        // The comparison is called on the constant, so a missing extra (null) gives false and the
        // first tab stays selected.
        if ("MyGiftCard".equalsIgnoreCase(getIntent().getStringExtra("TabPosition")))
            viewPagerGiftCard.setCurrentItem(1);
    }
}
