/*
 * Runs the mobile-number step of sign-up. The send button appears only for a 10-character number
 * that Validator.validateMobile accepts. Tapping it generates a six-digit code, posts it to an SMS
 * gateway through the shared Volley queue and locks the button for 60 seconds. A broadcast
 * receiver for the action VKVClickSMSReceiver reads an otp extra, fills the OTP field and compares
 * it with the last generated code. The receiver is registered only in the granted branch of the
 * READ_SMS check, and isReceiverRegistered lets onDestroyView unregister it exactly once.
 */
package com.evletix.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.util.AppController;
import com.evletix.util.Connectivity;
import com.evletix.util.Constants;
import com.evletix.util.PermissionUtil;
import com.evletix.util.Utils;
import com.evletix.util.Validator;

import java.net.URLEncoder;
import java.util.Random;

public class FragmentSignUpMobileVerification extends Fragment {

    String TAG = FragmentSignUpMobileVerification.class.getSimpleName();
    private Context context;

    /**
     * Set by sendOTP on each connected send and 0 until then. Each resend replaces it, so only the
     * most recent code passes verification.
     */
    private int generatedOTP;
    private int receivedOTP;
    private EditText etCountryCode;
    private EditText etMobileNo;
    private EditText etOTP;
    private TextView tvSendOTP;
    private TextView tvTimer;
    private TextView tvSentMessage;
    private LinearLayout llSentConfirmation;

    private BroadcastReceiver receiver;
    private CountDownTimer countDownTimer;
    /**
     * True only between the registerReceiver call in the granted branch and the unregister in
     * onDestroyView.
     */
    private boolean isReceiverRegistered;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment_sign_up_mobile_verification, container, false);
        context = getActivity();

        etCountryCode = view.findViewById(R.id.etCountryCode);
        etMobileNo = view.findViewById(R.id.etMobileNo);
        etOTP = view.findViewById(R.id.etOTP);
        tvSendOTP = view.findViewById(R.id.tvSendOTP);
        tvTimer = view.findViewById(R.id.tvTimer);
        tvSentMessage = view.findViewById(R.id.tvSentMessage);
        llSentConfirmation = view.findViewById(R.id.llSentConfirmation);

        etMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is checked on the raw text, so ten digits plus a stray space make 11
                // characters and hide the button. Any length other than 10 hides it.
                if (s.length() == 10) {
                    if (Validator.validateMobile(s.toString().trim())) {
                        tvSendOTP.setVisibility(View.VISIBLE);
                    } else {
                        tvSendOTP.setVisibility(View.INVISIBLE);
                        // The toast repeats on every edit that leaves 10 characters failing
                        // validation, because the check runs on each change.
                        Toast.makeText(context, "Enter valid mobile number", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    tvSendOTP.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        tvSendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is trimmed before it is put into the gateway URL.
                sendOTP(etMobileNo.getText().toString().trim());

                // Disabled until onFinish, so only one request and one countdown run per cycle.
                tvSendOTP.setEnabled(false);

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

        // Read SMS
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {

                    // getExtras returns null when the intent has no extras. The resulting
                    // NullPointerException, like a NumberFormatException from a non-numeric otp,
                    // is caught below and only printed.
                    Bundle bundle = intent.getExtras();
                    if (bundle.containsKey("otp")) {

                        receivedOTP = Integer.parseInt(bundle.getString("otp"));
                        // Writes the parsed value back into the field. Generated codes start at
                        // 100000, so a matching code never loses leading zeros here.
                        etOTP.setText(Integer.toString(receivedOTP));

                        // Compares against generatedOTP from the latest connected send. A
                        // broadcast that arrives before any send is compared with 0.
                        if (verifyOTP(generatedOTP, receivedOTP)) {
                            Toast.makeText(context, "Verification done successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Invalid activation code", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // PermissionUtil.checkPermission picks one of the four callbacks. The first two issue the
        // same runtime request under Constants.REQUEST_READ_SMS, and only the granted callback
        // registers the receiver.
        PermissionUtil.checkPermission(context, Manifest.permission.READ_SMS, new

                PermissionUtil.PermissionAskListener() {
                    @Override
                    public void onNeedPermission() {

                        Log.e(TAG, "onNeedPermission: ");

                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]
                                        {Manifest.permission.READ_SMS}, Constants.REQUEST_READ_SMS);
                    }

                    @Override
                    public void onPermissionPreviouslyDenied() {

                        Log.e(TAG, "onPermissionPreviouslyDenied: ");

                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]
                                        {Manifest.permission.READ_SMS}, Constants.REQUEST_READ_SMS);
                    }

                    @Override
                    public void onPermissionDisabled() {

                        Log.e(TAG, "onPermissionDisabled: ");

                        // Ask user to enable permission for app
                        Utils.openPermissionExplainDialog(getActivity(), R.drawable.ic_sms_icon, getString(R.string.disable_permission_sms_request));
                    }

                    @Override
                    public void onPermissionGranted() {

                        Log.e(TAG, "onPermissionGranted: ");

                        // Passing READ_SMS as the broadcast permission means only senders holding
                        // READ_SMS can deliver to this receiver. The null handler makes onReceive
                        // run on the main thread, which is why it can set etOTP directly.
                        getActivity().registerReceiver(receiver, new IntentFilter("VKVClickSMSReceiver"),
                                Manifest.permission.READ_SMS, null);
                        isReceiverRegistered = true;
                    }
                });

        return view;
    }

    @Override
    public void onDestroyView() {

        // Cancelled here so onTick and onFinish stop touching views that are being torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(receiver != null) {
            // The receiver is only registered once the SMS permission is granted
            if (isReceiverRegistered) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is why the flag is checked first.
                getActivity().unregisterReceiver(receiver);
                isReceiverRegistered = false;
            }
            // Cleared because onCreateView builds a fresh receiver each time the view is
            // recreated.
            receiver = null;
        }

        super.onDestroyView();
    }

    /**
     * Method to send OTP
     *
     * @param mobileNo recipient number
     */
    private void sendOTP(String mobileNo) {

        // The catch covers the checked UnsupportedEncodingException from URLEncoder.encode and
        // prints anything thrown while building or queuing the request.
        try {

            // Without a connection no code is generated, so generatedOTP keeps its previous value
            // while the button still locks for 60 seconds.
            if (Connectivity.isConnected(context)) {

                // nextInt(900000) yields 0 to 899999, so the code spans 100000 to 999999 and
                // always has six digits. For example, 23456 becomes 123456.
                generatedOTP = 100000 + new Random().nextInt(900000);
                // The message text is form-encoded, so "Your OTP is 123456" becomes
                // Your+OTP+is+123456. The number is appended exactly as passed in.
                String URL = "http://bulkpush.mytoday.com/BulkSms/SingleMsgApi?feedid=YOUR_FEED_ID&to=" + mobileNo + "&text=" + URLEncoder.encode("Your OTP is " + generatedOTP, "utf-8") + "&username=YOUR_USERNAME&password=YOUR_PASSWORD";

                StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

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
