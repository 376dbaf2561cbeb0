/*
 * Lays sign-up out as four pages in a ViewPager with tabs: mobile verification, email
 * verification, profile and documents, in that order. All four pages are created together here,
 * and the tabs only switch between them. Nothing in this activity requires one step to be finished
 * before the next.
 */
package com.evletix.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.evletix.R;
import com.evletix.adapter.AdapterFragmentPages;
import com.evletix.fragment.FragmentSignUpDocuments;
import com.evletix.fragment.FragmentSignUpEmailVerification;
import com.evletix.fragment.FragmentSignUpMobileVerification;
import com.evletix.fragment.FragmentSignUpProfile;

/**
 * Sign-up: the mobile, email, profile and documents steps as tabs.
 */
public class SignUpScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_screen);

        ViewPager viewPagerSignUpTabs = findViewById(R.id.viewPagerSignUpTabs);
        TabLayout tabLayoutSignUpTabs = findViewById(R.id.tabLayoutSignUpTabs);

        // The titles below are paired with these pages by index, so both arrays must keep the same
        // length and order.
        Fragment[] pages = {new FragmentSignUpMobileVerification(), new FragmentSignUpEmailVerification(),
                new FragmentSignUpProfile(), new FragmentSignUpDocuments()};
        String[] titles = {"Mobile", "Email", "Profile", "Documents"};
        viewPagerSignUpTabs.setAdapter(new AdapterFragmentPages(getSupportFragmentManager(), pages, titles));
        tabLayoutSignUpTabs.setupWithViewPager(viewPagerSignUpTabs);
    }
}
