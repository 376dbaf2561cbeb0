/*
 * Shows the DTH pack chosen on the previous screen and collects the buyer's details, then books
 * that pack. The pack fields are read once from the fragment arguments in onCreateView, and are
 * later read again when the booking request is built. Tapping Book Now runs
 * validateUserRegistration and then checkBalance. checkBalance fetches the agent's current details
 * from the server and writes the balance, company ID and distributor company ID into the local
 * SQLite user record. Only after that succeeds does it call BookDTH, which checks the refreshed
 * balance against the pack rate and posts the booking form.
 */
package com.evletix.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.activity.DashboardScreen;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELUser;
import com.evletix.ui.CustomProgressDialog;
import com.evletix.util.AppController;
import com.evletix.BuildConfig;
import com.welterex.vkvclick.aeps.utility.CipherUtils;
import com.evletix.util.Connectivity;
import com.evletix.util.Utils;
import com.evletix.util.Validator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDTHBuyCustomerInfo extends Fragment {

    /**
     * Summary labels for the pack, each filled only when its key is present in the arguments.
     */
    private TextView tvOperator, tvPlanName, tvPlanPrice, tvPlanDuration, tvMRPPrice, tvBoxType, tvLocation;
    /**
     * Buyer inputs, read twice: once by validateUserRegistration on click, and again in getParams
     * when Volley builds the request body, so the values sent are the ones present at send time.
     */
    private EditText etCustomerName, etAddress, etCity, etPincode, etMobileNo, etAltMobileNo, etComment;
    private Button btnBookNow;

    /**
     * Pack and operator values copied from the arguments, with the same keys that
     * FragmentDTHBuyPacks puts in its bundle; any key that is absent leaves its field null.
     */
    private String OperatorName, PackName, Duration, MRP, PlanType, OperatorID;
    private String PackRate, PackID, PackRateID, MDID;

    /**
     * Captured in onCreateView and used as the context for dialogs, toasts and SQLiteFetcher,
     * including inside the network callbacks.
     */
    Activity activity;
    /**
     * Used both as the log tag and as the tag the requests are queued under in AppController.
     */
    String TAG = FragmentDTHBuyCustomerInfo.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned first, because every helper and callback below uses it as its context.
        activity = getActivity();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dthbuy_customer_info, container, false);

        tvOperator = view.findViewById(R.id.tvOperator);
        tvPlanPrice = view.findViewById(R.id.tvPlanPrice);
        tvPlanDuration = view.findViewById(R.id.tvPlanDuration);
        tvPlanName = view.findViewById(R.id.tvPlanName);
        tvBoxType = view.findViewById(R.id.tvBoxType);
        tvLocation = view.findViewById(R.id.tvLocation);
        tvMRPPrice = view.findViewById(R.id.tvMRPPrice);

        etCustomerName = view.findViewById(R.id.etCustomerName);
        etAddress = view.findViewById(R.id.etAddress);
        etCity = view.findViewById(R.id.etCity);
        etPincode = view.findViewById(R.id.etPincode);
        etMobileNo = view.findViewById(R.id.etMobileNo);
        etAltMobileNo = view.findViewById(R.id.etAltMobileNo);
        etComment = view.findViewById(R.id.etComment);

        btnBookNow = view.findViewById(R.id.btnBookNow);

        String bullet = getString(R.string.bullet);
        // Prefix for the price labels: a PackRate of "299" shows as "Offer Price " followed by
        // this string and then "299".
        String rupee = getString(R.string.rupee);

        // Each key is checked on its own, so a partial bundle still fills the labels it can and
        // leaves the rest at their layout defaults.
        Bundle bundle = getArguments();
        if (bundle != null){

            if (bundle.containsKey("PackID")) {
                PackID = bundle.getString("PackID");
            }

            if (bundle.containsKey("PackName")) {
                PackName = bundle.getString("PackName");
                tvPlanName.setText(PackName);
            }

            if (bundle.containsKey("PlanType")) {
                PlanType = bundle.getString("PlanType");
                tvBoxType.setText(PlanType);
            }

            if (bundle.containsKey("PackRate")) {
                PackRate = bundle.getString("PackRate");
                tvPlanPrice.setText("Offer Price " + rupee + PackRate);
            }

            if (bundle.containsKey("MRP")) {
                MRP = bundle.getString("MRP");
                tvMRPPrice.setText("MRP " + rupee + MRP);
            }

            if (bundle.containsKey("PackRateID")) {
                PackRateID = bundle.getString("PackRateID");
            }

            if (bundle.containsKey("Duration")) {
                Duration = bundle.getString("Duration");
                tvPlanDuration.setText(Duration);
            }

            if (bundle.containsKey("MDID")) {
                MDID = bundle.getString("MDID");
            }

            if (bundle.containsKey("OperatorID")) {
                OperatorID = bundle.getString("OperatorID");
            }

            if (bundle.containsKey("OperatorName")) {
                OperatorName = bundle.getString("OperatorName");
                tvOperator.setText(OperatorName);
            }
        }

        // Booking is reached only through checkBalance's success callback, never directly from
        // this click.
        btnBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateUserRegistration()){
                    checkBalance();
                }
            }
        });

        return view;
    }

    /**
     * Checks the trimmed fields in a fixed order and stops at the first failure, showing it in a
     * dialog and returning false. The pincode only needs a length of at least 6: "12345" fails,
     * while "123456" and "1234567" pass. The main mobile number must pass
     * Validator.validateMobile. The alternate number is optional: an empty one passes, and a
     * non-empty one must pass the same check. The comment field is not checked.
     */
    private boolean validateUserRegistration() {
        if (etCustomerName.getText().toString().trim().isEmpty()) {
            Utils.displayDialog(activity, "Error", "Please Enter Name");
            return false;
        } else if (etAddress.getText().toString().trim().isEmpty()) {
            Utils.displayDialog(activity, "Error", "Please Enter Address");
            return false;
        } else if (etCity.getText().toString().trim().isEmpty()) {
            Utils.displayDialog(activity, "Error", "Please Enter City");
            return false;
        } else if (etPincode.getText().toString().trim().isEmpty()) {
            Utils.displayDialog(activity, "Error", "Please Enter Pincode");
            return false;
        } else if (etPincode.getText().toString().trim().length() < 6) {
            Utils.displayDialog(activity, "Error", "Please Enter Valid Pincode");
            return false;
        } else if (etMobileNo.getText().toString().trim().isEmpty()) {
            Utils.displayDialog(activity, "Error", "Please Enter Mobile Number");
            return false;
        } else if (!Validator.validateMobile(etMobileNo.getText().toString().trim())) {
            Utils.displayDialog(activity, "Error", "Invalid Mobile No");
            return false;
        } else if (etAltMobileNo.getText().toString().trim().length() > 0 &&
                !Validator.validateMobile(etAltMobileNo.getText().toString().trim())) {
            Utils.displayDialog(activity, "Error", "Invalid Alternate Mobile No");
            return false;
        }
        return true;
    }

    /**
     * Does nothing when no user is stored locally. It is called from inside checkBalance's
     * response handler, so any exception thrown here is caught there and shown as the server-error
     * dialog.
     */
    private void BookDTH(){

        final SQLiteFetcher fetcher = new SQLiteFetcher(activity);
        final ELUser user = fetcher.getUserDetails();
        if (user != null){

                    if (Connectivity.isConnected(activity)){

                       // Reads the user record again to get the balance and distributor company ID
                       // that checkBalance has just written.
                       final ELUser UserInfo = fetcher.getUserDetails();

                        // PackRate comes from the arguments as a string. A null or non-numeric
                        // value throws here, before any request is made.
                        Double m = Double.parseDouble(PackRate);
                        // The rate must not exceed the stored balance. With a rate of 299.0, a
                        // balance of 300.0 goes ahead, while a balance of 250.0 shows the wallet
                        // dialog and sends nothing.
                        if (m <= UserInfo.getBalance()){

                            // This dialog stays up until the request ends; it is dismissed in the
                            // success listener, the error listener and the parse-failure catch.
                            final CustomProgressDialog customProgressDialog = new CustomProgressDialog(activity,R.style.TranslucentTheme);
                            customProgressDialog.show();
                            // A POST whose form body comes from the getParams override below.
                            StringRequest request = new StringRequest(Request.Method.POST, "https://dth-service.example/DTHBuy.aspx?GetDTHCommision=1&CompanyCode=B2BPay", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        Log.e(TAG, response);
                                        customProgressDialog.dismiss();
                                        JSONObject object = new JSONObject(response);
                                        // A "success" value of "0" means the booking failed. Any
                                        // other value is treated as the transaction ID and shown
                                        // to the user. If the field is missing, the server-error
                                        // dialog is shown instead.
                                        if (object.has("success")) {
                                            String status = object.getString("success");
                                            if (status.compareToIgnoreCase("0") == 0) {
                                                Utils.displayDialog(activity, "Error", "Transaction Failed");
                                            } else {

                                                // Because the dialog is not cancelable, the only way
                                                // out is the button, which always leads to the
                                                // dashboard.
                                                AlertDialog alertbox = new AlertDialog.Builder(activity)
                                                        .setMessage("DTH Booked Successfully. Transaction ID : " + status)
                                                        .setTitle("Success")
                                                        .setCancelable(false)
                                                        .setPositiveButton("GOT IT", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                Intent intent = new Intent(activity,
                                                                        DashboardScreen.class);
                                                                // CLEAR_TOP closes any screens above an existing
                                                                // DashboardScreen in the task, and NO_HISTORY keeps
                                                                // the dashboard out of the history once the user
                                                                // leaves it.
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                                startActivity(intent);

                                                            }
                                                        })
                                                        .create();
                                                // The button is recolored in onShow because
                                                // getButton returns the dialog's buttons only once
                                                // it has been created and shown.
                                                alertbox.setOnShowListener(new DialogInterface.OnShowListener() {
                                                    @Override
                                                    public void onShow(DialogInterface dialog) {
                                                        AlertDialog alert = (AlertDialog) dialog;
                                                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Utils.getColor(activity, R.color.colorTextPrimary));
                                                    }
                                                });

                                                alertbox.show();
                                            }
                                        } else {
                                            Utils.displayDialog(activity, "Error", activity.getString(R.string.server_error));
                                        }
                                    } catch (Exception ex) {
                                        customProgressDialog.dismiss();
                                        ex.printStackTrace();
                                        Utils.displayDialog(activity, "Error", activity.getString(R.string.server_error));
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Timeouts, no response and HTTP errors are all reported
                                    // through Utils.volleyError.
                                    customProgressDialog.dismiss();
                                    Utils.volleyError(activity, error);
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> parameters = new HashMap<>();
                                    parameters.put("MDID", MDID);
                                    parameters.put("CompID", user.getCompid());
                                    parameters.put("PackID",PackID);
                                    parameters.put("custmobno", etMobileNo.getText().toString().trim());
                                    parameters.put("BuyerName", etCustomerName.getText().toString().trim());
                                    parameters.put("Installation_Add", etAddress.getText().toString().trim());
                                    parameters.put("AltMobile", etAltMobileNo.getText().toString().trim());
                                    parameters.put("Comments", etComment.getText().toString().trim());
                                    parameters.put("city", etCity.getText().toString().trim());
                                    parameters.put("pincode", etPincode.getText().toString().trim());
                                    parameters.put("SubscriberID", "");
                                    parameters.put("DIST_CompID", UserInfo.getDistcompid());

                                    for (Map.Entry<String, String> entry : parameters.entrySet()) {
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        Log.e(TAG, key+ " : "+ value);
                                    }
                                    return parameters;
                                }
                            };
                            // Queued on the shared AppController queue under TAG, so the request
                            // can be found by that tag.
                            AppController.getInstance().addToRequestQueue(request, TAG);
                        } else {
                            Utils.displayDialog(activity, "Error", "Wallet balance is less to perform this transaction.");
                        }
                    } else {
                        // When offline, only a toast is shown and no dialog or request is created.
                        Toast.makeText(activity, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }

        }

    }

    /**
     * Refreshes the agent's details before each booking. The stored password is decrypted with
     * CipherUtils using the build-config keys, then URL-encoded into the GET query along with the
     * username. Any exception thrown before the request is queued, for example by decryption or by
     * a missing user record, is only printed.
     */
    private void checkBalance() {
        try {
            if (Connectivity.isConnected(activity)) {
                final CustomProgressDialog customProgressDialog = new CustomProgressDialog(activity,R.style.TranslucentTheme);
                customProgressDialog.show();

                final SQLiteFetcher fetcher = new SQLiteFetcher(activity);
                final ELUser user = fetcher.getUserDetails();
                String uri = "https://agency-service.example/Services/AgencyDetails.aspx?userid=" + user.getUsername() + "&pwd=" + Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, user.getPassword())) + "&source=Mobile";
                Log.d(TAG, "updateBalance: userid=" + user.getUsername());
                StringRequest request = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e(TAG, response);
                            customProgressDialog.dismiss();
                            if (response != null) {
                                // The body must be a JSON array, and only its first object is
                                // read. An empty array updates nothing and does not start a
                                // booking, although the progress dialog has already been
                                // dismissed.
                                JSONArray array = new JSONArray(response.trim());
                                if (array.length() > 0) {
                                    JSONObject object = array.getJSONObject(0);
                                    // Each field is written back only when it is present and not
                                    // JSON null, so a missing field keeps the value already
                                    // stored. Balance is parsed as a double, and a non-numeric
                                    // value jumps to the catch.
                                    if (object.has("Balance")) {
                                        if (!object.isNull("Balance")) {
                                            String balance = object.getString("Balance");
                                            fetcher.UpdateBalance(Double.parseDouble(balance));
                                        }
                                    }
                                    if (object.has("CompID")) {
                                        if (!object.isNull("CompID")) {
                                            String compid = object.getString("CompID");
                                            fetcher.UpdateCompID(compid);
                                        }
                                    }
                                    if (object.has("DIST_CompID")) {
                                        if (!object.isNull("DIST_CompID")) {
                                            String distcompid = object.getString("DIST_CompID");
                                            fetcher.UpdateDistCompID(distcompid);
                                        }
                                    }
                                    // Runs only after the local record is updated, so BookDTH
                                    // compares the rate against the fresh balance.
                                    BookDTH();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Also catches exceptions thrown by BookDTH, such as a PackRate that
                            // cannot be parsed.
                            Utils.displayDialog(activity, "Error", activity.getString(R.string.server_error));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialog.dismiss();
                        Utils.volleyError(activity, error);
                    }
                });
                AppController.getInstance().addToRequestQueue(request, TAG);
            } else {
                Toast.makeText(activity, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
