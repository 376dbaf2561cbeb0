/*
 * Builds the email step of sign-up. It inflates a form with country code, email and OTP fields and
 * wires a send button. Tapping the button queues an SMS gateway request on the shared Volley queue
 * and locks the button for a 60-second countdown. When the countdown ends, the button is
 * relabelled for resending and enabled again. onDestroy cancels any running countdown and
 * unregisters a receiver if one was set.
 */
package com.evletix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.util.AppController;
import com.evletix.util.Connectivity;
import com.evletix.util.Utils;
import com.evletix.util.Validator;

import java.net.URLEncoder;

public class FragmentSignUpEmailVerification extends Fragment {

    /**
     * Used both as the log tag and as the tag under which sendOTP queues its Volley request.
     */
    String TAG = FragmentSignUpEmailVerification.class.getSimpleName();
    private Context context;

    private int generatedOTP;
    private int receivedOTP;
    private EditText etCountryCode;
    private EditText etEmail;
    private EditText etOTP;
    private TextView tvSendOTP;
    private TextView tvTimer;
    private TextView tvSentMessage;
    private LinearLayout llSentConfirmation;

    private BroadcastReceiver receiver;
    private CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment_sign_up_email_verification, container, false);
        // The hosting activity is the context for the connectivity check and for error reporting
        // in sendOTP.
        context = getActivity();

        etCountryCode = view.findViewById(R.id.etCountryCode);
        etEmail = view.findViewById(R.id.etEmail);
        etOTP = view.findViewById(R.id.etOTP);
        tvSendOTP = view.findViewById(R.id.tvSendOTP);
        tvTimer = view.findViewById(R.id.tvTimer);
        tvSentMessage = view.findViewById(R.id.tvSentMessage);
        llSentConfirmation = view.findViewById(R.id.llSentConfirmation);

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(Validator.IsEmail(charSequence.toString().trim())) {

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvSendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendOTP("");

                // The button is disabled before the timer starts, so repeated taps cannot queue
                // more requests or start overlapping timers. onFinish turns it back on.
                tvSendOTP.setEnabled(false);

                // Counts down 60 seconds in 1-second steps. The reference is kept in
                // countDownTimer so onDestroy can stop it.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Integer division truncates. For example, 9500 ms left gives 9 and shows
                        // 00:09, while 42300 ms gives 42 and shows 00:42.
                        long seconds = millisUntilFinished / 1000;

                        if(seconds < 10) {
                            tvTimer.setText("00:0" + seconds);
                        } else {
                            tvTimer.setText("00:" + seconds);
                        }
                    }

                    @Override
                    public void onFinish() {
                        tvTimer.setText("00:00");
                        tvSendOTP.setText("Resend OTP");
                        tvSendOTP.setEnabled(true);
                    }
                }.start();

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {

        // The timer is null until the send button has been tapped. Cancelling it stops onTick and
        // onFinish from writing to views after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Unregisters only when a receiver was set, then clears the field so a later pass does
        // nothing.
        if(receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }

        super.onDestroy();
    }

    /**
     * Method to send OTP
     *
     * @param mobileNo recipient number
     */
    private void sendOTP(String mobileNo) {

        // The catch covers URLEncoder.encode, whose checked UnsupportedEncodingException would
        // otherwise have to be declared.
        try {

            // With no connection nothing is queued and no error is shown, although the caller
            // still locks the button.
            if (Connectivity.isConnected(context)) {

                String URL = "http://bulkpush.mytoday.com/BulkSms/SingleMsgApi?feedid=YOUR_FEED_ID&to=" + mobileNo + "&text=" + URLEncoder.encode("", "utf-8") + "&username=YOUR_USERNAME&password=YOUR_PASSWORD";

                StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Volley delivers the response on the main thread. The body is only
                        // logged, so it does not change the UI.
                        Log.e(TAG, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failures, such as timeouts and HTTP errors, are passed to
                        // Utils.volleyError along with the activity context.
                        Utils.volleyError(context, volleyError);
                    }
                });

                AppController.getInstance().addToRequestQueue(request, TAG);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean verifyOTP(int generatedOTP, int receivedOTP) {
        return generatedOTP == receivedOTP;
    }

}
