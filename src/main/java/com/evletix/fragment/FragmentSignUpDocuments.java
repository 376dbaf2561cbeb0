/*
 * Inflates the sign-up documents layout and keeps the host activity as context; it holds no other
 * behavior.
 */
package com.evletix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.R;

public class FragmentSignUpDocuments extends Fragment {

    private Context context;
    String TAG = FragmentSignUpMobileVerification.class.getSimpleName();

    public FragmentSignUpDocuments() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_fragment_sign_up_documents, container, false);
        // The context is captured each time the view is created, so it points to the current host
        // activity.
        context = getActivity();
        return view;
    }
}
