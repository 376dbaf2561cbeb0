package com.evletix.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.evletix.R;
import com.evletix.fragment.FragmentSignUpDocuments;
import com.evletix.fragment.FragmentSignUpEmailVerification;
import com.evletix.fragment.FragmentSignUpMobileVerification;
import com.evletix.fragment.FragmentSignUpProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-up: the mobile, email, profile and documents steps as tabs.
 */
public class SignUpScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_screen);

        ViewPager viewPagerSignUpTabs = (ViewPager) findViewById(R.id.viewPagerSignUpTabs);
        TabLayout tabLayoutSignUpTabs = (TabLayout) findViewById(R.id.tabLayoutSignUpTabs);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentSignUpMobileVerification(), "Mobile");
        adapter.addFragment(new FragmentSignUpEmailVerification(), "Email");
        adapter.addFragment(new FragmentSignUpProfile(), "Profile");
        adapter.addFragment(new FragmentSignUpDocuments(), "Documents");
        viewPagerSignUpTabs.setAdapter(adapter);
        tabLayoutSignUpTabs.setupWithViewPager(viewPagerSignUpTabs);
    }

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
