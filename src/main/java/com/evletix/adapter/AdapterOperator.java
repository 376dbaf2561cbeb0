/*
 * Lists operators by name in a RecyclerView, one text row each. It takes its inflater from the
 * parent's context and has no edit methods. The caller's list is shown as given, so the caller
 * must notify the adapter after changing it.
 */
package com.evletix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.R;
import com.evletix.entity.ELOperator;

import java.util.List;

public class AdapterOperator extends RecyclerView.Adapter<AdapterOperator.MyViewHolder> {
    private List<ELOperator>list;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOperatorName;
        public MyViewHolder(View view) {
            super(view);
            // itemView is set by super, so it is the same view that was passed in.
            tvOperatorName = itemView.findViewById(R.id.tvOperatorName);
        }
    }

    public AdapterOperator(List<ELOperator> list){
        this.list=list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it. The RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_operator, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ELOperator eLOperator=list.get(position);
        holder.tvOperatorName.setText(eLOperator.getOperatorName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
