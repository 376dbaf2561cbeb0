/*
 * Keeps one helper per RecyclerView in the view's tag under R.id.item_click_support, so repeated
 * addTo calls return the same helper. Each child view attached to the window gets the same shared
 * click listener. A click looks up that child's ViewHolder and passes its adapter position to the
 * OnItemClickListener set at that moment, and does nothing while none is set.
 */
package com.evletix.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evletix.R;

/**
 * Row clicks for a RecyclerView: each row that is attached gets a click listener that reports the
 * row's position to the one OnItemClickListener of the list.
 */
public class ItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // v is the attached row view itself, so getChildViewHolder finds its holder;
                // getAdapterPosition returns RecyclerView.NO_POSITION while the row's adapter
                // position is not known.
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            view.setOnClickListener(mOnClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The tag is what lets addTo find this helper again instead of registering a second attach
        // listener on the same list.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
