package com.evletix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evletix.R;

public class BrowsePlanScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_plan_screen);
    }
}
