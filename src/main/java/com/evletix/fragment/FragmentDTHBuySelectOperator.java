/*
 * Shows DTH operators fetched from a server in a two-column grid, then sends the user to a pack
 * screen for a chosen plan. onCreateView wires up the grid, the history button and the item-click
 * listener, then starts asyncDTHOperators, whose response replaces listOperators and installs a
 * new adapter. A grid tap stores its index in selPos and opens a bottom sheet built by
 * showBottomSheetDialog, which offers SD and HD choices only where isPlanContain finds them.
 * Picking a choice reads the operator again through selPos and replaces container_body with
 * FragmentDTHBuyPacks, passing operator and plan details as string arguments.
 */
package com.evletix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.activity.DTHBuyHistory;
import com.evletix.adapter.AdapterBuyDTHOperator;
import com.evletix.entity.ELDTHBuyOperator;
import com.evletix.entity.ELDTHBuyOperatorType;
import com.evletix.util.AppController;
import com.evletix.util.Connectivity;
import com.evletix.util.ItemClickSupport;
import com.evletix.util.JSONParser;
import com.evletix.util.SpacesItemDecoration;
import com.evletix.util.Utils;

import java.util.ArrayList;

public class FragmentDTHBuySelectOperator extends Fragment {
    /**
     * Used as the log tag and also as the request tag handed to the shared request queue with each
     * operator fetch.
     */
    String TAG = FragmentDTHBuySelectOperator.class.getSimpleName();

    private ProgressBar pbProgress;
    private RecyclerView rvDTHOperators;

    private FloatingActionButton fabHistory;

    private Context context;

    AdapterBuyDTHOperator adapterDTHOperators;
    GridLayoutManager mLayoutManager;

    /**
     * Starts empty and is replaced wholesale, not appended to, by each successful fetch; the click
     * listener and the bottom sheet both index into whichever list is current.
     */
    ArrayList<ELDTHBuyOperator> listOperators = new ArrayList<>();

    /**
     * Index of the last tapped grid item; -1 until the first tap. The bottom sheet's radio
     * listener reads the operator back through this index rather than through the object passed to
     * showBottomSheetDialog.
     */
    private int selPos = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fragment_dthbuy_select_operator, container, false);

        // Kept in a field because the network callbacks, dialogs and the history intent all run
        // after onCreateView has returned.
        context = getActivity();

        rvDTHOperators = rootView.findViewById(R.id.rvDTHOperators);
        pbProgress = rootView.findViewById(R.id.pbProgress);
        fabHistory = rootView.findViewById(R.id.fabHistory);

        mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
        rvDTHOperators.setLayoutManager(mLayoutManager);
        rvDTHOperators.addItemDecoration(new SpacesItemDecoration(10));
        rvDTHOperators.setItemAnimator(new DefaultItemAnimator());
        rvDTHOperators.setHasFixedSize(true);

        ItemClickSupport.addTo(rvDTHOperators).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // position is the adapter position of the tapped item, and the adapter is built
                // from listOperators, so the same index picks the operator here.
                Log.e(TAG, "onItemClicked: " + listOperators.get(position).getOperatorName());
                selPos = position;
                showBottomSheetDialog(listOperators.get(position));
            }
        });

        fabHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DTHBuyHistory.class);
                startActivity(intent);
            }
        });

        // The fetch starts on every view creation, so coming back to this fragment from the back
        // stack reloads the list.
        asyncDTHOperators();

        return rootView;
    }

    // Loads the DTH operator list and shows it in the grid
    private void asyncDTHOperators() {
        try {
            // When there is no connection the method returns without showing progress or any
            // message, and the grid stays as it was.
            if (Connectivity.isConnected(context)) {

                pbProgress.setVisibility(View.VISIBLE);
                String url = "https://api.example/DTHBuy.aspx?GetOperators=1&CompanyCode=B2BPay";
                Log.d(TAG, "asyncDTHOperators: " + url);

                // Volley delivers both callbacks on the main thread, so the views can be changed
                // directly inside them.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e(TAG, response);
                            // The parsed list replaces the field, and a new adapter over that list
                            // is set on the grid, so clicks and the adapter read the same list.
                            listOperators = JSONParser.parseDTHBuyOperatorsList(response);

                            adapterDTHOperators = new AdapterBuyDTHOperator(context, listOperators);
                            rvDTHOperators.setAdapter(adapterDTHOperators);

                            pbProgress.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            pbProgress.setVisibility(View.GONE);
                            ex.printStackTrace();
                            Utils.displayDialog(context, "Error", context.getString(R.string.server_error));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures go to the shared Volley error handler first,
                        // and the spinner is hidden afterwards.
                        Utils.volleyError(context, error);

                        pbProgress.setVisibility(View.GONE);
                    }

                });

                // Queued under TAG, so requests from this screen can be found by that tag in the
                // shared queue.
                AppController.getInstance().addToRequestQueue(stringRequest, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBottomSheetDialog(ELDTHBuyOperator objDTHOperator) {

        // Inflated with a null parent because the dialog supplies its own container through
        // setContentView.
        View view = getLayoutInflater().inflate(R.layout.dth_buy_operator_sub_types, null);

        RadioGroup rdogrpPlan = view.findViewById(R.id.rdogrpPlan);
        RadioButton rdobtnSD = view.findViewById(R.id.rdobtnSD);
        RadioButton rdobtnHD = view.findViewById(R.id.rdobtnHD);

        // Each button is made visible only when the operator has a type with that plan; otherwise
        // it keeps the visibility set in the layout. Example: an operator whose types have plans
        // "sd" and "SD" shows only the SD choice.
        if (isPlanContain(objDTHOperator, "SD")) {
            rdobtnSD.setVisibility(View.VISIBLE);
        }

        if (isPlanContain(objDTHOperator, "HD")) {
            rdobtnHD.setVisibility(View.VISIBLE);
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(view);

        // The listener fires on the first check, so one tap on either button navigates at once
        // with no confirm step.
        rdogrpPlan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdobtnSD) {
                    Log.e(TAG, "onCheckedChanged: SD");

                    // The arguments always carry OperatorID and OperatorName, while MDID and
                    // PlanType come from the loop below.
                    FragmentDTHBuyPacks fragPacks = new FragmentDTHBuyPacks();
                    Bundle bundle = new Bundle();

                    bundle.putString("OperatorID", listOperators.get(selPos).getOperatorID());
                    bundle.putString("OperatorName", listOperators.get(selPos).getOperatorName());

                    // If several types share the SD plan, the last match wins because each one
                    // overwrites MDID and PlanType. If none match, the pack screen gets no MDID or
                    // PlanType at all.
                    for (int i = 0; i < listOperators.get(selPos).getOperatorTypes().size(); i++) {
                        if (listOperators.get(selPos).getOperatorTypes().get(i).getOperatorTypePlan().compareToIgnoreCase("SD") == 0) {
                            bundle.putString("MDID", listOperators.get(selPos).getOperatorTypes().get(i).getOperatorTypeMDID());
                            bundle.putString("PlanType", listOperators.get(selPos).getOperatorTypes().get(i).getOperatorTypePlan());
                        }
                    }

                    // The sheet is dismissed before the transaction so it does not stay over the
                    // pack screen.
                    dialog.dismiss();

                    fragPacks.setArguments(bundle);
                    // replace together with addToBackStack lets Back return to this operator grid;
                    // TRANSIT_FRAGMENT_OPEN only selects the animation.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_body, fragPacks)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commit();
                } else if (checkedId == R.id.rdobtnHD) {
                    // Mirrors the SD branch with "HD" as the plan key, and the two branches differ
                    // only in that string.
                    Log.e(TAG, "onCheckedChanged: HD");

                    FragmentDTHBuyPacks fragPacks = new FragmentDTHBuyPacks();
                    Bundle bundle = new Bundle();

                    bundle.putString("OperatorID", listOperators.get(selPos).getOperatorID());
                    bundle.putString("OperatorName", listOperators.get(selPos).getOperatorName());

                    // Same rule as the SD branch: the last HD type found supplies MDID and
                    // PlanType, and neither key is set if no type matches.
                    for (int i = 0; i < listOperators.get(selPos).getOperatorTypes().size(); i++) {
                        if (listOperators.get(selPos).getOperatorTypes().get(i).getOperatorTypePlan().compareToIgnoreCase("HD") == 0) {
                            bundle.putString("MDID", listOperators.get(selPos).getOperatorTypes().get(i).getOperatorTypeMDID());
                            bundle.putString("PlanType", listOperators.get(selPos).getOperatorTypes().get(i).getOperatorTypePlan());
                        }
                    }

                    dialog.dismiss();

                    fragPacks.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_body, fragPacks)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });

        dialog.show();
    }

    // True if any of the operator's types has the given plan (case-insensitive)
    private boolean isPlanContain(ELDTHBuyOperator objDTHOperator, String strPlan) {
        // Scans every type even after a match, and the result is true once any plan equals strPlan
        // ignoring case. Example: plans ["HD","sd"] checked for "SD" give no match, then a match,
        // so the method returns true; an empty type list returns false.
        boolean IsContains = false;
        ArrayList<ELDTHBuyOperatorType> listTypes = objDTHOperator.getOperatorTypes();
        for (int i = 0; i < listTypes.size(); i++) {
            if (listTypes.get(i).getOperatorTypePlan().compareToIgnoreCase(strPlan) == 0) {
                IsContains = true;
            }
        }
        return IsContains;
    }
}
