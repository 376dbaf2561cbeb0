/*
 * Lists the gift-card offers and opens the details of a tapped one. onCreateView sets up the
 * recycler view and its click handler, then fetches the offer list. The response is parsed into
 * listGiftCard and shown through a new AdapterOffer. A click reads the offer at that position from
 * listGiftCard and passes its identifiers, validity and image URLs to FragmentOfferDetails, which
 * replaces this fragment and is added to the back stack.
 */
package com.evletix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.adapter.AdapterOffer;
import com.evletix.entity.ELOffer;
import com.evletix.util.AppController;
import com.evletix.util.Connectivity;
import com.evletix.util.ItemClickSupport;
import com.evletix.util.JSONParser;
import com.evletix.util.SpacesItemDecoration;
import com.evletix.util.Utils;

import java.util.ArrayList;

public class FragmentOffers extends Fragment {

    private static final String TAG = "FragmentOffers";

    Context context;
    RecyclerView rvOffers;
    AdapterOffer adapterGiftCard;
    /**
     * Starts empty and is replaced, not filled, when the response arrives; click positions index
     * this same list, which also backs the adapter.
     */
    ArrayList<ELOffer> listGiftCard = new ArrayList<ELOffer>();
    LinearLayoutManager mLayoutManager;
    private ProgressBar pbProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_offers, container, false);
        context = getActivity();

        rvOffers = view.findViewById(R.id.rvOffers);
        pbProgress = view.findViewById(R.id.pbProgress);

        // The layout manager is given the application context rather than the activity.
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvOffers.setLayoutManager(mLayoutManager);
        // Passes a spacing of 10 to the project's item decoration.
        rvOffers.addItemDecoration(new SpacesItemDecoration(10));
        rvOffers.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        rvOffers.setHasFixedSize(true);

        // The listener is registered before any adapter exists; position is the tapped row's index
        // in the adapter.
        ItemClickSupport.addTo(rvOffers).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                FragmentOfferDetails fragmentOfferDetails = new FragmentOfferDetails();
                Bundle bundle = new Bundle();

                // Only these five keys are set; the details screen keeps its empty default for any
                // other key it reads.
                bundle.putString("CouponID", listGiftCard.get(position).getOfferId());
                bundle.putString("VendorID", listGiftCard.get(position).getVendorID());
                bundle.putString("Validity", listGiftCard.get(position).getValidity());
                bundle.putString("OfferImage", listGiftCard.get(position).getOfferUrl());
                bundle.putString("OfferLogo", listGiftCard.get(position).getLogoUrl());

                fragmentOfferDetails.setArguments(bundle);

                FragmentManager fragmentManager = getFragmentManager();
                // Added to the back stack so Back returns to the offer list.
                fragmentManager.beginTransaction()
                        .replace(R.id.root_frame_mgc, fragmentOfferDetails)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null)
                        .commit();
            }
        });

        asyncOffer();

        return view;
    }

    private void asyncOffer() {
        try {
            // Without a connection no request is made and no message is shown.
            if (Connectivity.isConnected(context)) {
                pbProgress.setVisibility(View.VISIBLE);

                // Unlike the details and denomination requests, the list request carries no user
                // credentials.
                String url = "https://giftcard.example/GiftCard.aspx?Offers=1&CompanyCode=B2BPay";
                StringRequest strReq = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.e(TAG, response);

                                    // A new list and a new adapter replace any earlier result as a
                                    // whole.
                                    listGiftCard = JSONParser.parseOfferList(response);
                                    adapterGiftCard = new AdapterOffer(context, listGiftCard);
                                    rvOffers.setAdapter(adapterGiftCard);

                                    pbProgress.setVisibility(View.GONE);
                                } catch (Exception ex) {
                                    // A parse failure hides the progress bar and shows a
                                    // server-error dialog.
                                    pbProgress.setVisibility(View.GONE);
                                    ex.printStackTrace();
                                    Utils.displayDialog(context, "Error", context.getString(R.string.server_error));
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors go to the shared Volley handler, and the progress bar is
                        // hidden afterwards.
                        Utils.volleyError(context, error);
                        pbProgress.setVisibility(View.GONE);
                    }
                });

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            }
        } catch (Exception ex) {
            // Failures while building or queueing the request are only printed to the log.
            ex.printStackTrace();
        }
    }
}
