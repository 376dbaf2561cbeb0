/*
 * Shows one purchased gift card. Its value and code come from the fragment arguments, while its
 * instructions and artwork are fetched from the gift-card service by CouponID. onCreateView fills
 * the value and code lines, starts asyncGiftCardDetails when a CouponID is given, and wires the
 * copy button to the code held in CouponCode. The request callback parses the response into
 * instruction entries, loads the images of the first entry, and writes every entry's text as a
 * bulleted paragraph into tvDesc.
 */
package com.evletix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.evletix.entity.ELInstruction;
import com.evletix.ui.CustomProgressDialog;
import com.evletix.util.AppController;
import com.evletix.util.Connectivity;
import com.evletix.util.JSONParser;
import com.evletix.util.Utils;
import com.bumptech.glide.Glide;

import java.util.List;

public class FragmentGiftCardDetails extends Fragment {
    //View components
    private TextView tvCouponValue, tvCouponCode, tvDesc;
    private ImageView imgOfferLogo, imgOfferBackground;
    private Button btnCopyCode;
    String TAG = FragmentOfferDetails.class.getSimpleName();
    private List<ELInstruction> listInstructions;

    private String CouponID = "";
    private String CouponValue = "";

    public FragmentGiftCardDetails() {
        // Required empty public constructor
    }

    Context context;
    /**
     * Kept as a field so the copy button copies whatever code was read from the arguments; if no
     * code was passed it stays empty.
     */
    private String CouponCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fragment_gift_card_details, container, false);
        context = getActivity();
        tvCouponValue = rootView.findViewById(R.id.tvCouponValue);
        tvCouponCode = rootView.findViewById(R.id.tvCouponCode);
        tvDesc = rootView.findViewById(R.id.tvDesc);
        imgOfferBackground = rootView.findViewById(R.id.imgOfferBackground);
        imgOfferLogo = rootView.findViewById(R.id.imgOfferLogo);
        btnCopyCode = rootView.findViewById((R.id.btnCopyCode));

        String bullet = getActivity().getResources().getString(R.string.bullet);
        String rupee = getActivity().getResources().getString(R.string.rupee);

        Bundle data = getArguments();
        if (data != null) {
            if (data.containsKey("CouponID")) {
                CouponID = data.getString("CouponID");
                // The request starts before the value and code lines are set, but Volley delivers
                // its response later on the main thread, so this order does not affect those
                // lines.
                asyncGiftCardDetails();
            }
            if (data.containsKey("CouponValue")) {
                CouponValue = data.getString("CouponValue");
                tvCouponValue.setText(bullet + " Value : " + rupee + CouponValue);
            }
            if (data.containsKey("CouponCode")) {
                CouponCode = data.getString("CouponCode");
                tvCouponCode.setText(bullet + " Code : " + CouponCode);
            }
        }

        btnCopyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.copyToClipBoard(context, CouponCode);
            }
        });

        return rootView;


    }


    /**
     * Requests the instruction list for CouponID and renders it; when offline it shows only a
     * toast and sends nothing.
     */
    private void asyncGiftCardDetails() {

        try {
            if (Connectivity.isConnected(context)) {
                // A modal progress dialog covers the request's lifetime and is dismissed in the
                // success, parse-failure and network-error paths below.
                final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.TranslucentTheme);
                customProgressDialog.show();
                // The server selects the coupon by the CouponID query parameter appended here.
                String url = "https://api.giftcard.example/giftcard.aspx?GetInstructions=1&CompanyCode=B2BPay&CouponID=" + CouponID;
                Log.d(TAG, url);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e(TAG, response);
                            customProgressDialog.dismiss();
                            listInstructions = JSONParser.parseInstructions(response);

                            // An empty list leaves the images and description untouched; only a
                            // non-empty list replaces them.
                            if (listInstructions.size() > 0) {
                                String bullet = getActivity().getResources().getString(R.string.bullet);
                                // Both images come from the first instruction entry; later entries
                                // contribute only text.
                                Glide.with(context).load(listInstructions.get(0).getImageURL()).into(imgOfferBackground);
                                Glide.with(context).load(listInstructions.get(0).getLogoURL()).into(imgOfferLogo);
                                // Cleared first so the entries replace any earlier text. Each
                                // entry then adds the bullet string, its text and a blank line, so
                                // two entries give two separated bulleted paragraphs.
                                tvDesc.setText("");
                                for (int i = 0, lstInstSize = listInstructions.size(); i < lstInstSize; i++) {
                                    tvDesc.append(bullet + " " + listInstructions.get(i).getInstructions() + "\n\n");
                                }
                            }

                        } catch (Exception e) {
                            // Any parse or view failure dismisses the dialog and shows the generic
                            // server-error dialog instead of the instructions.
                            customProgressDialog.dismiss();
                            e.printStackTrace();
                            Utils.displayDialog(context, "Error", context.getString(R.string.server_error));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialog.dismiss();
                        // Network and HTTP failures are turned into a user message by
                        // Utils.volleyError.
                        Utils.volleyError(context, error);
                    }
                });
// Adding request to request queue
                AppController.getInstance().addToRequestQueue(stringRequest, TAG);
            } else {
                Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Exceptions while building or queuing the request are only printed; the screen keeps
            // just the texts taken from the arguments.
            e.printStackTrace();

        }
    }
}
