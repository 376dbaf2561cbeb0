/*
 * Shows offers in a RecyclerView. Each row has a discount text and two images that Glide loads
 * from the offer's URLs: a background and a logo. Like the gift card adapter, it changes the
 * caller's list in place and pairs each change with an item-level notification, so only the
 * affected row updates.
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
import com.evletix.entity.ELOffer;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class AdapterOffer extends RecyclerView.Adapter<AdapterOffer.MyViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor replaces this empty default with the caller's list.
     */
    List<ELOffer> data = Collections.emptyList();

    public AdapterOffer(Context context, List<ELOffer> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // delete an item at specified position from the RecyclerView
    public void delete(int position) {
        // Position must be within the list, or remove throws before any notification is sent.
        data.remove(position);
        notifyItemRemoved(position);
    }

    public List<ELOffer> getData() {
        return data;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_offers, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            final ELOffer offer = data.get(position);
            holder.tvDiscountText.setText(offer.getDiscountText());
            // Glide loads in the background. Calling into on the same ImageView at each bind
            // replaces any load still pending for the offer that row showed before.
            Glide.with(context).load(offer.getOfferUrl()).into(holder.imgOfferBackground);
            Glide.with(context).load(offer.getLogoUrl()).into(holder.imgOfferLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // add a data object at specified position in the data list
    public void add(int position, ELOffer offer) {
        data.add(position, offer);
        notifyItemInserted(position);
    }

    // remove an item from the RecyclerView
    public void remove(ELOffer item) {
        // If the item is missing, indexOf gives -1 and remove(-1) throws. The int argument makes
        // this an index removal.
        int position = data.indexOf(item);
        data.remove(position);
        notifyItemRemoved(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tvDiscountText;
        ImageView imgOfferBackground;
        ImageView imgOfferLogo;
        public MyViewHolder(View itemView) {
            super(itemView);
            // The discount text view is found under the id llTitle.
            tvDiscountText = itemView.findViewById(R.id.llTitle);
            imgOfferBackground = itemView.findViewById(R.id.imgOfferBackground);
            imgOfferLogo = itemView.findViewById(R.id.imgOfferLogo);
        }

    }

}
