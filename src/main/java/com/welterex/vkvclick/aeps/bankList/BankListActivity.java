/*
 * Shows a searchable list of banks fetched from a server for one company code and returns the
 * tapped bank to the calling screen. onCreate reads COMPANY_CODE from the intent. initView then
 * starts the GET request and sets up the RecyclerView, and initSearch wires the search box to the
 * adapter's filter. The adapter exists only after the response is parsed, so search and item
 * lookups depend on that request finishing. A tap puts the bank's name and iINNo into the result
 * intent with RESULT_OK and closes the activity.
 */
package com.welterex.vkvclick.aeps.bankList;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Toast;

import com.welterex.vkvclick.aeps.R;
import com.evletix.util.AppController;
import com.evletix.util.ItemClickSupport;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListActivity extends AppCompatActivity {

    /**
     * The same tag also marks the Volley request when it is queued.
     */
    private static final String TAG = BankListActivity.class.getSimpleName();
    RecyclerView recyclerView;
    BankListAdapter adapter;
    Context mContext;
    ProgressDialog pd;
    String COMPANY_CODE;
    /**
     * Shared with the adapter by reference, so the adapter's search runs over this same list.
     */
    List<BankListModel> mList = new ArrayList<>();
    SearchView searchView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        mContext = BankListActivity.this;
        Intent intent = getIntent();
        // Must be read before initView, because getBankData builds the URL from it; a missing
        // extra puts the text null into the query string.
        COMPANY_CODE = intent.getStringExtra("COMPANY_CODE");
        initView();
        initSearch();

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Position indexes the list the adapter currently shows, not mList, so the tapped
                // bank is returned correctly after a search.
                BankListModel model = adapter.getBankByPos(position);
                Intent intent = new Intent();
                intent.putExtra("BankName", model.getBankName());
                intent.putExtra("iINNo", model.getiINNo());
                // The caller reads the choice from the extras BankName and iINNo.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initSearch() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = findViewById(R.id.mSearch);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        // Shows the search field expanded rather than as an icon.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already runs on every text change.
                return false;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                // filter recycler view when text is changed
                if (adapter != null) {
                    // A null adapter means the bank list has not arrived yet, so typing before
                    // then does nothing.
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });

    }

    private void initView() {
        pd = new ProgressDialog(mContext, R.style.MyProgressDialog);
        pd.setMessage("Processing Request...");
        // The request is queued before recyclerView is found; this works because Volley delivers
        // the response later on the main thread, after initView returns.
        getBankData();
        recyclerView = findViewById(R.id.myRecycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void getBankData() {
        String URL = "https://aeps.example/fingpay.aspx?GetBanks=1&CompanyCode=" +
                COMPANY_CODE;
        // The dialog stays up until success, a parse failure or a network error dismisses it.
        pd.show();
        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a JSON array of objects with bankName, details, iINNo,
                    // activeflag and id.
                    JSONArray jArray = new JSONArray(response);
                    // Clearing first keeps a repeated load from duplicating banks.
                    mList.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        try {
                            JSONObject jObj = jArray.getJSONObject(i);
                            String bankName = jObj.getString("bankName");
                            String details = jObj.getString("details");
                            String iINNo = jObj.getString("iINNo");
                            int activeflag = jObj.getInt("activeflag");
                            int id = jObj.getInt("id");

                            BankListModel model = new BankListModel(bankName, details, iINNo, activeflag, id);
                            mList.add(model);
                            pd.dismiss();
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }
                    pd.dismiss();
                    // A new adapter is built on each successful load and shares mList, so later
                    // searches cover the banks just loaded.
                    adapter = new BankListAdapter(mContext, mList);
                    recyclerView.setAdapter(adapter);
                } catch (Exception ex) {
                    pd.dismiss();
                    ex.printStackTrace();
                    Toast.makeText(mContext, R.string.server_error, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Shows the VolleyError's own text to the user.
                Toast.makeText(mContext, "" + error, Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

}
