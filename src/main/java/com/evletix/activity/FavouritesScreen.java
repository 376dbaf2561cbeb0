/*
 * Shows two lists for one recharge type, taken from the SelectType extra: the agent's favourites
 * and its transaction history. Each list is filled by its own GET request, and both requests share
 * the query tail from userParams. onCreate reads the stored user once and then starts both
 * requests. Their responses can come back in either order, and each callback sets only its own
 * RecyclerView. The search box filters only the history, and only once that adapter exists.
 */
package com.evletix.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.BuildConfig;
import com.evletix.R;
import com.evletix.adapter.AdapterFavourites;
import com.evletix.adapter.AdapterTransactionHistory;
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
 * The agent's favourite numbers and recharge history of one SelectType (Mobile or DTH).
 */
public class FavouritesScreen extends AppCompatActivity {

    private static final String TAG = FavouritesScreen.class.getSimpleName();
    /**
     * Kept so the anonymous callbacks can use the activity as their context.
     */
    private Activity activity;
    /**
     * Null when the extra is absent. String concatenation in userParams then appends the text null
     * as the type.
     */
    private String SelectType;
    /**
     * Read once in onCreate, and every later request reuses this copy, including reloads of the
     * history.
     */
    private ELUser user;
    private RecyclerView rvFavourites, rvTransactionHistory;
    private AdapterTransactionHistory adapterTransactionHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites_screen);
        activity = this;
        SelectType = getIntent().getStringExtra("SelectType");
        user = new SQLiteFetcher(activity).getUserDetails();

        rvFavourites = findViewById(R.id.rvFavourites);
        rvTransactionHistory = findViewById(R.id.rvTransactionHistory);
        EditText etSearch = findViewById(R.id.etSearch);
        rvFavourites.setLayoutManager(new LinearLayoutManager(activity));
        rvTransactionHistory.setLayoutManager(new LinearLayoutManager(activity));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed first, so leading or trailing spaces do not change the
                // filter.
                if (adapterTransactionHistory != null)
                    adapterTransactionHistory.filter(editable.toString().trim());
            }
        });

        getFavourites();
        getTranscationHistory();
    }

    /**
     * Builds the query tail for both requests: the user ID as stored, then the stored password
     * decrypted with the build key and vector and URL-encoded, then the type. For user A1 and type
     * DTH it ends with &Type=DTH after the encoded password.
     */
    private String userParams() {
        return "&UserID=" + user.getUsername() + "&Password=" + Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, user.getPassword())) + "&Type=" + SelectType;
    }

    /**
     * Shows no progress dialog, unlike the history request. When offline it shows an error dialog
     * rather than a toast.
     */
    private void getFavourites() {
        if (Connectivity.isConnected(activity)) {
            StringRequest req = new StringRequest(Request.Method.GET, ApiFunctions.GET_FAVOURITES_URL + userParams(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, response);
                            // A fresh adapter is made for each response, and it is also given the
                            // recharge type.
                            rvFavourites.setAdapter(new AdapterFavourites(activity, JSONParser.parseFavouriteList(response), SelectType));
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.volleyError(activity, error);
                }
            });
            AppController.getInstance().addToRequestQueue(req, TAG);
        } else {
            Utils.displayDialog(activity, "Error", getResources().getString(R.string.no_internet));
        }
    }

    // Loads the history again; AdapterTransactionHistory calls it after a status refresh.
    public void getTranscationHistory() {
        // Each call shows its own progress dialog and replaces adapterTransactionHistory, so the
        // search box then filters the newest list. Text already in the search box is not applied
        // again.
        if (Connectivity.isConnected(activity)) {
            final CustomProgressDialog customProgressDialog = new CustomProgressDialog(activity, R.style.TranslucentTheme);
            customProgressDialog.show();
            StringRequest req = new StringRequest(Request.Method.GET, ApiFunctions.GET_TRANSACTION_HISTORY_URL + userParams(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, response);
                            customProgressDialog.dismiss();
                            adapterTransactionHistory = new AdapterTransactionHistory(activity, JSONParser.parseTransactionHistory(response), SelectType);
                            rvTransactionHistory.setAdapter(adapterTransactionHistory);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customProgressDialog.dismiss();
                    Utils.volleyError(activity, error);
                }
            });
            AppController.getInstance().addToRequestQueue(req, TAG);
        } else {
            Utils.displayDialog(activity, "Error", getResources().getString(R.string.no_internet));
        }
    }
}
