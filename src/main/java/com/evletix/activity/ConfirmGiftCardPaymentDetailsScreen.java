/*
 * Shows a gift-card offer passed in through intent extras, asks the user to confirm, then posts a
 * purchase to the gift card endpoint and reports the outcome. onCreate binds the views and copies
 * each extra that is present into a String field and onto its view. getParams later reads those
 * fields, so the POST body carries the same values that were displayed. The purchase starts only
 * from the Purchase button of the confirm dialog. A successful response opens GiftCardScreen with
 * TabPosition set to MyGiftCard.
 */
package com.evletix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.BuildConfig;
import com.evletix.R;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELUser;
import com.evletix.ui.CustomProgressDialog;
import com.evletix.util.AppController;
import com.welterex.vkvclick.aeps.utility.CipherUtils;
import com.evletix.util.Connectivity;
import com.evletix.util.Utils;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ConfirmGiftCardPaymentDetailsScreen extends AppCompatActivity {

    private AppCompatActivity activity;
    private Context context;
    private SQLiteFetcher fetcher;
    private static final String TAG = ConfirmGiftCardPaymentDetailsScreen.class.getSimpleName();

    static {
        // Runs once when the class loads, before any instance inflates its layout, so AppCompat
        // lets vector drawables be referenced from other drawable resources on older Android
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private LinearLayout llPaymentDetails, llTransactionDetails;
    private LinearLayout llProceed;

    private Toolbar toolbar;
    private TextView tvToolbarTitle;
    private TextView tvGiftCardAmount,
            tvTransactionID,
            tvWalletBalance,
            tvRewardBalance,
            tvAmountReceived,
            tvStatus,
            tvExpiryDate,
            tvDiscountPercentage,
            tvDiscountValue,
            tvCouponCodeValue,
            tvAmountPayable;
    private Button btnCouponDetails;

    private ImageView imgOfferBackground;

    /**
     * Each field starts as an empty string, so an extra that was not passed is sent as "" in the
     * POST body rather than as null; Amount, DiscountPercentage, VendorID and CouponID feed
     * getParams, while AmountPayable, ExpiryDate and OfferImage only fill views.
     */
    private String Amount = "",
            DiscountPercentage = "",
            DiscountValue = "",
            CouponID = "",
            AmountPayable = "",
            ExpiryDate = "",
            GiftCardCompanyID = "",
            OfferImage = "",
            VendorID = "",

    TRANSACTION_ID = "",
            REFERENCE_ID = "",
            TRANSACTION_STATUS = "";

    private ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_gift_card_payment_details_screen);
        tvGiftCardAmount = findViewById(R.id.tvGiftCardAmount);
        tvExpiryDate = findViewById(R.id.tvExpiryDate);
        tvDiscountPercentage = findViewById(R.id.tvDiscountPercentage);
        tvDiscountValue = findViewById(R.id.tvDiscountValue);
        tvCouponCodeValue = findViewById(R.id.tvCouponCodeValue);
        tvAmountPayable = findViewById(R.id.tvAmountPayable);
        imgOfferBackground = findViewById(R.id.imgOfferBackground);
        llProceed = findViewById(R.id.llProceed);

        context = this;
        // The fetcher is used later in purchaseGiftCard to read the stored user record for the
        // credentials and company IDs.
        fetcher = new SQLiteFetcher(context);

        // Each extra is checked and applied on its own; a screen opened without extras keeps the
        // layout's default texts and would post empty strings.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey("Amount")) {
                Amount = bundle.getString("Amount");
                tvGiftCardAmount.setText(Amount);
                // The coupon value shown is the card's face Amount, not the discounted
                // AmountPayable.
                tvCouponCodeValue.setText(Amount);
            }

            if (bundle.containsKey("AmountPayable")) {
                AmountPayable = bundle.getString("AmountPayable");
                // AmountPayable is only displayed; the request sends Amount as TotalAmount and
                // lets Disc_Per carry the discount.
                tvAmountPayable.setText(AmountPayable);
            }

            if (bundle.containsKey("ExpiryDate")) {
                ExpiryDate = bundle.getString("ExpiryDate");
                tvExpiryDate.setText(ExpiryDate);
            }

            if (bundle.containsKey("DiscountPercentage")) {
                DiscountPercentage = bundle.getString("DiscountPercentage");
                // For example, a DiscountPercentage extra of "5" shows as "5%", while the field
                // keeps "5" for Disc_Per.
                tvDiscountPercentage.setText(DiscountPercentage + "%");
            }

            if (bundle.containsKey("DiscountValue")) {
                DiscountValue = bundle.getString("DiscountValue");
                tvDiscountValue.setText(DiscountValue);
            }

            if (bundle.containsKey("CouponID")) {
                CouponID = bundle.getString("CouponID");
            }

            if (bundle.containsKey("VendorID")) {
                VendorID = bundle.getString("VendorID");
            }

            if (bundle.containsKey("GiftCardCompanyID")) {
                GiftCardCompanyID = bundle.getString("GiftCardCompanyID");
            }

            if (bundle.containsKey("OfferImage")) {
                OfferImage = bundle.getString("OfferImage");
                // Glide loads the image from OfferImage asynchronously and fills the background
                // view when it arrives.
                Glide.with(context).load(OfferImage).into(imgOfferBackground);
            }

        }

        // Read once here so the click listener can capture it as a final local.
        final String rupee = getString(R.string.rupee);

        llProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message uses Amount as it is at click time; an Amount extra of "500" reads
                // as the rupee sign followed by 500.
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setMessage("Are you sure you want to purchase giftcard worth " + rupee + Amount)
                        .setTitle("GiftCard")
                        .setCancelable(true)
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                purchaseGiftCard();
                            }
                        }).create();
                // Button colours are set in the show listener because the dialog's buttons exist
                // only once it is shown.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        AlertDialog d = (AlertDialog) dialog;
                        Button buttonOk = d.getButton(AlertDialog.BUTTON_POSITIVE);
                        buttonOk.setTextColor(Utils.getColor(context, R.color.colorTextPrimary));
                        Button buttonCancel = d.getButton(AlertDialog.BUTTON_NEGATIVE);
                        buttonCancel.setTextColor(Utils.getColor(context, R.color.colorTextSecondary));

                    }
                });
                alertDialog.show();
            }
        });

    }

    /**
     * Posts the purchase. With no connection it returns without a request or message, and any
     * exception thrown while building the request is caught at the end and only printed.
     */
    private void purchaseGiftCard() {

        try {

            if (Connectivity.isConnected(context)) {

                // This local dialog, not the pd field, is the one both callbacks dismiss.
                final CustomProgressDialog pd = new CustomProgressDialog(context, R.style.TranslucentTheme);
                pd.show();

                // The user record is read now and captured for getParams, which runs later when
                // Volley builds the request body.
                final ELUser UserInfo = fetcher.getUserDetails();

                Log.d(TAG, "GiftCard: https://aeps-api.example/giftcard.aspx?CreategiftCard=1&CompanyCode=B2BPay");
                StringRequest strReq = new StringRequest(Request.Method.POST, "https://aeps-api.example/giftcard.aspx?CreategiftCard=1&CompanyCode=B2BPay", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e(TAG, response);
                            pd.dismiss();
                            // The body must be a JSON array: a non-empty array counts as success,
                            // an empty one gives "Transaction Failed", and any other text throws
                            // into the catch below.
                            JSONArray jsonArray = new JSONArray(response);

                            if (jsonArray.length() > 0) {
                                AlertDialog alertDialog = new AlertDialog.Builder(context)
                                        .setMessage("GiftCard Purchased Successfully.")
                                        .setTitle("Success")
                                        .setCancelable(false)
                                        .setPositiveButton("Got It", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The success dialog cannot be cancelled, so Got It
                                                // is its only way out; this screen is not finished
                                                // and stays on the back stack beneath
                                                // GiftCardScreen.
                                                Intent intent = new Intent(context, GiftCardScreen.class);
                                                intent.putExtra("TabPosition", "MyGiftCard");
                                                startActivity(intent);
                                            }
                                        }).create();

                                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {

                                        AlertDialog d = (AlertDialog) dialog;
                                        Button buttonOk = d.getButton(AlertDialog.BUTTON_POSITIVE);
                                        buttonOk.setTextColor(Utils.getColor(context, R.color.colorTextPrimary));

                                    }
                                });

                                alertDialog.show();
                            } else {
                                Utils.displayDialog(context, "Error", "Transaction Failed");
                            }
                        } catch (Exception e) {
                            // Reached when the body cannot be parsed as a JSON array, which shows
                            // the generic server error dialog.
                            pd.dismiss();
                            e.printStackTrace();
                            Utils.displayDialog(context, "Error", context.getString(R.string.server_error));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and error status codes land here; Utils.volleyError
                        // reports them before the dialog is closed.
                        Utils.volleyError(context, error);
                        pd.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Posting parameters to gift card url
                        Map<String, String> params = new HashMap<>();
                        params.put("CompID", UserInfo.getCompid());
                        params.put("TotalAmount", Amount);
                        // One card per request, so Denominations equals TotalAmount, for example
                        // both "500".
                        params.put("Sell_Qty", "1");
                        params.put("Disc_Per", DiscountPercentage);
                        params.put("VendorId", VendorID);
                        params.put("CouponID",CouponID);
                        params.put("Denominations", Amount);

                        // DIST_CompID and CompID both come from the stored user record, not from
                        // the intent extras.
                        params.put("DIST_CompID", UserInfo.getDistcompid());

                        params.put("UserID", UserInfo.getUsername());
                        // The stored password is kept AES-encrypted and is decrypted here with the
                        // BuildConfig key and vector; if decryption fails CipherUtils returns null
                        // and Pwd is put as null.
                        params.put("Pwd", CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, UserInfo.getPassword()));
                        
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            // the decrypted password is never written to the log
                            Log.d(TAG, key + " : " + ("Pwd".equals(key) ? "***" : value));
                        }

                        return params;
                    }
                };

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            }

        } catch (Exception e) {
            // Covers failures such as reading the user record; the caller sees no message, only
            // the printed stack trace.
            e.printStackTrace();
        }


    }


}
