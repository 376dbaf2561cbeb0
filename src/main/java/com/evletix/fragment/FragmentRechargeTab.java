/*
 * Hosts the Mobile and DTH recharge fragments as two ViewPager pages, with a TabLayout and a radio
 * group that are kept on the same page. setupPager builds the two pages and, from the "SelectType"
 * argument, forwards recharge details to the matching child and records the type. onCreateView
 * must call setupPager before it reads SelectType to choose the start page. A "type" argument is
 * applied after that and wins when both are given.
 */
package com.evletix.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evletix.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentRechargeTab extends Fragment {


    /**
     * Empty until setupPager copies the "SelectType" argument. Bundle.getString can return null,
     * hence the null check before it is compared.
     */
    private String SelectType = "";
    private RadioGroup rgRechargeType;
    private RadioButton rbMobile,rbDTH;
    private TabLayout tabLayoutRechargeTabs;
    private ViewPager viewPagerRechargeTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_tabs, container, false);

        rgRechargeType = view.findViewById(R.id.rgRechargeType);
        rbMobile = view.findViewById(R.id.rbMobile);
        rbDTH = view.findViewById(R.id.rbDTH);
        viewPagerRechargeTabs = view.findViewById(R.id.viewPagerRechargeTabs);
        tabLayoutRechargeTabs = view.findViewById(R.id.tabLayoutRechargeTabs);

        setupPager(viewPagerRechargeTabs);
        tabLayoutRechargeTabs.setupWithViewPager(viewPagerRechargeTabs);


        // Page 0 is Mobile and page 1 is DTH, fixed by the order in which setupPager adds the
        // fragments. The page and the radio button are set together so both controls start in
        // agreement.
        if(this.SelectType!= null)
        {
            if(this.SelectType.equalsIgnoreCase("Mobile"))
            { viewPagerRechargeTabs.setCurrentItem(0); rbMobile.setChecked(true);}
            if(this.SelectType.equalsIgnoreCase("DTH"))
            { viewPagerRechargeTabs.setCurrentItem(1); rbDTH.setChecked(true); }
        }

        Bundle bundle = getArguments();
        // Applied after SelectType, so "type" decides the starting page when both keys are
        // present. Values other than "Mobile" or "DTH" (any case) leave the pager on its first
        // page.
        if(bundle!=null && bundle.containsKey("type")){

                if(bundle.getString("type").equalsIgnoreCase("Mobile"))
                { viewPagerRechargeTabs.setCurrentItem(0); rbMobile.setChecked(true);}
                if(bundle.getString("type").equalsIgnoreCase("DTH"))
                { viewPagerRechargeTabs.setCurrentItem(1); rbDTH.setChecked(true); }
        }

        // Keeps the pager and the radio group on the tapped tab. Positions beyond 1 match no case
        // and change no radio button.
        tabLayoutRechargeTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPagerRechargeTabs.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0: rbMobile.setChecked(true); break;
                    case 1: rbDTH.setChecked(true); break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps the pager on the page for the checked radio button. Checking a button from the tab
        // listener lands here and sets the same page again, which changes nothing.
        rgRechargeType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch(i){

                    case R.id.rbMobile: {viewPagerRechargeTabs.setCurrentItem(0); break;}
                    case R.id.rbDTH: {viewPagerRechargeTabs.setCurrentItem(1); break;}
                }
            }
        });
        return view;
    }
    /**
     * A fresh pair of child fragments is created on every call. Recharge details (RechargeID,
     * OperatorName and Amount if present) go only to the child named by SelectType, and the other
     * child gets no arguments.
     */
    private void setupPager(ViewPager viewPager) {
        // The child fragment manager scopes the pages to this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        Bundle bundle = getArguments();
        FragmentMobileRecharge fragmentMobileRecharge = new FragmentMobileRecharge();
        FragmentDTHRecharge fragmentDTHRecharge = new FragmentDTHRecharge();

        if(bundle!= null && bundle.containsKey("SelectType")) {
            this.SelectType  = bundle.getString("SelectType");
            Bundle bdl = new Bundle();
            bdl.putString("SelectType",this.SelectType);
            bdl.putString("RechargeID", bundle.getString("RechargeID"));
            bdl.putString("OperatorName", bundle.getString("OperatorName"));
            if(bundle.containsKey("Amount")) bdl.putString("Amount", bundle.getString("Amount"));

            if(this.SelectType.equalsIgnoreCase("Mobile"))
                fragmentMobileRecharge.setArguments(bdl);
            if(this.SelectType.equalsIgnoreCase("DTH"))
                fragmentDTHRecharge.setArguments(bdl);
        }
        adapter.addFragment(fragmentMobileRecharge, "Mobile");
        adapter.addFragment(fragmentDTHRecharge, "DTH");

        viewPager.setAdapter(adapter);
    }
    /**
     * Adapter whose page list and title list are filled in step. addFragment appends to both, so a
     * title's index always matches its fragment's position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
