/*
 * Shows the denominations of one gift-card offer in a two-column grid and passes the chosen one on
 * to payment. onCreateView reads the offer details from the fragment arguments and parses the
 * denomination JSON into listOffers. It fills the header texts from the first parsed entry and the
 * images from the passed URLs, then binds the adapter. The Buy Now click reads the adapter's
 * selected position and checks amount and quantity from that entry. It then replaces the shared
 * container with FragmentPayment, passing the arguments on together with the chosen Amount and
 * Quantity.
 */
package com.evletix.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.R;
import com.evletix.adapter.AdapterDenomination;
import com.evletix.entity.ELOffer;
import com.evletix.util.JSONParser;
import com.evletix.util.SpacesItemDecoration;
import com.evletix.util.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FragmentDenomination extends Fragment {
    private static final String TAG = FragmentDenomination.class.getSimpleName();
    //View components
    Context context;
    RecyclerView rvDenomination;

    GridLayoutManager manager;

    TextView tvDiscountText;

    LinearLayout llBuyNow;

    TextView tvValidity;
    /**
     * Offer fields default to empty strings, so a key absent from the arguments leaves "" rather
     * than null when the field is later put into the payment bundle.
     */
    String CouponID = "";
    String Validity = "";
    String DiscountValue = "";
    /**
     * Amount and Quantity are not read from the arguments; they are overwritten from the selected
     * denomination on each Buy Now click.
     */
    String Amount = "";

    //Imageview
    ImageView imgOfferBackground, imgOfferLogo;

    //ArrayList
    ArrayList<ELOffer> listOffers;

    //progress
    ProgressDialog pd;


    //adapter
    AdapterDenomination adapterDenomination;

    String OfferImage = "";
    String OfferLogo = "";
    String GiftCardCompanyID = "";
    String VendorID = "";
    String Quantity = "";

    public FragmentDenomination() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fragment_denomination, container, false);
        context = getActivity();
        //Discount Text
        tvDiscountText = rootView.findViewById(R.id.llTitle);

        //Validity
        tvValidity = rootView.findViewById(R.id.tvValidity);

        //Imageview
        imgOfferBackground = rootView.findViewById(R.id.imgOfferBackground);
        imgOfferLogo = rootView.findViewById(R.id.imgOfferLogo);

        // RecyclerView
        rvDenomination = rootView.findViewById(R.id.rvDenomination);
        // LinearLayout
        llBuyNow = rootView.findViewById(R.id.llBuyNow);
        // Replaced by the parsed list when DenominationJSON is present; the click handler indexes
        // whichever list this field holds, which is the same instance handed to the adapter.
        listOffers = new ArrayList<>();

        rvDenomination.setHasFixedSize(true);
        // Two columns, so denominations are laid out two per row.
        manager = new GridLayoutManager(context, 2);
        rvDenomination.setLayoutManager(manager);
        rvDenomination.addItemDecoration(new SpacesItemDecoration(10));
        rvDenomination.setItemAnimator(new DefaultItemAnimator());

        //progress
        pd = new ProgressDialog(context);
        pd.setMessage("Please Wait...");
        // Not cancelable, so Back cannot dismiss it while the list is being built.
        pd.setCancelable(false);

        Bundle data = getArguments();
        if (data != null) {
            if (data.containsKey("CouponID")) {
                CouponID = data.getString("CouponID");
            }
            if (data.containsKey("VendorID")) {
                VendorID = data.getString("VendorID");
            }
            if (data.containsKey("Validity")) {
                Validity = data.getString("Validity");
            }
            if (data.containsKey("DiscountValue")) {
                DiscountValue = data.getString("DiscountValue");
            }
            if (data.containsKey("OfferImage")) {
                OfferImage = data.getString("OfferImage");
            }
            if (data.containsKey("OfferLogo")) {
                OfferLogo = data.getString("OfferLogo");
            }
            if (data.containsKey("GiftCardCompanyID")) {
                GiftCardCompanyID = data.getString("GiftCardCompanyID");
            }
            if (data.containsKey("DenominationJSON")) {
                // The dialog is shown and dismissed within this same synchronous block on the main
                // thread.
                pd.show();
                String json = data.getString("DenominationJSON");
                listOffers = JSONParser.parseOfferDenominations(json);
                // The header discount text comes from the first parsed denomination only; the
                // other entries appear only in the grid.
                ELOffer elOffer = listOffers.get(0);
                String bullet = getString(R.string.bullet);
                tvDiscountText.setText(bullet + " " + elOffer.getDiscountText());
                // Validity is a month count held as a string: "6" gives "Validity : 6 months",
                // while "1", and also 0 or negative values, take the singular "month".
                if (Integer.parseInt(Validity) > 1) {
                    tvValidity.setText(bullet + " Validity : " + Validity + " months");
                } else {
                    tvValidity.setText(bullet + " Validity : " + Validity + " month");
                }
                Glide.with(context).load(OfferImage).into(imgOfferBackground);
                Glide.with(context).load(OfferLogo).into(imgOfferLogo);
                // The adapter receives the same listOffers instance, so the position it reports
                // indexes this list directly.
                adapterDenomination = new AdapterDenomination(getActivity(), listOffers);
                rvDenomination.setAdapter(adapterDenomination);
                pd.dismiss();
            }
        }
        llBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative selected position leads straight to the "Select Denomination" dialog
                // without touching the list.
                int selectedPos = adapterDenomination.getSelectedPos();
                if (selectedPos >= 0) {
                    // Amount and Quantity are read from the selected entry at click time, so any
                    // change made to that entry after binding is picked up here.
                    Amount = listOffers.get(selectedPos).getCouponAmount();
                    Quantity = listOffers.get(selectedPos).getSelQuantity();
                    if (Amount != null) {
                        Amount = Amount.trim();
                        if (!Amount.isEmpty()) {
                            if (!Quantity.isEmpty()) {
                                // A quantity of "0" is handled like an empty one: both "0" and ""
                                // end in the "Select Quantity" dialog.
                                if (!(Integer.parseInt(Quantity) == 0)) {
                                    FragmentPayment fragmentPayment = new FragmentPayment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("CouponID", CouponID);
                                    bundle.putString("VendorID", VendorID);
                                    bundle.putString("Validity", Validity);
                                    bundle.putString("DiscountValue", DiscountValue);
                                    bundle.putString("Amount", Amount);
                                    bundle.putString("Quantity", Quantity);
                                    bundle.putString("OfferImage", OfferImage);
                                    bundle.putString("OfferLogo", OfferLogo);
                                    bundle.putString("GiftCardCompanyID", GiftCardCompanyID);
                                    fragmentPayment.setArguments(bundle);
                                    // Replaces the content of root_frame_gco and records the step
                                    // on the back stack, so Back returns to this denomination
                                    // screen.
                                    getFragmentManager().beginTransaction().replace(R.id.root_frame_gco, fragmentPayment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
                                } else {
                                    Utils.displayDialog(context, "Error", "Select Quantity");
                                }
                            } else {
                                Utils.displayDialog(context, "Error", "Select Quantity");
                            }
                        } else {
                            Utils.displayDialog(context, "Error", "Select Amount");
                        }
                    } else {
                        Utils.displayDialog(context, "Error", "Select Amount");
                    }
                } else {
                    Utils.displayDialog(context, "Error", "Select Denomination");
                }

            }
        });
        return rootView;
    }

}
