/*
 * Shows a gift card offer and buys it against the user's wallet. onCreateView reads the offer from
 * the fragment arguments and computes the total, discount and payable amount into fields.
 * Confirming the purchase dialog calls checkBalance. checkBalance refreshes the stored balance and
 * company ids from the server and only then calls purchaseGiftCard. purchaseGiftCard re-reads the
 * user from SQLite, compares the balance with AmountPayable and posts the order, so the two
 * network calls must run in that order.
 */
package com.evletix.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.activity.DashboardScreen;
import com.evletix.activity.GiftCardScreen;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELUser;
import com.evletix.ui.CustomProgressDialog;
import com.evletix.util.AppController;
import com.evletix.BuildConfig;
import com.welterex.vkvclick.aeps.utility.CipherUtils;
import com.evletix.util.Connectivity;
import com.evletix.util.Utils;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Offer values arrive as strings in the arguments and are parsed when the screen is built; they
 * then feed both the on-screen summary and the purchase request parameters.
 */
public class FragmentPayment extends Fragment {

    private EditText etCouponCode;
    private Button btnPickCoupons, btnProceedPayment;
    private TextView tvValue, tvValidity, tvDiscount, tvAmount, tvTotalAmount, tvQuantity;
    private Context context;
    private SQLiteFetcher fetcher;
    private ImageView imgOfferBackground, imgOfferLogo;
    /**
     * Each field defaults to an empty string so a missing argument key leaves a non-null value;
     * the purchase request sends these strings as they are.
     */
    private String CouponID = "", Validity = "", DiscountValue = "", Amount = "", ExpiryDate = "",
            OfferImage = "", OfferLogo = "", GiftCardCompanyID = "",VendorID="",Quantity="";
    /**
     * Set once in onCreateView: TotalAmount is quantity times card value, and AmountPayable is
     * TotalAmount minus the percentage discount. purchaseGiftCard compares AmountPayable with the
     * wallet balance and posts TotalAmount.
     */
    double AmountPayable, TotalAmount;
    private ProgressDialog pd;

    private static final String TAG = FragmentPayment.class.getSimpleName();

    private final static int PICK_COUPON = 1;
    private final static int PAYMENT = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        context = getActivity();
        fetcher = new SQLiteFetcher(context);
        tvValue = view.findViewById(R.id.tvValue);
        tvQuantity = view.findViewById(R.id.tvQuantity);
        tvValidity = view.findViewById(R.id.tvValidity);
        tvDiscount = view.findViewById(R.id.tvDiscount);
        tvAmount = view.findViewById(R.id.tvPlanAmount);
        tvTotalAmount = view.findViewById(R.id.tvTotalAmount);
        imgOfferBackground = view.findViewById(R.id.imgOfferBackground);
        imgOfferLogo = view.findViewById(R.id.imgOfferLogo);
        etCouponCode = view.findViewById(R.id.etCouponCode);
        btnProceedPayment = view.findViewById(R.id.btnProceedPayment);
        btnPickCoupons = view.findViewById(R.id.btnPickCoupons);
        pd = new ProgressDialog(context);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);

        // Only keys present in the arguments overwrite the empty defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("CouponID")) CouponID = bundle.getString("CouponID");
            if (bundle.containsKey("VendorID")) VendorID = bundle.getString("VendorID");
            if (bundle.containsKey("Validity")) Validity = bundle.getString("Validity");
            if (bundle.containsKey("DiscountValue"))
                DiscountValue = bundle.getString("DiscountValue");
            if (bundle.containsKey("Amount")) Amount = bundle.getString("Amount");
            if (bundle.containsKey("OfferImage")) OfferImage = bundle.getString("OfferImage");
            if (bundle.containsKey("OfferLogo")) OfferLogo = bundle.getString("OfferLogo");
            if (bundle.containsKey("GiftCardCompanyID"))
                GiftCardCompanyID = bundle.getString("GiftCardCompanyID");
            if (bundle.containsKey("Quantity"))
                Quantity = bundle.getString("Quantity");

            // TotalAmount is computed only when both strings are non-empty; otherwise it keeps its
            // 0.0 default, which makes the discount and payable amount 0.0 too. Example: Amount
            // "500" and Quantity "2" give 2 * 500.0 = 1000.0. Quantity must parse as an int and
            // Amount as a double.
            if(!Amount.isEmpty() && !Quantity.isEmpty()) {
                int Qty = Integer.parseInt(Quantity);
                double AppliedAmount = Double.parseDouble(Amount);
                TotalAmount = Qty * AppliedAmount;
            }
        }
        String BulletSymbol = getString(R.string.bullet);
        String Rupee = getString(R.string.rupee);

        // Expiry is today plus Validity months, which must be an integer string. Calendar.add
        // clamps to the month's last day, so 31 January plus 1 month gives the end of February.
        Calendar cal = Calendar.getInstance();
        int NoOfMonth = Integer.parseInt(Validity);
        cal.add(Calendar.MONTH, NoOfMonth);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        ExpiryDate = sdf.format(date);
        tvValidity.setText(BulletSymbol + " Validity : " + ExpiryDate);
        tvValue.setText(BulletSymbol + " Gift Card Value : " + Rupee + " " + Amount);
        tvQuantity.setText(BulletSymbol + " Gift Card Quantity : "+ Quantity);
        tvTotalAmount.setText(BulletSymbol +" Total Amount "+Rupee+" "+ TotalAmount);
        // DiscountValue is a percentage. Example: TotalAmount 1000.0 with DiscountValue "3" gives
        // 1000.0 * 3 / 100 = 30.0.
        double TotalDiscount = TotalAmount * Double.parseDouble(DiscountValue) / 100;
        String DiscountAmount = Double.toString(TotalDiscount);
        tvDiscount.setText(BulletSymbol + " Discount @ " + DiscountValue + " % : " + Rupee + " " + DiscountAmount);
        // Converting the doubles to strings and parsing them back yields the same values, so this
        // is TotalAmount minus TotalDiscount; in the example, 1000.0 - 30.0 = 970.0 payable.
        double Plan = Double.parseDouble(Double.toString(TotalAmount));
        double PayableAmount = Plan - Double.parseDouble(DiscountAmount);
        AmountPayable = PayableAmount;
        tvAmount.setText(BulletSymbol + " Payable Amount " + Rupee + " " + AmountPayable);

        Glide.with(context).load(OfferImage).into(imgOfferBackground);
        Glide.with(context).load(OfferLogo).into(imgOfferLogo);

        btnProceedPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The confirmation shows TotalAmount, the amount before the discount; only the
                // Purchase button starts the network flow.
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setMessage("Are you sure you want to purchase giftcard worth " + Rupee + TotalAmount)
                        .setTitle("GiftCard")
                        .setCancelable(true)
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                // The balance refresh must come first; checkBalance calls
                                // purchaseGiftCard from its own success callback.
                                checkBalance();
                            }
                        });
                final AlertDialog alert = builder.create();
                // AlertDialog.getButton returns null until the dialog is shown, so the button
                // colours are applied in the show listener.
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Utils.getColor(context, R.color.colorTextPrimary));
                        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Utils.getColor(context, R.color.colorTextSecondary));
                    }
                });
                alert.show();
            }
        });

        btnPickCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    /**
     * Runs only from checkBalance's success path, after the local balance has been updated. When
     * the wallet covers AmountPayable, it posts the order and shows a success dialog if the reply
     * is a non-empty JSON array. Otherwise it shows an error dialog that returns to the dashboard.
     * Exceptions thrown while setting up are only printed.
     */
    private void purchaseGiftCard() {

        try {

            if (Connectivity.isConnected(context)) {

                final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.TranslucentTheme);
                // The user is read again here so the comparison uses the balance that checkBalance
                // just stored.
                final ELUser elUser = fetcher.getUserDetails();

                // An equal balance is enough; the comparison is inclusive.
                if(AmountPayable<=elUser.getBalance()) {

                    String url = "https://giftcard.example/giftcard.aspx?CreategiftCard=1&CompanyCode=DEMOCO";

                    Log.d(TAG, "GiftCard: " + url);

                    // The progress dialog is dismissed on every path that finishes the request:
                    // success, parse failure and Volley error.
                    customProgressDialog.show();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {

                                        Log.e(TAG, response);
                                        // The dialog is dismissed before parsing so it also closes
                                        // when the reply is not valid JSON; the catch below
                                        // dismisses it again and shows the server error.
                                        customProgressDialog.dismiss();


                                        JSONArray jsonArray = new JSONArray(response);

                                        // A non-empty array counts as a successful purchase, and
                                        // an empty one as a failed transaction. Only the array's
                                        // length is used to decide.
                                        if (jsonArray.length() > 0) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                                            String RUPEE = getString(R.string.rupee);

                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            LayoutInflater inflater = getActivity().getLayoutInflater();
                                            View dialoglayout = inflater.inflate(R.layout.alert_gift_card_purchase_success_layout, null);
                                            builder.setView(dialoglayout);

                                            final TextView tvTitle = dialoglayout.findViewById(R.id.tvTitle);
                                            final TextView tvAmount = dialoglayout.findViewById(R.id.tvAmount);
                                            final TextView tvRefID = dialoglayout.findViewById(R.id.tvRefID);
                                            final Button btnDone = dialoglayout.findViewById(R.id.btnDone);

                                            tvTitle.setText("GiftCard Purchased Successfully!");
                                            // The success dialog shows the undiscounted
                                            // TotalAmount, matching the confirmation prompt.
                                            tvAmount.setText(RUPEE + TotalAmount);

                                            btnDone.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    // Opens the gift card screen on its "MyGiftCard"
                                                    // tab, then finishes the host activity so Back does
                                                    // not return to this payment screen.
                                                    Intent intent = new Intent(context, GiftCardScreen.class);
                                                    intent.putExtra("TabPosition","MyGiftCard");
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                }
                                            });


                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                        } else {
                                            Utils.displayDialog(context, "Error", "Transaction Failed");
                                        }

                                    } catch (Exception ex) {
                                        customProgressDialog.dismiss();
                                        ex.printStackTrace();
                                        Utils.displayDialog(context, "Error", context.getString(R.string.server_error));
                                    }

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Utils.volleyError(context, error);
                                    customProgressDialog.dismiss();

                                }
                            }) {


                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("CompID", elUser.getCompid());
                            params.put("TotalAmount", Double.toString(TotalAmount));
                            params.put("Sell_Qty", Quantity);
                            params.put("Disc_Per", DiscountValue);
                            params.put("VendorId", VendorID);
                            params.put("CouponID", CouponID);
                            params.put("Denominations", Amount);
                            params.put("DIST_CompID", elUser.getDistcompid());
                            params.put("UserID", elUser.getUsername());
                            params.put("Pwd", CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, elUser.getPassword()));

                            // HashMap iteration order is unspecified, so the logged parameters can
                            // appear in any order.
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                String key = entry.getKey();
                                String value = entry.getValue();
                                // the password is masked in the log
                                Log.d(TAG, key + " : " + ("Pwd".equals(key) ? "****" : value));
                            }

                            return params;
                        }
                    };

                    // Queued on the shared Volley request queue from AppController under this
                    // fragment's tag.
                    AppController.getInstance().addToRequestQueue(stringRequest, TAG);
                }

                else {

                    // Insufficient balance: the OK button finishes the current activity and opens
                    // DashboardScreen. Cancelling the dialog just closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setMessage("Wallet balance is less to perform this transaction.")
                            .setTitle("Error")
                            .setCancelable(true)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {

                                    Intent intent = new Intent(getActivity(), DashboardScreen.class);
                                    getActivity().finish();
                                    startActivity(intent);
                                }
                            });
                    final AlertDialog alert = builder.create();

                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Utils.getColor(context, R.color.colorTextPrimary));
                        }
                    });

                    alert.show();

                }
            } else {

                Utils.displayDialog(context, "Error", "No internet connection");
            }
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    /**
     * First network step of the purchase. It fetches the agency details with a GET request, writes
     * Balance, CompID and DIST_CompID into SQLite when present, then hands off to
     * purchaseGiftCard. Without a connection it shows a toast, not a dialog.
     */
    private void checkBalance() {

        try {

            if (Connectivity.isConnected(context)) {

                final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.TranslucentTheme);
                customProgressDialog.show();
                final ELUser elUser = fetcher.getUserDetails();

                // The decrypted password is percent-encoded with Uri.encode so reserved characters
                // survive as a query value.
                String url ="https://portal.example/Services/AgencyDetails.aspx?userid="+elUser.getUsername()+"&pwd="+Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key,BuildConfig.VKVClick_Vector_Key,elUser.getPassword()))+"&source=Mobile";

                // the URL carries the password, so only the user id is logged
                Log.d(TAG, "updateBalance: userid=" + elUser.getUsername());
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {

                                    // The dialog is dismissed before the null check and parsing,
                                    // so it closes whatever the reply holds.
                                    Log.e(TAG, response);

                                    customProgressDialog.dismiss();


                                    if (response != null) {

                                        // Surrounding whitespace is trimmed before parsing. An
                                        // empty array or a null response ends the flow with no
                                        // purchase and no message.
                                        JSONArray jsonArray = new JSONArray(response.trim());
                                        if (jsonArray.length() > 0) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                                            // Each value is stored only when its key is present
                                            // and non-null, so missing fields keep their earlier
                                            // local values. A non-numeric Balance makes
                                            // parseDouble throw, and the catch shows the server
                                            // error.
                                            if (jsonObject.has("Balance") && !jsonObject.isNull("Balance")) {
                                                String Balance = jsonObject.getString("Balance");
                                                fetcher.UpdateBalance(Double.parseDouble(Balance));
                                            }
                                            if (jsonObject.has("CompID") && !jsonObject.isNull("CompID")) {
                                                String CompID = jsonObject.getString("CompID");
                                                fetcher.UpdateCompID(CompID);
                                            }
                                            if (jsonObject.has("DIST_CompID") && !jsonObject.isNull("DIST_CompID")) {
                                                String DIST_CompID = jsonObject.getString("DIST_CompID");
                                                fetcher.UpdateDistCompID(DIST_CompID);
                                            }

                                            // Called after the SQLite updates so purchaseGiftCard
                                            // reads the refreshed balance and company ids.
                                            purchaseGiftCard();

                                        }

                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Utils.displayDialog(context, "Error", context.getString(R.string.server_error));
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                customProgressDialog.dismiss();
                                Utils.volleyError(context, error);
                            }
                        });

                AppController.getInstance().addToRequestQueue(stringRequest, TAG);

            } else {

                Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


}
