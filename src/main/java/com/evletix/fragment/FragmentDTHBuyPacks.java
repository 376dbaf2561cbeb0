/*
 * Lists the DTH packs for the MDID passed in the fragment arguments, and opens
 * FragmentDTHBuyCustomerInfo for the pack the user taps. onCreateView reads the arguments and
 * starts a Volley GET through asyncDTHPacks. The response is parsed by JSONParser into the
 * listPacks list that backs the RecyclerView. The click handler copies the tapped pack's fields,
 * plus the operator name, operator ID and plan type from this fragment's own arguments, into a new
 * bundle. It then replaces container_body with the customer-info screen and adds the change to the
 * back stack.
 */
package com.evletix.fragment;

import android.content.Context;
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
import com.evletix.adapter.AdapterBuyDTHPack;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELDTHBuyPack;
import com.evletix.entity.ELUser;
import com.evletix.util.AppController;
import com.evletix.util.Connectivity;
import com.evletix.util.ItemClickSupport;
import com.evletix.util.JSONParser;
import com.evletix.util.SpacesItemDecoration;
import com.evletix.util.Utils;

import java.util.ArrayList;

public class FragmentDTHBuyPacks extends Fragment {

    /**
     * Set to the activity in onCreateView and used as the context inside the request callbacks.
     */
    private Context context;
    private ProgressBar pbProgress;
    private TextView tvEmptyView;
    private RecyclerView rvDTHPacks;
    LinearLayoutManager mLayoutManager;
    AdapterBuyDTHPack adapterDTHPacks;
    String TAG = FragmentDTHBuyPacks.class.getSimpleName();
    /**
     * Replaced with a new list on each successful response; the click handler indexes into
     * whichever list is current, by the row position.
     */
    ArrayList<ELDTHBuyPack> listPacks = new ArrayList<>();

    /**
     * These default to empty strings and stay empty when the key is absent; they are forwarded to
     * the next screen as they are.
     */
    private String MDID = "";
    private String OperatorName = "";
    private String OperatorID = "";
    private String PlanType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_fragment_dthbuy_packs, container, false);
        context = getActivity();

        rvDTHPacks = fragmentView.findViewById(R.id.rvDTHPacks);
        pbProgress = fragmentView.findViewById(R.id.pbProgress);
        tvEmptyView = fragmentView.findViewById(R.id.tvEmptyView);
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvDTHPacks.setLayoutManager(mLayoutManager);

        // Adds spacing between rows through SpacesItemDecoration with a value of 10.
        rvDTHPacks.addItemDecoration(new SpacesItemDecoration(10));
        rvDTHPacks.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that its own size does not change when the adapter's contents change.
        rvDTHPacks.setHasFixedSize(true);
        ItemClickSupport.addTo(rvDTHPacks).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Log.e(TAG, "onItemClicked: "+listPacks.get(position).getDTHPackName());
                Fragment fragment = new FragmentDTHBuyCustomerInfo();
                // The keys here must match the ones FragmentDTHBuyCustomerInfo reads; a key left
                // out there just leaves that field null.
                Bundle bundle = new Bundle();
                bundle.putString("PackID", listPacks.get(position).getDTHPackID());
                bundle.putString("PackName", listPacks.get(position).getDTHPackName());
                bundle.putString("PackRate", listPacks.get(position).getDTHPackRate());
                bundle.putString("PackRateID", listPacks.get(position).getDTHRateID());
                bundle.putString("Duration", listPacks.get(position).getDuration());
                bundle.putString("MDID", listPacks.get(position).getMDID());
                bundle.putString("OperatorID", OperatorID);
                bundle.putString("OperatorName", OperatorName);
                bundle.putString("PlanType", PlanType);
                bundle.putString("MRP", listPacks.get(position).getMRP());
                fragment.setArguments(bundle);
                // Added to the back stack, so pressing Back returns to this pack list.
                getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null){

            // The fetch starts only when MDID is present; without it no request is made and the
            // list stays empty. The operator values are read after the fetch has started, but the
            // click handler reads them only at tap time, by which point they are set.
            if (bundle.containsKey("MDID")){
                MDID = bundle.getString("MDID");
                Log.e(TAG, "onCreateView: "+MDID);
                asyncDTHPacks(MDID);
            }
            if (bundle.containsKey("OperatorID")){
                OperatorID = bundle.getString("OperatorID");
                Log.e(TAG, "onCreateView: "+OperatorID);
            }
            if (bundle.containsKey("OperatorName")){
                OperatorName = bundle.getString("OperatorName");
                Log.e(TAG, "onCreateView: "+OperatorName);
            }
            if (bundle.containsKey("PlanType")){
                PlanType = bundle.getString("PlanType");
                Log.e(TAG, "onCreateView: "+PlanType);
            }
        }

        return fragmentView;
    }

    /**
     * When offline, nothing is shown: there is no toast and no empty-view message. Exceptions
     * thrown before the request is queued are only printed.
     */
    private void asyncDTHPacks(final String MDID) {

        try {
            if (Connectivity.isConnected(context)) {
                pbProgress.setVisibility(View.VISIBLE);
                final SQLiteFetcher fetcher = new SQLiteFetcher(context);
                ELUser user = fetcher.getUserDetails();
                Log.d(TAG, "asyncDTHOperators: https://dth-service.example/DTHBuy.aspx?GetPacks=1&CompanyCode=B2BPay");

                // MDID and the stored user's company ID are concatenated into the query string as
                // they are, without encoding.
                String uri = "https://dth-service.example/DTHBuy.aspx?GetPacks=1&CompanyCode=B2BPay&MDID="+MDID+"&CompID="+user.getCompid();
                StringRequest request = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            pbProgress.setVisibility(View.GONE);
                            Log.e(TAG, response);
                            listPacks.clear();
                            // The parser's result replaces the list. An empty result shows the
                            // empty-view text and leaves any previously set adapter in place.
                            listPacks = JSONParser.parseDTHBuyPacks(response);
                            if (listPacks.size() > 0){
                                adapterDTHPacks = new AdapterBuyDTHPack(context, listPacks);
                                rvDTHPacks.setAdapter(adapterDTHPacks);
                                pbProgress.setVisibility(View.GONE);
                                tvEmptyView.setVisibility(View.GONE);
                            } else {
                                tvEmptyView.setVisibility(View.VISIBLE);
                                tvEmptyView.setText("No Packages Available.");
                            }

                        } catch (Exception e) {
                            // Covers parse failures; the spinner is hidden and the server-error
                            // dialog is shown.
                            pbProgress.setVisibility(View.GONE);
                            e.printStackTrace();
                            Utils.displayDialog(context, "Error", context.getString(R.string.server_error));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures are reported through Utils.volleyError and
                        // also hide the spinner.
                        Utils.volleyError(context, error);
                        pbProgress.setVisibility(View.GONE);
                    }
                });
                AppController.getInstance().addToRequestQueue(request, TAG);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
