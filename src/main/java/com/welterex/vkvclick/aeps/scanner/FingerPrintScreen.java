package com.welterex.vkvclick.aeps.scanner;

import android.support.v7.app.AppCompatActivity;

public class FingerPrintScreen extends AppCompatActivity {
}
