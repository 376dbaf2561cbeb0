/*
 * Shows gift cards in a RecyclerView, one row each with value, expiry, discount text, code and
 * logo. Each row has a copy button that puts the card's code on the clipboard, and a PIN row that
 * appears only when the card has a PIN. The adapter works on the caller's list in place: delete,
 * add and remove change that list and then send the matching item-level notification, so only the
 * affected row updates. onCreateViewHolder inflates a row and caches its views in MyViewHolder,
 * and onBindViewHolder fills those cached views for a position.
 */
package com.evletix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.R;
import com.evletix.entity.ELGiftCard;
import com.evletix.util.Utils;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class AdapterMyGiftCard extends RecyclerView.Adapter<AdapterMyGiftCard.MyViewHolder> {
    String TAG = AdapterMyGiftCard.class.getSimpleName();

    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor always replaces this empty default, so the list passed in is the one shown
     * and edited.
     */
    private List<ELGiftCard> data = Collections.emptyList();

    public AdapterMyGiftCard(Context context, List<ELGiftCard> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // delete an item at specified position from the RecyclerView
    public void delete(int position) {
        // The list is changed before notifying, so the RecyclerView reads the new size. Position
        // must be 0 to size-1, or remove throws IndexOutOfBoundsException.
        data.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * Returns the live list, not a copy. Any change made through it needs a notify call from the
     * caller.
     */
    public List<ELGiftCard> getData() {
        return data;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_my_gift_card, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Any exception while binding is printed and dropped, so the row may be left partly filled
        // instead of crashing the list.
        try {
            final ELGiftCard giftCard = data.get(position);
            // Puts the currency string resource and a space before the value. For example, a value
            // of 500 shows as that resource text followed by " 500".
            holder.tvGiftValue.setText(context.getString(R.string.Rs) + " " + giftCard.getGiftValue());
            holder.tvValidity.setText(giftCard.getExpiryDate());
            holder.tvCouponInfo.setText( giftCard.getDiscountText());
            holder.tvCode.setText(giftCard.getGiftCode());

            // The listener is set again on every bind, so a recycled holder copies the code of the
            // card it shows now.
            holder.btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.copyToClipBoard(context,giftCard.getGiftCode());
                }
            });

            Log.d(TAG, "onBindViewHolder: "+giftCard.getLogoURL());

            Glide.with(context).load(giftCard.getLogoURL()).into(holder.ivOfferType);

            // Both branches set visibility and text because holders are recycled. Without the
            // else, a card with no PIN could show the PIN of a card the row showed before.
            if(!giftCard.getGiftPIN().isEmpty()){
                holder.llPIN.setVisibility(View.VISIBLE);
                holder.tvPIN.setText(giftCard.getGiftPIN());
            }else
            {
                holder.llPIN.setVisibility(View.GONE);
                holder.tvPIN.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // add a data object at specified position in the data list
    public void add(int position, ELGiftCard giftCard) {
        data.add(position, giftCard);
        notifyItemInserted(position);
    }

    // remove an item from the RecyclerView
    public void remove(ELGiftCard item) {
        // indexOf matches by equals and returns -1 when the item is absent, so remove(-1) then
        // throws. Because position is an int, remove works by index here, not by object.
        int position = data.indexOf(item);
        data.remove(position);
        notifyItemRemoved(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{


        ImageView ivOfferType;
        TextView tvCouponInfo,tvGiftValue,tvValidity,tvCode,tvPIN;
        Button btnCopy;
        LinearLayout llPIN;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivOfferType = itemView.findViewById(R.id.ivOfferType);
            tvCouponInfo = itemView.findViewById(R.id.tvCouponInfo);
            tvGiftValue = itemView.findViewById(R.id.tvCouponDetails1);
            tvValidity = itemView.findViewById(R.id.tvValidity);
            tvPIN=itemView.findViewById(R.id.tvPIN);
            tvCode = itemView.findViewById(R.id.tvCode);
            btnCopy=itemView.findViewById(R.id.btnCopy);
            llPIN = itemView.findViewById(R.id.llPIN);
        }


    }

}
