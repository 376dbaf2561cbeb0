/*
 * Shows the DTH purchase history as a RecyclerView list and lets each row ask the server for its
 * transaction's current status. The constructor keeps the caller's list as data and a separate
 * copy as dataFilter. Binding, counting and the add, delete and remove edits all work on
 * dataFilter, while filter rebuilds dataFilter from data on a background thread. Tapping a row's
 * reload icon sends a GET through the shared Volley queue; any response then asks a DTHBuyHistory
 * host to load its history again.
 */
package com.evletix.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.activity.DTHBuyHistory;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELDTHBuyTransaction;
import com.evletix.entity.ELUser;
import com.evletix.ui.CustomProgressDialog;
import com.evletix.util.AppController;
import com.evletix.BuildConfig;
import com.welterex.vkvclick.aeps.utility.CipherUtils;
import com.evletix.util.Connectivity;
import com.evletix.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterDTHBuyTransactionHistory extends RecyclerView.Adapter<AdapterDTHBuyTransactionHistory.MyViewHolder> {

    /**
     * Used both as the log tag and as the tag the request is queued under in the app-wide Volley
     * queue.
     */
    String TAG = AdapterDTHBuyTransactionHistory.class.getSimpleName();

    /**
     * The full, unfiltered source that filter reads; this is the caller's own list, so it is not
     * copied here.
     */
    List<ELDTHBuyTransaction> data = Collections.emptyList();
    /**
     * The rows actually shown; both lists start as empty placeholders until the constructor
     * replaces them.
     */
    List<ELDTHBuyTransaction> dataFilter = Collections.emptyList();

    private Activity activity;
    private LayoutInflater inflater;

    public AdapterDTHBuyTransactionHistory(Activity activity, List<ELDTHBuyTransaction> data) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.data = data;
        // dataFilter gets its own ArrayList so that filter's clear and addAll never touch the
        // caller's list held in data.
        dataFilter = new ArrayList<>();
        dataFilter.addAll(this.data);

    }


    /**
     * Removes by position from the shown list only; data still holds the item, so the next filter
     * call brings it back.
     */
    public void delete(int position) {
        dataFilter.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the live shown list itself, so changes made through it affect the rows without any
     * notify call.
     */
    public List<ELDTHBuyTransaction> getData() {
        return dataFilter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_dthbuy_transaction_history, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            final ELDTHBuyTransaction current = dataFilter.get(position);
            final String currency = activity.getResources().getString(R.string.Rs);

            holder.tvOrderNo.setText(current.getTransactionID());
            holder.tvDate.setText(current.getTransactionDate());
            holder.tvOrderAmount.setText(currency + current.getPlanAmount());
            holder.tvOrderDetails.setText(current.getOperatorName() + " " + current.getUNumber());
            holder.tvOrderStatus.setText(current.getStatus());

            // Cleared first because holders are recycled; without this, a row whose subscriber ID
            // is null or "null" would show the previous row's ID.
            holder.tvSubscriberID.setText("");
            if (current.getSubscriberID() != null) {
                // The trim makes " null " count as the text null too, so the field stays blank,
                // while any other value is shown as is.
                if (current.getSubscriberID().trim().compareToIgnoreCase("null") != 0)
                    holder.tvSubscriberID.setText(current.getSubscriberID());
            }

            // Status matching ignores case: Successful and Active get the success background,
            // Failed and Refunded the failed one, Pending and any other non-blank text the pending
            // one, and blank text gets transparent; "REFUNDED" therefore shows the failed
            // background.
            if (current.getStatus().compareToIgnoreCase("Successful") == 0)
                Utils.setBackground(activity, R.drawable.transaction_success_bg, holder.tvOrderStatus);
            else if (current.getStatus().compareToIgnoreCase("Failed") == 0)
                Utils.setBackground(activity, R.drawable.transaction_failed_bg, holder.tvOrderStatus);
            else if (current.getStatus().compareToIgnoreCase("Pending") == 0)
                Utils.setBackground(activity, R.drawable.transaction_pending_bg, holder.tvOrderStatus);
            else if (current.getStatus().compareToIgnoreCase("Refunded") == 0)
                Utils.setBackground(activity, R.drawable.transaction_failed_bg, holder.tvOrderStatus);
            else if (current.getStatus().compareToIgnoreCase("Active") == 0)
                Utils.setBackground(activity, R.drawable.transaction_success_bg, holder.tvOrderStatus);
            else if (current.getStatus().trim().length() > 0)
                Utils.setBackground(activity, R.drawable.transaction_pending_bg, holder.tvOrderStatus);
            else
                Utils.setBackground(activity, android.R.color.transparent, holder.tvOrderStatus);


            // Hides the separator only under the last shown row; with 3 rows, position 2 gets
            // GONE. The else branch is needed because a recycled holder may last have been the
            // final row.
            if (position == dataFilter.size() - 1) {
                holder.vLine.setVisibility(View.GONE);
            } else {
                holder.vLine.setVisibility(View.VISIBLE);
            }

            // A new listener replaces the old one on every bind and captures this row's item, so a
            // recycled holder always refreshes the transaction it currently shows.
            holder.imgReloadStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick: Status");
                    refreshTranscationStatus(current.getTransactionID());
                }
            });

        } catch (Exception exp) {
            // Any exception during binding is only printed; the row keeps whatever had been set
            // before the failure.
            exp.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataFilter.size();
    }

    /**
     * Inserts into the shown list only; data does not get the item, so a later filter call drops
     * it.
     */
    public void add(int position, ELDTHBuyTransaction item) {
        dataFilter.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The item must be in dataFilter, matched by equals; it is removed from the shown list only.
     */
    public void remove(ELDTHBuyTransaction item) {
        int position = dataFilter.indexOf(item);
        dataFilter.remove(position);
        notifyItemRemoved(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvOrderNo, tvOrderAmount, tvOrderDetails, tvOrderStatus, tvSubscriberID;
        ImageView imgReloadStatus;
        View vLine;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
            tvOrderAmount = itemView.findViewById(R.id.tvOrderAmount);
            tvOrderDetails = itemView.findViewById(R.id.tvOrderDetails);
            tvOrderStatus = itemView.findViewById(R.id.tvOrderStatus);
            tvSubscriberID = itemView.findViewById(R.id.tvSubscriberID);
            imgReloadStatus = itemView.findViewById(R.id.imgReloadStatus);
            vLine = itemView.findViewById(R.id.vLine);

        }
    }

    /**
     * Builds the status query from the stored user's credentials and the transaction ID, shows a
     * progress dialog and queues a GET. Both the success and the error path close the dialog. The
     * response body is only logged; the whole history is reloaded rather than this one row being
     * updated.
     */
    private void refreshTranscationStatus(String transactionID) {
        String URL = "";

        try {
            // User details are read from the local database on every call.
            ELUser userDetails = new SQLiteFetcher(activity).getUserDetails();

            // The stored password is decrypted with the key and vector from the build
            // configuration and then URI-encoded, while the username and transaction ID are
            // appended as they are.
            URL = "https://paymoney.example/Services/RCHStatus.aspx?" +
                    "userid=" + userDetails.getUsername() +
                    "&pwd=" + Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key,
                    BuildConfig.VKVClick_Vector_Key,
                    userDetails.getPassword())) +
                    "&MyTxnId=" + transactionID +
                    "&source=Mobile";

            // When offline, only a toast is shown: no dialog is opened and no request is sent.
            if (Connectivity.isConnected(activity)) {
                final CustomProgressDialog customProgressDialog = new CustomProgressDialog(activity, R.style.TranslucentTheme);
                customProgressDialog.show();

                StringRequest request = new StringRequest(Request.Method.GET, URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {
                                try {
                                    Log.e(TAG, response);
                                    customProgressDialog.dismiss();
                                    // Only a DTHBuyHistory host is asked to reload; in any other
                                    // activity, a response just closes the dialog.
                                    if (activity instanceof DTHBuyHistory) {
                                        DTHBuyHistory dthBuyHistory = (DTHBuyHistory) activity;
                                        dthBuyHistory.getTranscationHistory();
                                    }
                                } catch (Exception exp) {
                                    // Dismissed here too, so a failure while reloading still
                                    // closes the dialog.
                                    customProgressDialog.dismiss();
                                    exp.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Utils.volleyError(activity, error);
                                customProgressDialog.dismiss();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };

                // Queued on the app-wide queue under TAG; the listeners run later on the main
                // thread.
                AppController.getInstance().addToRequestQueue(request, TAG);

            } else
                Toast.makeText(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        } catch (Exception exp) {
            // An exception while building the URL or the request is printed, and nothing is sent.
            exp.printStackTrace();
        }
    }

    /**
     * An empty or null text restores every item from data; otherwise an item is kept when its
     * UNumber contains the text, ignoring case, so "98" keeps "9876543210". The matching runs on a
     * new thread, and its result is swapped into dataFilter on the UI thread, followed by a full
     * refresh.
     */
    public void filter(final String text) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled here and handed to the list on the UI thread, which reads it
                final List<ELDTHBuyTransaction> filtered = new ArrayList<>();
                if (TextUtils.isEmpty(text)) {
                    filtered.addAll(data);
                } else {
                    for (ELDTHBuyTransaction transaction : data) {
                        if (transaction.getUNumber().toLowerCase().contains(text.toLowerCase())) {
                            filtered.add(transaction);
                        }
                    }
                }
                // dataFilter is changed only on the UI thread, because the RecyclerView reads it
                // during layout.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataFilter.clear();
                        dataFilter.addAll(filtered);
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();


    }
}
