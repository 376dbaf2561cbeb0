/*
 * Shows notifications in a RecyclerView with a title, description, date and an optional image. The
 * image view is shown and loaded with Glide only when the image URL is non-null and non-empty;
 * otherwise it is hidden. The caller's list is used directly and there are no edit methods, so the
 * caller must notify the adapter after changing the list.
 */
package com.evletix.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.R;
import com.evletix.entity.ELNotification;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder>
{
    private ArrayList<ELNotification> mNotifications;
    private Activity mContext;


    public NotificationAdapter(final Activity context, final ArrayList<ELNotification> val)
    {
       this.mNotifications = val;
        this.mContext =context;
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.notification_row, parent, false);
        return new NotificationAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NotificationAdapter.ViewHolder holder, int position) {

        final ELNotification notification = mNotifications.get(position);
        holder.tvNotificationTitle.setText(notification.getNotificationTitle());
        holder.tvDescription.setText(notification.getDescription());
        holder.tvNoteDate.setText(notification.getNoteDate());

        // Null and empty URLs both hide the image. Every branch sets visibility because a recycled
        // row may still carry the visibility of a notification it showed before.
        if (notification.getImageUrl() != null) {
            if (notification.getImageUrl().length() > 0) {
                holder.imgNotification.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(notification.getImageUrl()).into(holder.imgNotification);
            } else {
                holder.imgNotification.setVisibility(View.GONE);
            }
        }
        else {
            holder.imgNotification.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mNotifications.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter. Its public fields are filled
     * once here and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNotificationTitle;
        public TextView tvDescription;
        public TextView tvNoteDate;
        public ImageView imgNotification;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNotificationTitle = itemView.findViewById(R.id.tvNotificationTitle);
            // The description and date fields are found under the ids tvNotificationDesc and
            // tvNotificationDate.
            tvDescription = itemView.findViewById(R.id.tvNotificationDesc);
            tvNoteDate = itemView.findViewById(R.id.tvNotificationDate);
            imgNotification=itemView.findViewById(R.id.imgNotification);
        }



    }
}
