/*
 * Shows the profile step of sign-up by inflating its layout, with no fields or listeners wired.
 */
package com.evletix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.R;

public class FragmentSignUpProfile extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not attached to container, because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_fragment_sign_up_profile, container, false);

        return view;
    }

}
