package com.evletix.activity;

import android.support.v7.app.AppCompatActivity;

public class DTHBuyHistory extends AppCompatActivity {
}
