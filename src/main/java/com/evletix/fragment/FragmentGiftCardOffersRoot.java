/*
 * Hosts the gift-card flow: it inflates a layout holding the root_frame_gco container and places
 * FragmentGiftCardOffers into it each time its view is created. The other screens of the flow
 * replace that same container.
 */
package com.evletix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.R;

public class FragmentGiftCardOffersRoot extends Fragment  {
    String TAG = FragmentGiftCardOffersRoot.class.getSimpleName();

    public FragmentGiftCardOffersRoot() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fragment_gift_card_offers_root, container, false);
        // Committed without a back-stack entry, so the offer list is the base screen that later
        // back-stacked replacements return to.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.root_frame_gco, new FragmentGiftCardOffers());
        ft.commit();
        return rootView;


    }
}
