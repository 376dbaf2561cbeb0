/*
 * Inflates the confirm-payment-details layout and does nothing more: it reads no extras, binds no
 * views and makes no requests.
 */
package com.evletix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evletix.R;

public class ActivityConfirmPaymentDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_payment_details);
    }
}
