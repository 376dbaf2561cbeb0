/*
 * Lists the available gift-card offers and opens an offer's details when one is tapped.
 * onCreateView sets up a vertical list, attaches the tap handler and calls asyncOffer. asyncOffer
 * requests the offer list for the locally stored user and, on success, replaces listGiftCard and
 * binds a new AdapterOffer to it. The tap handler reads the tapped entry from listGiftCard, copies
 * its identifiers, validity and image URLs into arguments, and swaps FragmentOfferDetails into the
 * shared root_frame_gco container.
 */
package com.evletix.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.adapter.AdapterOffer;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELOffer;
import com.evletix.entity.ELUser;
import com.evletix.util.AppController;
import com.evletix.BuildConfig;
import com.welterex.vkvclick.aeps.utility.CipherUtils;
import com.evletix.util.Connectivity;
import com.evletix.util.ItemClickSupport;
import com.evletix.util.JSONParser;
import com.evletix.util.SpacesItemDecoration;
import com.evletix.util.Utils;

import java.util.ArrayList;

public class FragmentGiftCardOffers extends Fragment {
    private static final String TAG = FragmentGiftCardOffers.class.getSimpleName();

    //RecyclerView
    RecyclerView rvOffers;

    private TextView tvMessage;

    //Progressbar
    private ProgressBar pbProgress;
    //arraylist
    ArrayList<ELOffer> listGiftCard = new ArrayList<>();

    //Adapter
    AdapterOffer adapterGiftCard;

    //Context
    Context context;

    //RecyclerViewLayoutmanager
    LinearLayoutManager mLayoutManager;

    public FragmentGiftCardOffers() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_gift_card_offers, container, false);
        context = getActivity();
        //Recyclerview
        rvOffers = rootView.findViewById(R.id.rvOffers);
        //Progressbar
        pbProgress = rootView.findViewById(R.id.pbProgress);

        //TextView
        tvMessage = rootView.findViewById(R.id.tvMessage);

        // Built with the application context, so the layout manager holds no reference to the
        // activity.
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvOffers.setLayoutManager(mLayoutManager);
        rvOffers.addItemDecoration(new SpacesItemDecoration(10));
        rvOffers.setItemAnimator(new DefaultItemAnimator());
        rvOffers.setHasFixedSize(true);

        // The position passed to this listener is used directly as an index into listGiftCard.
        ItemClickSupport.addTo(rvOffers).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                FragmentOfferDetails fragmentOfferDetails = new FragmentOfferDetails();
                Bundle bundle = new Bundle();
                // The offer id travels under the key CouponID, the same key FragmentDenomination
                // and FragmentGiftCardDetails read for their coupon.
                bundle.putString("CouponID", listGiftCard.get(position).getOfferId());
                bundle.putString("VendorID", listGiftCard.get(position).getVendorID());
                bundle.putString("GiftCardCompanyID", listGiftCard.get(position).getGiftCardCompanyID());
                bundle.putString("Validity", listGiftCard.get(position).getValidity());
                bundle.putString("OfferImage", listGiftCard.get(position).getOfferUrl());
                bundle.putString("OfferLogo", listGiftCard.get(position).getLogoUrl());
                fragmentOfferDetails.setArguments(bundle);
                // Replaces the content of root_frame_gco and records the step on the back stack,
                // so Back returns to this list.
                getFragmentManager().beginTransaction().replace(R.id.root_frame_gco, fragmentOfferDetails).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();

            }
        });
        // Runs on every view creation, so returning to this list from the back stack fetches the
        // offers again.
        asyncOffer();
        return rootView;
    }

    private void asyncOffer() {
        try {
            // When offline nothing is requested, and the list, message and progress bar stay as
            // the layout defines them.
            if (Connectivity.isConnected(context)) {
                // The message view is hidden once a request starts; none of the callbacks below
                // show it again.
                tvMessage.setVisibility(View.GONE);
                pbProgress.setVisibility(View.VISIBLE);
                ELUser user = new SQLiteFetcher(context).getUserDetails();
                Log.d(TAG, "asyncOffer: https://api.giftcard.example/GiftCard.aspx?Offers=1&CompanyCode=B2BPay");
                String url = "https://api.giftcard.example/GiftCard.aspx?Offers=1&CompanyCode=B2BPay"
                        + "&UserID=" + user.getUsername() + "&Password=" + Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, user.getPassword()));

                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            Log.e(TAG, response);
                            // If parsing throws, the previous list and adapter stay in place and
                            // only the server-error dialog is shown.
                            listGiftCard = JSONParser.parseOfferList(response);
                            adapterGiftCard = new AdapterOffer(context, listGiftCard);
                            rvOffers.setAdapter(adapterGiftCard);
                            // The progress bar is hidden in the success, parse-failure and
                            // network-error paths alike.
                            pbProgress.setVisibility(View.GONE);
                        } catch (Exception e) {
                            pbProgress.setVisibility(View.GONE);
                            e.printStackTrace();
                            Utils.displayDialog(context, "Error", context.getString(R.string.server_error));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.volleyError(context, error);
                        pbProgress.setVisibility(View.GONE);
                    }
                });
// Adding request to request queue
                AppController.getInstance().addToRequestQueue(stringRequest, TAG);
            }
        } catch (Exception e) {
            // Exceptions while building or queuing the request are printed and otherwise ignored.
            e.printStackTrace();

        }
    }
}
