/*
 * Binds a list of plans to row_plan rows, showing each plan's amount after the rupee string, with
 * its details below.
 */
package com.evletix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.R;
import com.evletix.entity.ELPlan;

import java.util.List;

/**
 * Holds the list it was given; later changes to that list appear only after the owner calls one of
 * the adapter's notify methods.
 */
public class AdapterPlan extends RecyclerView.Adapter<AdapterPlan.MyViewHolder> {
    private List<ELPlan> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPlanAmount, tvPlanDetails;

        public MyViewHolder(View view) {
            super(view);
            tvPlanAmount = itemView.findViewById(R.id.tvPlanAmount);
            tvPlanDetails = itemView.findViewById(R.id.tvPlanDetails);
        }
    }

    public AdapterPlan(List<ELPlan> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_plan, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ELPlan plan = list.get(position);
        // The rupee string and the amount are joined with no separator, so an amount of 199 shows
        // as the rupee text followed directly by 199.
        holder.tvPlanAmount.setText(holder.itemView.getContext().getString(R.string.rupee) + plan.getPlanAmount());
        holder.tvPlanDetails.setText(plan.getPlanDetails());
    }

    @Override
    public int getItemCount() {
        // One row per plan in the list.
        return list.size();
    }
}
