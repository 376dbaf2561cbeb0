/*
 * Shows one gift-card offer and leads on to its denominations. onCreateView copies the offer's
 * identifiers and display fields from the fragment arguments into string fields, then requests the
 * offer details at once. That response fills the discount, terms, validity and images, and stores
 * the parsed offers in listOffer. The button requests the denominations for the same coupon and
 * vendor; on a non-empty array it replaces this fragment with FragmentDenomination, passing the
 * same values plus the first offer's discount value and the raw denomination JSON. One
 * non-cancelable progress dialog covers each request and is dismissed in every callback path.
 */
package com.evletix.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELOffer;
import com.evletix.entity.ELUser;
import com.evletix.util.AppController;
import com.evletix.BuildConfig;
import com.welterex.vkvclick.aeps.utility.CipherUtils;
import com.evletix.util.Connectivity;
import com.evletix.util.JSONParser;
import com.evletix.util.Utils;
import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONArray;

public class FragmentOfferDetails extends Fragment {
    String TAG = FragmentOfferDetails.class.getSimpleName();

    Context context;
    TextView tvDiscountText, tvValidity, tvDesc;
    ImageView imgOfferBackground, imgOfferLogo;
    Button btnSelectDenomination;
    List<ELOffer> listOffer;
    ProgressDialog pd;
    /**
     * Each starts as an empty string, so an argument key absent from the bundle leaves an empty
     * value in the request URLs and in the bundle passed on.
     */
    String CouponID = "", Validity = "", OfferImage = "", OfferLogo = "", GiftCardCompanyID = "", VendorID="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer_details, container, false);
        context = getActivity();

        tvDiscountText = view.findViewById(R.id.llTitle);
        tvValidity = view.findViewById(R.id.tvValidity);
        tvDesc = view.findViewById(R.id.tvDesc);
        imgOfferBackground = view.findViewById(R.id.imgOfferBackground);
        imgOfferLogo = view.findViewById(R.id.imgOfferLogo);
        btnSelectDenomination = view.findViewById(R.id.btnSelectDenomination);

        // One dialog is shared by both requests; because it is non-cancelable, the screen stays
        // blocked until a callback dismisses it.
        pd = new ProgressDialog(context);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);

        Bundle bundle = getArguments();

        // Each key is copied only when present, so absent keys keep the empty default.
        if (bundle != null) {
            if (bundle.containsKey("CouponID"))
                CouponID = bundle.getString("CouponID");
            if (bundle.containsKey("Validity"))
                Validity = bundle.getString("Validity");
            if (bundle.containsKey("OfferImage"))
                OfferImage = bundle.getString("OfferImage");
            if (bundle.containsKey("OfferLogo"))
                OfferLogo = bundle.getString("OfferLogo");
            if (bundle.containsKey("GiftCardCompanyID"))
                GiftCardCompanyID = bundle.getString("GiftCardCompanyID");
            if (bundle.containsKey("VendorID"))
                VendorID = bundle.getString("VendorID");
        }

        btnSelectDenomination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asyncDenomination();
            }
        });

        // The details request starts as soon as the view is built; the denomination request,
        // started by the button, later reads listOffer filled by this one.
        asyncGiftCardDetails();

        return view;
    }

    private void asyncGiftCardDetails() {
        try {
            // Without a connection no dialog is shown and only a toast appears.
            if (Connectivity.isConnected(context)) {
                pd.show();

                // The user row is read on each request to build the credentials; the stored
                // password is decrypted with the build-config keys and URI-encoded so characters
                // such as & or = cannot split the query string.
                SQLiteFetcher dbHelper = new SQLiteFetcher(context);
                ELUser oUser = dbHelper.getUserDetails();

                Log.d(TAG, "asyncOffer: https://giftcard.example/GiftCard.aspx?Offers=1&CompanyCode=B2BPay");
                String url = "https://giftcard.example/GiftCard.aspx?OfferDetails=1&CompanyCode=B2BPay" +
                        "&UserID=" + oUser.getUsername() + "&Password=" + Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, oUser.getPassword())) + "&CouponID=" + CouponID;

                StringRequest strReq = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.e(TAG, response);

                                    listOffer = JSONParser.parseOfferDetails(response);

                                    // An empty result leaves the layout's default texts and images
                                    // as they are, but the dialog is still dismissed below.
                                    if (listOffer.size() > 0) {
                                        // The first parsed offer supplies the headline discount,
                                        // while every parsed offer adds its terms as one bulleted
                                        // paragraph; three entries give three bullets, each
                                        // followed by a blank line.
                                        String bullet = getString(R.string.bullet);

                                        tvDiscountText.setText(bullet + " " + listOffer.get(0).getDiscountText());
                                        // Cleared first because append adds to whatever text the
                                        // view already holds.
                                        tvDesc.setText("");

                                        for (int i = 0, offerDetailsCount = listOffer.size(); i < offerDetailsCount; i++) {
                                            tvDesc.append(bullet + " " + listOffer.get(i).getTerms() + "\n\n");
                                        }

                                        // Validity is parsed as a whole number of months only to
                                        // pick the wording: "12" gives "12 months", "1" gives "1
                                        // month". A non-numeric value throws and lands in the
                                        // catch below, which shows the server-error dialog.
                                        if (Integer.parseInt(Validity) > 1)
                                            tvValidity.setText(bullet + " Validity : " + Validity + " months");
                                        else
                                            tvValidity.setText(bullet + " Validity : " + Validity + " month");

                                        // The images come from the URLs passed in the arguments,
                                        // not from the details response.
                                        Glide.with(context).load(OfferImage).into(imgOfferBackground);
                                        Glide.with(context).load(OfferLogo).into(imgOfferLogo);
                                    }

                                    pd.dismiss();
                                } catch (Exception ex) {
                                    // Any parse or view failure still dismisses the dialog before
                                    // the server-error message is shown.
                                    pd.dismiss();
                                    ex.printStackTrace();
                                    Utils.displayDialog(context, "Error", context.getString(R.string.server_error));
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors go to the shared Volley error handler after the
                        // dialog is closed.
                        pd.dismiss();
                        Utils.volleyError(context, error);
                    }
                });

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Failures while building or queueing the request are only printed to the log.
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the denominations for the current coupon and vendor and, when any exist, opens the
     * denomination screen.
     */
    private void asyncDenomination() {
        try {
            // Unlike the details request, a missing connection here shows a dialog rather than a
            // toast.
            if (Connectivity.isConnected(context)) {
                pd.show();

                SQLiteFetcher dbHelper = new SQLiteFetcher(context);
                ELUser oUser = dbHelper.getUserDetails();

                Log.d(TAG, "asyncOffer: https://giftcard.example/GiftCard.aspx?Offers=1&CompanyCode=B2BPay");
                String url = "https://giftcard.example/GiftCard.aspx?OfferDenominations=1&CompanyCode=B2BPay" +
                        "&UserID=" + oUser.getUsername() + "&Password=" + Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, oUser.getPassword()))
                        + "&CouponID=" + CouponID + "&VendorID=" + VendorID;

                StringRequest strReq = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.e(TAG, response);

                                    // The response must be a JSON array; anything else throws and
                                    // is reported as a server error.
                                    JSONArray ja = new JSONArray(response);

                                    // An empty array shows a "No Denominations Available" dialog
                                    // and stays on this screen.
                                    if (ja.length() > 0) {
                                        FragmentDenomination fragmentDenomination = new FragmentDenomination();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("CouponID", CouponID);
                                        bundle.putString("VendorID", VendorID);
                                        bundle.putString("Validity", Validity);
                                        // The discount value comes from the first offer parsed by
                                        // the details request, so that request must have returned
                                        // at least one offer; otherwise this throws and the
                                        // server-error dialog appears.
                                        bundle.putString("DiscountValue", listOffer.get(0).getDiscountValue());
                                        bundle.putString("OfferImage", OfferImage);
                                        bundle.putString("OfferLogo", OfferLogo);
                                        bundle.putString("GiftCardCompanyID", GiftCardCompanyID);
                                        // The raw response is passed as a string, so the next
                                        // screen receives the denominations without making another
                                        // request.
                                        bundle.putString("DenominationJSON", response);
                                        fragmentDenomination.setArguments(bundle);

                                        FragmentManager fragmentManager = getFragmentManager();
                                        // Added to the back stack so Back returns to these offer
                                        // details.
                                        fragmentManager.beginTransaction()
                                                .replace(R.id.root_frame_gco, fragmentDenomination)
                                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null)
                                                .commit();
                                    } else
                                        Utils.displayDialog(context, "Error", "No Denominations Available");

                                    pd.dismiss();
                                } catch (Exception ex) {
                                    pd.dismiss();
                                    ex.printStackTrace();
                                    Utils.displayDialog(context, "Error", context.getString(R.string.server_error));
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Utils.volleyError(context, error);
                    }
                });

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                Utils.displayDialog(context, "Error", getString(R.string.no_internet));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
