/*
 * Lists the agent's gift cards. Tapping a card swaps in a details fragment for that card, and
 * adding it to the back stack means Back returns to the list. The cards come from one GET request
 * that uses the stored user's ID and decrypted password. The parsed list is kept in listGiftCard,
 * which both the adapter and the click handler read by position. Without a connection nothing is
 * fetched and no message is shown.
 */
package com.evletix.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.BuildConfig;
import com.evletix.R;
import com.evletix.adapter.AdapterMyGiftCard;
import com.evletix.api.ApiFunctions;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELGiftCard;
import com.evletix.entity.ELUser;
import com.evletix.util.AppController;
import com.evletix.util.Connectivity;
import com.evletix.util.ItemClickSupport;
import com.evletix.util.JSONParser;
import com.evletix.util.SpacesItemDecoration;
import com.evletix.util.Utils;
import com.welterex.vkvclick.aeps.utility.CipherUtils;

import java.util.ArrayList;

/** The My Gift Cards page: the agent's cards in root_frame_mgc; a tapped card shows its details there. */
public class FragmentMyGiftCard extends Fragment {
    private static final String TAG = FragmentMyGiftCard.class.getSimpleName();

    private Context context;
    private RecyclerView rvMyGiftCard;
    /**
     * Starts empty. The response replaces it with the parsed list, which is the same list given to
     * the adapter, so click positions match the rows shown.
     */
    private ArrayList<ELGiftCard> listGiftCard = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_gift_card, container, false);
        // The host activity; the request callbacks use it to build the adapter and to report
        // errors.
        context = getActivity();
        rvMyGiftCard = rootView.findViewById(R.id.rvMyGiftCard);
        rvMyGiftCard.setLayoutManager(new LinearLayoutManager(context));
        // Passes 10 to SpacesItemDecoration for the gaps between cards.
        rvMyGiftCard.addItemDecoration(new SpacesItemDecoration(10));

        ItemClickSupport.addTo(rvMyGiftCard).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                FragmentGiftCardDetails fragmentGiftCardDetails = new FragmentGiftCardDetails();
                Bundle bundle = new Bundle();
                // The details fragment gets the card under the keys CouponID, CouponValue and
                // CouponCode; the value and code come from getGiftValue and getGiftCode.
                bundle.putString("CouponID", listGiftCard.get(position).getCouponID());
                bundle.putString("CouponValue", listGiftCard.get(position).getGiftValue());
                bundle.putString("CouponCode", listGiftCard.get(position).getGiftCode());
                fragmentGiftCardDetails.setArguments(bundle);
                // Uses the fragment manager this fragment belongs to, so root_frame_mgc must be a
                // container that manager can reach. addToBackStack(null) lets Back pop the details
                // and show the list again.
                getFragmentManager().beginTransaction().replace(R.id.root_frame_mgc, fragmentGiftCardDetails)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
            }
        });
        // Runs on every onCreateView, so coming back to this page after its view was destroyed
        // fetches the cards again.
        asyncMyGiftCard();
        return rootView;
    }

    /**
     * Unlike the activities, it shows no progress dialog and does nothing at all when offline.
     */
    private void asyncMyGiftCard() {
        if (Connectivity.isConnected(context)) {
            ELUser user = new SQLiteFetcher(context).getUserDetails();
            String url = ApiFunctions.MyGiftCard_URL + "&UserID=" + user.getUsername() + "&Password="
                    + Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, user.getPassword()));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The field is reassigned before the adapter is built, so taps index the same
                    // list the rows display.
                    listGiftCard = JSONParser.parseMyGiftCard(response);
                    rvMyGiftCard.setAdapter(new AdapterMyGiftCard(context, listGiftCard));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.volleyError(context, error);
                }
            });
            AppController.getInstance().addToRequestQueue(stringRequest, TAG);
        }
    }
}
