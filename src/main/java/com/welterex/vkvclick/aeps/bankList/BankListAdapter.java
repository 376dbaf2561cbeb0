/*
 * Binds bank names to RecyclerView rows and narrows them with a case-insensitive substring search
 * on the name. It keeps two lists: mList, the full list handed in by the caller, and
 * bankListFiltered, which every row and position refers to. Both start as the same list.
 * performFiltering builds the new subset off the main thread, and publishResults swaps it in and
 * refreshes the rows.
 */
package com.welterex.vkvclick.aeps.bankList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welterex.vkvclick.aeps.R;
import com.android.volley.VolleyLog;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.MyViewHolder> implements Filterable {
    private Context mContext;
    private List<BankListModel> mList;
    /**
     * Starts as the same list as mList; only publishResults replaces it, and every row index and
     * getBankByPos use this list.
     */
    private List<BankListModel> bankListFiltered;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtBankName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtBankName = itemView.findViewById(R.id.txtBankName);
        }
    }

    public BankListAdapter(Context mContext, List<BankListModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
        Log.e(VolleyLog.TAG, "BankListAdapter: mList : "+ mList );
        this.bankListFiltered = mList;
        Log.e(VolleyLog.TAG, "BankListAdapter: Filtered : "+ bankListFiltered );
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.user_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BankListModel model = bankListFiltered.get(position);
        holder.txtBankName.setText(model.getBankName());
    }

    @Override
    public int getItemCount() {
        return bankListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Built on the filter's thread: the shown list changes only in publishResults.
                List<BankListModel> filtered;
                if (charString.isEmpty()) {
                    // An empty query restores the full list itself, not a copy.
                    filtered = mList;
                } else {
                    List<BankListModel> filteredList = new ArrayList<>();
                    for (BankListModel model : mList) {
                        // Both sides are lowercased, so a query of ban matches a name containing
                        // Bank.
                        if (model.getBankName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(model);
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast needs an ArrayList; both the filtered list built above and mList, as
                // the activity passes it, are ArrayLists.
                bankListFiltered = (ArrayList<BankListModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public BankListModel getBankByPos(int position) {
        // Returns null for a position past the end of the shown list instead of throwing.
        if (position >= bankListFiltered.size()) {
            return null;
        } else {
            return bankListFiltered.get(position);

        }


    }
}
