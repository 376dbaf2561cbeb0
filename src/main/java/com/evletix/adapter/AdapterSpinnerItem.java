/*
 * Supplies spinner views for a list of items, each showing the item's value in a text view.
 * getView builds the closed spinner's view from the spinneritemrowarrow layout, and
 * getDropDownView builds each open-list row from the spinneritemrow layout. Both reuse a view
 * passed back to them and find its text view through a ViewHolder stored as the view's tag.
 */
package com.evletix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evletix.R;
import com.evletix.entity.ELSpinnerItem;

import java.util.ArrayList;

public class AdapterSpinnerItem extends ArrayAdapter<ELSpinnerItem> {
    private final Activity context;
    private final ArrayList<ELSpinnerItem> list;


    public AdapterSpinnerItem(Activity context, ArrayList<ELSpinnerItem> list) {
        // The layout given to super is not used for display because both overrides inflate their
        // own. ArrayAdapter still uses the list for getCount and getItem.
        super(context, R.layout.spinneritemrow, list);
        this.context = context;
        this.list = list;
    }

    public ArrayList<ELSpinnerItem> getSpinnerList(){return list;}

    static class ViewHolder {
        protected TextView OptionTitle;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View view = null;
        // A null convertView means there is no view to reuse. A new row is inflated and its holder
        // is stored as the tag, so later reuse skips findViewById.
        if (convertView == null)
        {
            LayoutInflater inflator = context.getLayoutInflater();
            view = inflator.inflate(R.layout.spinneritemrow, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.OptionTitle = view.findViewById(R.id.tvTitle);
            view.setTag(viewHolder);
            // The keyed tag also stores the text view under its id. The plain getTag below still
            // returns the holder.
            view.setTag(R.id.tvTitle, viewHolder.OptionTitle);

        } else {
            view = convertView;
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        // Marks the text view with the position it now shows.
        holder.OptionTitle.setTag(position);
        holder.OptionTitle.setText(list.get(position).getValue());

        return view;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            // Same steps as the drop-down path, but with the layout used for the closed spinner.
            view = inflator.inflate(R.layout.spinneritemrowarrow, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.OptionTitle = view.findViewById(R.id.tvTitle);
            view.setTag(viewHolder);
            view.setTag(R.id.tvTitle, viewHolder.OptionTitle);

        } else {
            view = convertView;
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.OptionTitle.setTag(position);
        holder.OptionTitle.setText(list.get(position).getValue());

        return view;
    }
}
