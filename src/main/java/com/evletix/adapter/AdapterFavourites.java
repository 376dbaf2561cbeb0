/*
 * Shows saved favourite recharges as rows with a number, an operator, an amount and a type icon;
 * each row has two buttons that restart the dashboard prefilled from that favourite. A SelectType
 * given at construction, when it is not null, replaces each favourite's own operator type in the
 * "SelectType" extra. The New button passes the ID and the operator, and the amount button passes
 * the amount as well. Both buttons clear the task and finish the current activity.
 */
package com.evletix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.R;
import com.evletix.activity.DashboardScreen;
import com.evletix.entity.ELFavourite;

import java.util.Collections;
import java.util.List;

public class AdapterFavourites extends RecyclerView.Adapter<AdapterFavourites.MyViewHolder> {

    List<ELFavourite> data = Collections.emptyList();
    /**
     * When null, each favourite's own operator type is sent instead.
     */
    private String SelectType;

    private Activity activity;
    private LayoutInflater inflater;

    public AdapterFavourites(Activity activity, List<ELFavourite> data ,String SelectType) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.data = data;
        this.SelectType=SelectType;
    }


    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public List<ELFavourite> getData() {
        return data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_favourites, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            final ELFavourite current = data.get(position);
            final String currency = activity.getResources().getString(R.string.Rs);

            // The ID shown and sent as RechargeID is the favourite's mobile number field, for DTH
            // entries too.
            holder.tvID.setText(current.getMobileNo());
            holder.tvOperator.setText(current.getOperatorName());
            holder.btnAmount.setText(currency + current.getAmount());

            // The two checks are independent and ignore case; any type other than Mobile or DTH
            // sets no icon, so the image keeps whatever it showed before.
            if (current.getOperatorType().equalsIgnoreCase("Mobile"))
            {
                holder.imgFavType.setImageResource(R.mipmap.ic_fav_mobile);
            }
            if (current.getOperatorType().equalsIgnoreCase("DTH")) {
                holder.imgFavType.setImageResource(R.mipmap.ic_fav_dth);
            }

            // The listeners are replaced on every bind and capture this row's favourite, so a
            // recycled holder launches with the right data.
            holder.btnNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two branches differ only in where the SelectType extra comes from.
                    if(SelectType!= null)
                    {
                       Intent i=new Intent(activity, DashboardScreen.class);
                        i.putExtra("SelectType",SelectType);
                        i.putExtra("RechargeID",current.getMobileNo());
                        i.putExtra("OperatorName",current.getOperatorName());
                        // NEW_TASK together with CLEAR_TASK starts the dashboard as the root of a
                        // fresh task and drops the existing back stack; finish then also closes
                        // this activity.
                        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(i);
                        activity.finish();
                    }
                    else
                    {
                        Intent i=new Intent(activity, DashboardScreen.class);
                        i.putExtra("SelectType",current.getOperatorType());
                        i.putExtra("RechargeID",current.getMobileNo());
                        i.putExtra("OperatorName",current.getOperatorName());
                        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(i);
                        activity.finish();
                    }

                }
            });

            holder.btnAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SelectType!=null)
                    {
                        Intent i=new Intent(activity, DashboardScreen.class);
                        i.putExtra("SelectType",SelectType);
                        i.putExtra("RechargeID",current.getMobileNo());
                        i.putExtra("OperatorName",current.getOperatorName());
                        // Appending "" turns the amount into text, so the Amount extra is always
                        // put as a String.
                        i.putExtra("Amount",current.getAmount()+"");
                        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(i);
                        activity.finish();
                    }
                    else
                    {
                        Intent i=new Intent(activity, DashboardScreen.class);
                        i.putExtra("SelectType",current.getOperatorType());
                        i.putExtra("RechargeID",current.getMobileNo());
                        i.putExtra("OperatorName",current.getOperatorName());
                        i.putExtra("Amount",current.getAmount()+"");
                        i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(i);
                        activity.finish();
                    }

                }
            });

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * add and remove change the list passed in by the caller, since the adapter holds no copy of
     * it.
     */
    public void add(int position, ELFavourite item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The item must be in the list, matched by equals.
     */
    public void remove(ELFavourite item) {
        int position = data.indexOf(item);
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Looks up the row's views once per inflated row; the image view is the row's favourite icon.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvID, tvOperator;
        Button btnAmount, btnNew;
        ImageView imgFavType;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvID = itemView.findViewById(R.id.tvFavId);
            tvOperator = itemView.findViewById(R.id.tvFavOperator);
            btnAmount = itemView.findViewById(R.id.btnAmount);
            btnNew = itemView.findViewById(R.id.btnNew);
            imgFavType = itemView.findViewById(R.id.imgFavIcon);
        }
    }
}
