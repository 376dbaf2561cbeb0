/*
 * RecyclerView adapter that shows one row per DTH operator, with the name as text and the logo
 * loaded from a URL by Glide. It keeps the list passed in rather than a copy. add, delete and
 * remove change that list and signal the matching position, so the RecyclerView updates just that
 * row.
 */
package com.evletix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.R;
import com.evletix.entity.ELDTHBuyOperator;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class AdapterBuyDTHOperator extends RecyclerView.Adapter<AdapterBuyDTHOperator.MyViewHolder> {

    String TAG = AdapterBuyDTHOperator.class.getSimpleName();

    private LayoutInflater inflater;
    /**
     * The empty default is replaced by the constructor's list.
     */
    private List<ELDTHBuyOperator> data = Collections.emptyList();
    private Context context;

    public AdapterBuyDTHOperator(Context context, List<ELDTHBuyOperator> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Position must be within the list, or List.remove throws IndexOutOfBoundsException.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the live list; changes made through it are not signalled to the RecyclerView.
     */
    public List<ELDTHBuyOperator> getData() {
        return data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_dth_buy_operator, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // A failure while binding is only printed, so a recycled row can keep the values from its
        // previous item.
        try {

            final ELDTHBuyOperator current = data.get(position);

            holder.tvOperatorName.setText(current.getOperatorName());

            // Glide loads the logo asynchronously into the row's image view.
            Glide.with(context).load(current.getOperatorLogoUrl()).into(holder.imgOperatorLogo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Position may equal the list size to append.
     */
    public void add(int position, ELDTHBuyOperator item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(ELDTHBuyOperator item) {
        // indexOf uses equals; an absent item gives -1, and removing at -1 throws.
        int position = data.indexOf(item);
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Looks up the row's views once per inflated row, so binding doesn't search again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgOperatorLogo;
        TextView tvOperatorName;

        public MyViewHolder(View itemView) {
            super(itemView);

            imgOperatorLogo = itemView.findViewById(R.id.imgOperatorLogo);
            tvOperatorName = itemView.findViewById(R.id.tvOperatorName);
        }
    }

}
