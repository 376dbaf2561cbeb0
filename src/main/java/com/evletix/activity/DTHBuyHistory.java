/*
 * Shows the signed-in agent's DTH booking history in a list and filters it as the search text
 * changes. onCreate sets up the list and the search watcher, then calls getTranscationHistory.
 * That method reads the stored user, sends one GET request through the shared Volley queue and, on
 * success, builds the adapter from the parsed response. The adapter field is shared between that
 * callback and the text watcher, and it stays null until the first response arrives.
 */
package com.evletix.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.BuildConfig;
import com.evletix.R;
import com.evletix.adapter.AdapterDTHBuyTransactionHistory;
import com.evletix.api.ApiFunctions;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELUser;
import com.evletix.ui.CustomProgressDialog;
import com.evletix.util.AppController;
import com.evletix.util.Connectivity;
import com.evletix.util.JSONParser;
import com.evletix.util.Utils;
import com.welterex.vkvclick.aeps.utility.CipherUtils;

/**
 * The agent's DTH connection bookings, searchable by the customer's mobile number.
 */
public class DTHBuyHistory extends AppCompatActivity {

    /**
     * Besides tagging log lines, this is the tag given with each request added to the shared
     * queue.
     */
    String TAG = DTHBuyHistory.class.getSimpleName();

    private RecyclerView rvDTHBuyHistory;
    private AdapterDTHBuyTransactionHistory adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthbuy_history);

        rvDTHBuyHistory = findViewById(R.id.rvDTHBuyHistory);
        rvDTHBuyHistory.setLayoutManager(new LinearLayoutManager(this));

        EditText etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The null check covers text typed before the first response has built the
                // adapter; such typing filters nothing. The text is passed untrimmed.
                if (adapter != null) {
                    adapter.filter(editable.toString());
                }
            }
        });

        // Runs on every onCreate, so a recreated activity, for example after rotation, sends the
        // request again.
        getTranscationHistory();
    }

    /**
     * Works only when connected; otherwise it shows a long toast and leaves the list as it was.
     * The progress dialog stays up until one of the two callbacks dismisses it.
     */
    public void getTranscationHistory() {
        if (Connectivity.isConnected(this)) {
            final CustomProgressDialog customProgressDialog = new CustomProgressDialog(this, R.style.TranslucentTheme);
            customProgressDialog.show();

            ELUser user = new SQLiteFetcher(this).getUserDetails();
            // The stored password is decrypted with the build's key and vector and then
            // URL-encoded before it goes into the query. The username is appended as stored.
            String url = ApiFunctions.GET_DTHBUY_TRANSACTION_HISTORY_URL + "&UserID=" + user.getUsername() + "&Password="
                    + Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, user.getPassword()));
            Log.d(TAG, "getTranscationHistory: userid=" + user.getUsername());

            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);
                    customProgressDialog.dismiss();
                    // Each successful response builds a new adapter from the parsed list. The
                    // current search text is not passed to it.
                    adapter = new AdapterDTHBuyTransactionHistory(DTHBuyHistory.this, JSONParser.parseDTHBuyTransactionHistory(response));
                    rvDTHBuyHistory.setAdapter(adapter);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customProgressDialog.dismiss();
                    // Dismissing first means the dialog does not stay over the screen while the
                    // error is reported.
                    Utils.volleyError(DTHBuyHistory.this, error);
                }
            });
            AppController.getInstance().addToRequestQueue(request, TAG);
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }
}
