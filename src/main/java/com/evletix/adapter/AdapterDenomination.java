/*
 * Lists offer denominations as rows, each with an amount, a checkbox and a quantity spinner, and
 * lets one row be selected at a time. lastCheckedPos holds the selected adapter position. Tapping
 * a row's card sets it and rebinds every row, so only that row is checked and has its spinner
 * enabled. Picking a quantity in the selected row's spinner writes it into that offer through
 * setSelQuantity, and the host reads the result back through getSelectedPos and getData.
 */
package com.evletix.adapter;

import android.app.Activity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.evletix.R;
import com.evletix.entity.ELOffer;
import com.evletix.entity.ELSpinnerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterDenomination extends RecyclerView.Adapter<AdapterDenomination.MyViewHolder> {

    List<ELOffer> data = Collections.emptyList();

    private Activity context;
    private LayoutInflater inflater;
    /**
     * -1 means that no row is selected; only a card tap changes this value.
     */
    private int lastCheckedPos = -1;

    static {
        // Turns on AppCompat loading of vector drawables from resources; it runs once, when the
        // class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public AdapterDenomination(Activity context, List<ELOffer> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }


    public int getSelectedPos() {
        return lastCheckedPos;
    }

    public List<ELOffer> getData() {
        return data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_denomination, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            final String currency = context.getString(R.string.rupee);
            ELOffer current = data.get(position);

            holder.btnAmount.setText(currency + current.getCouponAmount());
            // The checkbox state comes from lastCheckedPos on every bind, so a recycled row never
            // keeps an old check.
            holder.chkSelection.setChecked(lastCheckedPos == position);

            ArrayList<ELSpinnerItem> spinnerArray = new ArrayList<ELSpinnerItem>();
            // The spinner offers 0 up to the quantity inclusive, with the id and value as the same
            // text; a quantity of "3" gives 0, 1, 2 and 3. A non-numeric quantity throws, which is
            // caught below, and the row is left partly bound.
            for (int counterQty = 0; counterQty <= Integer.parseInt(current.getQuantity()); counterQty++) {
                ELSpinnerItem elSpinnerItem = new ELSpinnerItem();
                elSpinnerItem.setId(Integer.toString(counterQty));
                elSpinnerItem.setValue(Integer.toString(counterQty));

                spinnerArray.add(elSpinnerItem);
            }
            // A new spinner adapter is built on every bind from that row's own range.
            AdapterSpinnerItem adapter = new AdapterSpinnerItem(context, spinnerArray);
            holder.spnrQty.setAdapter(adapter);
            holder.spnrQty.setTag(position);

            // Only the selected row's spinner can be changed; all other rows are disabled.
            if (lastCheckedPos == position) {
                holder.spnrQty.setEnabled(true);
            } else {
                holder.spnrQty.setEnabled(false);
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void add(int position, ELOffer item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(ELOffer item) {
        int position = data.indexOf(item);
        data.remove(position);
        notifyItemRemoved(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        Button btnAmount;
        Spinner spnrQty;
        CheckBox chkSelection;
        CardView cvRoot;

        public MyViewHolder(View itemView) {
            super(itemView);

            btnAmount = itemView.findViewById(R.id.btnAmount);
            spnrQty = itemView.findViewById(R.id.spnrQty);
            chkSelection = itemView.findViewById(R.id.chkSelection);
            cvRoot = itemView.findViewById(R.id.cvRoot);

            cvRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current adapter position; notifyDataSetChanged rebinds
                    // every row so the check and the enabled spinner move here.
                    lastCheckedPos = getAdapterPosition();
                    notifyDataSetChanged();

                    // Reads this row's current spinner item only for the log line.
                    ELSpinnerItem spinnerItem = (ELSpinnerItem) spnrQty.getSelectedItem();

                    Log.d("Denomination",
                            "Selected - " + btnAmount.getText().toString().trim() +
                                    " : QTY - " + spinnerItem.getValue());
                }
            });

            spnrQty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {

                    // Spinners also report a selection when their adapter is set during bind, so
                    // this write happens only for the selected row, and other rows leave their
                    // offers unchanged.
                    if (lastCheckedPos != -1 && lastCheckedPos == getAdapterPosition()) {
                        ELSpinnerItem spinnerItem = (ELSpinnerItem) parent.getItemAtPosition(position);
                        data.get(lastCheckedPos).setSelQuantity(spinnerItem.getValue());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }
}
