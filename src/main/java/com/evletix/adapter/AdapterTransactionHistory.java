/*
 * Shows transaction history rows, lets the user filter them by mobile number, and can re-check the
 * status of one transaction. It keeps two lists: data is the caller's full list and is only read,
 * while dataFilter is a copy that the RecyclerView shows. delete, add, remove and filter change
 * only dataFilter. Tapping a row's reload icon sends a GET to a status service with the stored
 * user's name and decrypted password, and on a response asks a FavouritesScreen host to reload the
 * history. filter builds the matching list on a background thread and swaps it into dataFilter on
 * the UI thread.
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
import com.evletix.activity.FavouritesScreen;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELTransaction;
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

public class AdapterTransactionHistory extends RecyclerView.Adapter<AdapterTransactionHistory.MyViewHolder> {
    String TAG = AdapterTransactionHistory.class.getSimpleName();
    private Activity activity;
    private LayoutInflater inflater;
    List<ELTransaction> data = Collections.emptyList();
    /**
     * A separate list, so filtering can clear it without losing the rows kept in data.
     */
    List<ELTransaction> dataFilter  = Collections.emptyList();

    private String SelectType;

    public AdapterTransactionHistory(Activity activity, List<ELTransaction> data, String SelectType) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.data = data;
        // A new ArrayList copy, so changes to the displayed rows never touch the caller's list.
        this.dataFilter = new ArrayList<>();
        this.dataFilter.addAll(this.data);
        this.SelectType=SelectType;
    }

    // delete an item at specified position from the RecyclerView
    public void delete(int position) {
        // Positions refer to the rows shown now. The item stays in data, and a later filter call
        // brings it back.
        dataFilter.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the displayed, filtered list, not the full one.
     */
    public List<ELTransaction> getData() {
        return dataFilter;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_transaction_history, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {

            final ELTransaction current = dataFilter.get(position);

            String Rs=activity.getResources().getString(R.string.Rs);
            holder.tvOrderNo.setText(current.getTransactionID());
            holder.tvDate.setText(current.getTransactionDate());
            // No space is added here. For example, an amount of 199 shows as the currency resource
            // text directly followed by "199".
            holder.tvOrderAmount.setText(Rs+current.getPlanAmount());


            holder.tvOrderDetails.setText(current.getOperatorName()+" "+current.getMobileNo());
            holder.tvOrderStatus.setText(current.getStatus());

            // Matching ignores case, so "SUCCESSFUL" counts as Successful. Refunded uses the
            // success background. Any other status leaves the background as it was.
            if(current.getStatus().compareToIgnoreCase("Successful")==0)
            {
                Utils.setBackground(activity,R.drawable.transaction_success_bg,holder.tvOrderStatus);
            } else if(current.getStatus().compareToIgnoreCase("Failed")==0)
            {
                Utils.setBackground(activity,R.drawable.transaction_failed_bg,holder.tvOrderStatus);
            }else if(current.getStatus().compareToIgnoreCase("Pending")==0)
            {
              Utils.setBackground(activity,R.drawable.transaction_pending_bg,holder.tvOrderStatus);
            }else if(current.getStatus().compareToIgnoreCase("Refunded")==0)
            {
                Utils.setBackground(activity,R.drawable.transaction_success_bg,holder.tvOrderStatus);
            }

            // Hides the divider on the last shown row. For example, with 3 rows, position 2 hides
            // it and positions 0 and 1 show it.
            if(position==(dataFilter.size()-1)){
                holder.vLine.setVisibility(View.GONE);
            }else {
                holder.vLine.setVisibility(View.VISIBLE);
            }


            // The listener captures the transaction bound now, so a recycled row refreshes its
            // current transaction.
            holder.imgReloadStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick: Status");
                    refreshTranscationStatus(current.getTransactionID());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return dataFilter.size();
    }

    // add a data object at specified position in the data list
    public void add(int position, ELTransaction item) {
        dataFilter.add(position, item);
        notifyItemInserted(position);
    }

    // remove an item from the RecyclerView
    public void remove(ELTransaction item) {
        // An item that is not shown gives -1, and remove(-1) throws.
        int position = dataFilter.indexOf(item);
        dataFilter.remove(position);
        notifyItemRemoved(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{


        TextView tvOrderNo,tvDate,tvOrderAmount,tvOrderDetails,tvOrderStatus;
        ImageView imgReloadStatus;
        View vLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
            tvOrderAmount = itemView.findViewById(R.id.tvOrderAmount);
            tvOrderDetails = itemView.findViewById(R.id.tvOrderDetails);
            tvOrderStatus = itemView.findViewById(R.id.tvOrderStatus);
            imgReloadStatus=itemView.findViewById(R.id.imgReloadStatus);
            vLine = itemView.findViewById(R.id.vLine);

        }


    }

    /**
     * Reads the stored user, builds the status query and, only when connected, shows a progress
     * dialog and queues a GET request. Both the success and error callbacks dismiss the dialog.
     * Any exception, including one from reading the user or decrypting the password, is printed
     * and dropped.
     */
    private void refreshTranscationStatus(final String TranscationID) {
        try {

            SQLiteFetcher db = new SQLiteFetcher(activity);
            // The user is read from the local database on every tap.
            ELUser eLUser = db.getUserDetails();
            //Userid, pwd, MyTxnId, source
            String param="userid="+Uri.encode(eLUser.getUsername())+"&pwd="+ Uri.encode(CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key,BuildConfig.VKVClick_Vector_Key,eLUser.getPassword()))+"&MyTxnId="+TranscationID+"&source=Mobile";
            // All parameters travel in the query string of a GET request. The username and
            // password pass through Uri.encode first.
            String url="https://recharge-portal.example/Services/RCHStatus.aspx?"+param;
            if (Connectivity.isConnected(activity)) {
                // The dialog is created only when a connection exists, so the offline path only
                // shows a toast.
                final CustomProgressDialog customProgressDialog = new CustomProgressDialog(activity, R.style.TranslucentTheme);
                customProgressDialog.show();

                StringRequest strReq = new StringRequest(
                        Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.e(TAG, response);
                                    customProgressDialog.dismiss();

                                    // The response text is only logged. Only a FavouritesScreen
                                    // host reloads its history; in any other host the tap just
                                    // dismisses the dialog.
                                    if(activity instanceof FavouritesScreen){
                                        ((FavouritesScreen)activity).getTranscationHistory();
                                    }
                                } catch (Exception e) {
                                    customProgressDialog.dismiss();
                                    e.printStackTrace();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The error is reported through Utils.volleyError before the
                                // dialog is closed.
                                Utils.volleyError(activity,error);
                                customProgressDialog.dismiss();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }

                };
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                // Displaying toast message when user is not connected to internet
                Toast.makeText(activity,activity.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Filter the list by mobile number
    public void filter(final String query) {
        // Filtering runs off the main thread. It reads data there, and only the UI-thread block
        // below touches dataFilter.
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                // Filled here and handed to the list on the UI thread, which reads it
                final List<ELTransaction> filtered = new ArrayList<>();
                // A null or empty query restores every row from data.
                if(TextUtils.isEmpty(query))
                {
                    // If the query is empty add all original data
                    filtered.addAll(data);

                } else {
                    for (ELTransaction obj : data) {
                        // A case-insensitive substring match. For example, the query "987" matches
                        // the mobile number "9876543210".
                        if (obj.getMobileNo().toLowerCase().contains(query.toLowerCase())) {
                            filtered.add(obj);
                        }
                    }
                }
                // update UI with listData
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                       // Swapping the list on the UI thread keeps the RecyclerView from seeing
                       // dataFilter change mid-layout. A full notifyDataSetChanged is used because
                       // any rows may differ. If two filters overlap, the one that posts last
                       // wins.
                       dataFilter.clear();
                       dataFilter.addAll(filtered);
                       notifyDataSetChanged();
                    }
                });
            }
        });
        myThread.start();
    }
}
