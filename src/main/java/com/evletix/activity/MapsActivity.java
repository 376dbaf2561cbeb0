/*
 * Picks the agent's location for UpdateAddress. The map itself would need Google Maps (Play
 * services), which cannot be had here: this screen shows the address of the current position, from
 * the platform LocationManager and android.location.Geocoder, and its button hands it back.
 */
package com.evletix.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evletix.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Returns its result through setResult with the extras mLatitude, mLongitude, mAddress, mCity,
 * mState, mCountry and mPostalCode, each a String that is never null.
 */
public class MapsActivity extends AppCompatActivity {

    private static final String TAG = MapsActivity.class.getSimpleName();
    private Geocoder geocoder;
    private TextView tvAddress;
    /**
     * One intent is reused for the result. onResume overwrites its extras, so the button returns
     * whatever the latest resume found.
     */
    private final Intent result = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Address text comes in the device's default locale.
        geocoder = new Geocoder(this, Locale.getDefault());
        tvAddress = findViewById(R.id.tvAddress);
        Button btnSelectLocation = findViewById(R.id.btnSelectLocation);

        btnSelectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_OK even when no location was found; in that case every extra is
                // an empty string.
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /** Looks the current position up again each time the screen shows. */
    @Override
    protected void onResume() {
        super.onResume();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Only enabled providers are asked, and only for their last known fix; no fresh fix is
        // requested. The first provider with a fix wins, and later ones are skipped. With no
        // cached fix anywhere, location stays null.
        for (String provider : locationManager.getProviders(true)) {
            if (location == null) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        String lat = "", lng = "";
        // An empty Address stands in when there is no lookup result, so the getters below return
        // null rather than the code needing a null check on the address.
        Address address = new Address(Locale.getDefault());
        if (location != null) {
            lat = String.valueOf(location.getLatitude());
            lng = String.valueOf(location.getLongitude());
            try {
                // A synchronous lookup that asks for at most one address.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0);
                }
            } catch (IOException e) {
                // On failure the empty address is kept, but the coordinates already read are still
                // returned.
                Log.e(TAG, "getFromLocation: " + e);
            }
        }
        result.putExtra("mLatitude", lat);
        result.putExtra("mLongitude", lng);
        // Only the first address line is used.
        result.putExtra("mAddress", text(address.getAddressLine(0)));
        result.putExtra("mCity", text(address.getLocality()));
        result.putExtra("mState", text(address.getAdminArea()));
        result.putExtra("mCountry", text(address.getCountryName()));
        result.putExtra("mPostalCode", text(address.getPostalCode()));
        tvAddress.setText(result.getStringExtra("mAddress"));
    }

    /**
     * Turns null into an empty string, which keeps every extra a non-null String.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
