/*
 * RecyclerView adapter for DTH pack rows, showing each pack's name, its price with a rupee prefix
 * and a channel summary. It keeps the caller's list rather than a copy. add, delete and remove
 * change that list and signal the matching position, so only that row is redrawn.
 */
package com.evletix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.R;
import com.evletix.entity.ELDTHBuyPack;

import java.util.Collections;
import java.util.List;

public class AdapterBuyDTHPack extends RecyclerView.Adapter<AdapterBuyDTHPack.MyViewHolder> {

    String TAG = AdapterBuyDTHPack.class.getSimpleName();

    private LayoutInflater inflater;
    /**
     * The empty default is replaced by the constructor's list.
     */
    private List<ELDTHBuyPack> data = Collections.emptyList();
    private Context context;

    public AdapterBuyDTHPack(Context context, List<ELDTHBuyPack> data) {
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
     * Returns the live list; edits made through it are not signalled to the RecyclerView.
     */
    public List<ELDTHBuyPack> getData() {
        return data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_dth_buy_plan, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Any failure is only printed, so a recycled row can keep text from its previous item.
        try {

            final ELDTHBuyPack current = data.get(position);

            holder.tvDTHPlanName.setText(current.getDTHPackName());
            String rupee = context.getResources().getString(R.string.rupee);
            // The rupee string resource is joined directly to the rate, so a rate of "250" shows
            // as that symbol followed by 250.
            holder.tvDTHPlanPrice.setText(rupee + current.getDTHPackRate());

            // Built from the SD and HD counts: with SD "120" and HD "20" it reads "Channels : SD -
            // 120 | HD - 20". With SD only it ends in " | ", and with neither it stays "Channels :
            // ".
            String type = "Channels : ";

            if (current.getSDChannel() != null && !current.getSDChannel().isEmpty()) {
                type += "SD - " + current.getSDChannel() + " | ";
            }
            if (current.getHDChannel() != null && !current.getHDChannel().isEmpty()) {
                type += "HD - " + current.getHDChannel();
            }
            holder.tvDTHPlanType.setText(type);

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
    public void add(int position, ELDTHBuyPack item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(ELDTHBuyPack item) {
        // indexOf uses equals; an item not in the list gives -1, and removing at -1 throws.
        int position = data.indexOf(item);
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Holds the row's three text views, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvDTHPlanName, tvDTHPlanType, tvDTHPlanPrice;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvDTHPlanName = itemView.findViewById(R.id.tvDTHPlanName);
            tvDTHPlanType = itemView.findViewById(R.id.tvDTHPlanType);
            tvDTHPlanPrice = itemView.findViewById(R.id.tvDTHPlanPrice);
        }
    }

}
