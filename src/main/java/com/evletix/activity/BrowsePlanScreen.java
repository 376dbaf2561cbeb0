/*
 * Fetches the plan list for one operator with a Volley GET, shows it in a RecyclerView and hands
 * the tapped plan back to the calling screen. onCreate sets up the list and its click handler
 * first, then calls asyncPlanList. The response replaces listPlan and installs a new AdapterPlan
 * built on that same list, so the click handler's position index and the row on screen refer to
 * one list. A progress dialog covers the request and is dismissed on both success and error.
 */
package com.evletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.adapter.AdapterPlan;
import com.evletix.api.ApiFunctions;
import com.evletix.entity.ELPlan;
import com.evletix.ui.CustomProgressDialog;
import com.evletix.util.AppController;
import com.evletix.util.Connectivity;
import com.evletix.util.ItemClickSupport;
import com.evletix.util.JSONParser;
import com.evletix.util.Utils;

import java.util.ArrayList;

/**
 * Lists the plans of the operator given as "OperatorID" and returns the tapped one to the caller
 * as "PlanAmount", "IsSpecial" and "ShortCode" extras with RESULT_OK.
 */
public class BrowsePlanScreen extends AppCompatActivity {
    private static final String TAG = BrowsePlanScreen.class.getSimpleName();

    RecyclerView rvPlan;
    /**
     * Starts empty and has no adapter until a response arrives; each response assigns a new list
     * instead of filling this one.
     */
    ArrayList<ELPlan> listPlan = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_plan_screen);
        setTitle(getIntent().getStringExtra("OperatorName"));

        rvPlan = findViewById(R.id.rvPlan);
        rvPlan.setLayoutManager(new LinearLayoutManager(this));
        ItemClickSupport.addTo(rvPlan).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent();
                // The position comes from the adapter built on the current listPlan, so indexing
                // listPlan here returns the plan of the tapped row.
                intent.putExtra("PlanAmount", listPlan.get(position).getPlanAmount());
                intent.putExtra("IsSpecial", listPlan.get(position).isSpecial());
                intent.putExtra("ShortCode", listPlan.get(position).getShortCode());
                setResult(RESULT_OK, intent);
                // Finishing returns the three extras to the caller through its onActivityResult.
                finish();
            }
        });

        asyncPlanList();
    }

    private void asyncPlanList() {
        // With no network no request is sent and the list stays empty behind the error dialog.
        if (Connectivity.isConnected(this)) {
            final CustomProgressDialog customProgressDialog = new CustomProgressDialog(this, R.style.TranslucentTheme);
            customProgressDialog.show();
            // The OperatorID extra from the launching intent is appended to the plan list URL as
            // an extra query parameter.
            String url = ApiFunctions.PLAN_LIST_URL + "&OperatorID=" + getIntent().getStringExtra("OperatorID");
            StringRequest req = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, response);
                            customProgressDialog.dismiss();
                            // JSONParser turns the response body into ELPlan objects; the result
                            // becomes the list the click handler reads.
                            listPlan = JSONParser.parsePlanList(response);
                            rvPlan.setAdapter(new AdapterPlan(listPlan));
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customProgressDialog.dismiss();
                    // The error listener only closes the dialog and shows the Volley error,
                    // leaving the list as it was.
                    Utils.volleyError(BrowsePlanScreen.this, error);
                }
            });
            // TAG labels this request in the shared AppController queue.
            AppController.getInstance().addToRequestQueue(req, TAG);
        } else {
            Utils.displayDialog(this, "Error", "No internet connection");
        }
    }
}
