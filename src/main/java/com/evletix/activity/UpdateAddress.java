/*
 * Lets the user pick a location on a map and saves its coordinates to the server, keeping them on
 * this screen until that save succeeds. The first button tap runs a location permission check and
 * then a location settings check. Once settings are satisfied, either directly or after the system
 * dialog (request code 1000), it opens MapsActivity for a result. That result fills the coordinate
 * and address fields, shows the address and sets isGetAddress, so the next tap calls saveAddress
 * instead. A server StatusCode of 200 sets isAddressUpdate and closes the screen; until then
 * onBackPressed refuses to leave.
 */
package com.evletix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.api.ApiFunctions;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELUser;
import com.evletix.ui.CustomProgressDialog;
import com.evletix.util.AppController;
import com.evletix.BuildConfig;
import com.welterex.vkvclick.aeps.utility.CipherUtils;
import com.evletix.util.Connectivity;
import com.evletix.util.Constants;
import com.evletix.util.PermissionUtil;
import com.evletix.util.PreferencesUtil;
import com.evletix.util.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.libraries.places.api.Places;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateAddress
        extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Used both as the log tag and as the Volley request tag in saveAddress.
     */
    String TAG = UpdateAddress.class.getSimpleName();

    static {
        // Runs once when the class loads, so vector drawables can be used from resources through
        // the compat library.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Set to true only after the server answers with StatusCode 200; onBackPressed lets the user
     * leave only when it is true.
     */
    protected Boolean isAddressUpdate = false;
    private Activity activity;
    private EditText etAddress;
    private Button btnUpdateAddress;
    /**
     * Request code for the MapsActivity launch, matched in onActivityResult.
     */
    private int PLACE_PICKER_REQUEST = 121;
    /**
     * Coordinates arrive as strings from MapsActivity extras and are posted unchanged.
     */
    private String lat, lng;
    private String address, city, postalCode, state, country;
    /**
     * True once the picker returned non-empty lat and lng; decides whether the button saves or
     * starts the location flow.
     */
    private Boolean isGetAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_address);
        activity = this;

        etAddress = findViewById(R.id.etAddress);

        btnUpdateAddress = findViewById(R.id.btnUpdateAddress);

        btnUpdateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getGetAddress()) {
                    saveAddress(lat, lng);
                } else {
                    // Both "need" and "previously denied" re-request the permission, "disabled"
                    // shows an explanation dialog instead, and only "granted" goes on to the
                    // settings check.
                    PermissionUtil.checkPermission(activity, "android.permission.ACCESS_FINE_LOCATION", new PermissionUtil.PermissionAskListener() {
                        @Override
                        public void onNeedPermission() {
                            Log.e(TAG, "onNeedPermission: ");
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, Constants.REQUEST_FINE_LOCATION);
                        }

                        @Override
                        public void onPermissionPreviouslyDenied() {
                            Log.e(TAG, "onPermissionPreviouslyDenied: ");
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, Constants.REQUEST_FINE_LOCATION);
                        }

                        @Override
                        public void onPermissionDisabled() {
                            Log.e(TAG, "onPermissionDisabled: ");
                            Utils.openPermissionExplainDialog(activity, R.drawable.ic_location_marker, getString(R.string.disable_permission_location_request));
                        }

                        @Override
                        public void onPermissionGranted() {
                            Log.e(TAG, "onPermissionGranted: ");
                            try {
                                // Any exception is printed rather than allowed to crash the click
                                // handler.
                                EnableGPSAutoMatically();
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses the application context and swallows any exception, so a call made after the window is
     * gone only logs.
     */
    private void toast(String s) {
        try {
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.d(TAG, "Window has been closed");
        }
    }

    /**
     * Builds a Play services client with this activity as its connection listener, then asks
     * whether the device settings meet a high-accuracy location request. The callback opens the
     * map picker on SUCCESS, shows the system fix-up dialog on RESOLUTION_REQUIRED, and does
     * nothing on SETTINGS_CHANGE_UNAVAILABLE.
     */
    private void EnableGPSAutoMatically() {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(UpdateAddress.this).addApi(LocationServices.API).
                addConnectionCallbacks(UpdateAddress.this).
                addOnConnectionFailedListener(UpdateAddress.this).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: 30 * 1000 = 30 000 ms normally, 5 000 ms at the fastest.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Asks Play services to always show the settings dialog when a resolution is needed.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {

                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Places is initialised once per process with the maps key; the check
                        // skips a second initialisation.
                        if (!Places.isInitialized()) {
                            Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
                        }
                        startActivityForResult(new Intent(UpdateAddress.this, MapsActivity.class), PLACE_PICKER_REQUEST);
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {

                            // Request code 1000 routes the dialog's outcome to the first branch of
                            // onActivityResult.
                            status.startResolutionForResult(UpdateAddress.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                            e.printStackTrace();
                        }

                        break;

                    // Settings cannot be changed here, so the user gets no picker and no message.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Connection problems only surface as a short toast.
        toast("Suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        toast("Failed");
    }

    /**
     * Handles two request codes: 1000 (settings dialog), which reopens the picker on success, and
     * PLACE_PICKER_REQUEST, which stores the picked place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // Shows the intent's "result" extra as a toast before opening the picker.
                toast(data.getStringExtra("result"));
                if (!Places.isInitialized()) {
                    Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
                }
                Intent intent = new Intent(UpdateAddress.this, MapsActivity.class);


                startActivityForResult(intent, PLACE_PICKER_REQUEST);
            }
            if (resultCode == RESULT_CANCELED) {
                Log.d(TAG, "onActivityResult: gps on Cancel");
            }

        }
        // Copies every picked value into fields; lat and lng are what saveAddress later sends.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            lat = data.getStringExtra("mLatitude");
            lng = data.getStringExtra("mLongitude");

            address = data.getStringExtra("mAddress");
            city = data.getStringExtra("mCity");
            state = data.getStringExtra("mState");
            country = data.getStringExtra("mCountry");
            postalCode = data.getStringExtra("mPostalCode");

            // The text box is filled only when all five parts are non-empty; with parts A, B, C,
            // D, E it reads "A,<tab> B,<newline> C,<tab> D<tab> E.".
            if (!address.isEmpty() && !city.isEmpty() && !state.isEmpty() && !country.isEmpty() && !postalCode.isEmpty()) {
                etAddress.setText(String.format("%s,\t %s,\n %s,\t %s\t %s.", address, city, state, country, postalCode));
            }

            // The save flag depends only on the coordinates, so saving is allowed even if the
            // address text was left blank.
            if (!lat.isEmpty() && !lng.isEmpty()) {
                setGetAddress(true);
            } else {
                setGetAddress(false);
            }
        }
    }

    /**
     * Accessor pair for isGetAddress, read by the click handler and written by onActivityResult.
     */
    public Boolean getGetAddress() {
        return isGetAddress;
    }

    public void setGetAddress(Boolean getAddress) {
        isGetAddress = getAddress;
    }

    /**
     * Requires connectivity, otherwise shows a no-internet dialog and sends nothing. Posts the
     * stored user's credentials and company ID with the coordinates, under a progress dialog that
     * each callback dismisses. A 200 StatusCode records the saved flag in preferences and
     * finishes; any other status only dismisses the dialog.
     */
    private void saveAddress(final String Lattitude, final String Longitude) {

        if (Connectivity.isConnected(activity)) {
            // The user record is read once here; getParams uses it later, when Volley builds the
            // request body.
            final ELUser UserInfo = new SQLiteFetcher(this).getUserDetails();

            final CustomProgressDialog customProgressDialog = new CustomProgressDialog(activity, R.style.TranslucentTheme);
            customProgressDialog.show();

            StringRequest strReq = new StringRequest(Request.Method.POST, ApiFunctions.SaveLocationURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.e(TAG, response);
                    customProgressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without StatusCode, or with a different value, falls through
                        // silently and the user stays on the screen.
                        if (jsonObject.has("StatusCode") && jsonObject.getInt("StatusCode") == 200) {
                            Toast.makeText(activity, "Address Updated Successfully", Toast.LENGTH_LONG).show();
                            new PreferencesUtil(activity).putAddressSaved(true);
                            // Set before finish so onBackPressed no longer blocks leaving.
                            isAddressUpdate = true;
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when the reply is not valid JSON or lacks an integer StatusCode.
                        Utils.displayDialog(activity, "Error", activity.getString(R.string.server_error));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d(TAG, error.toString());
                    customProgressDialog.dismiss();
                    Utils.volleyError(activity, error);
                }
            }) {

                // The password is decrypted with the build-config key and vector before sending.
                // If any step throws, the entries added so far are still returned and sent.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    try {
                        params.put("UserID", UserInfo.getUsername());
                        params.put("Password", CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, UserInfo.getPassword()));
                        params.put("CompID", UserInfo.getCompid());
                        params.put("Lattitude", Lattitude);
                        params.put("Longitude", Longitude);

                        Log.d(TAG, "UserID: " + UserInfo.getUsername());
                        Log.d(TAG, "Lattitude: " + Lattitude);
                        Log.d(TAG, "Longitude: " + Longitude);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };

            // Queued on the app-wide Volley queue under TAG, which lets requests be cancelled by
            // that tag.
            AppController.getInstance().addToRequestQueue(strReq, TAG);
        } else {
            Utils.displayDialog(activity, "Error", getResources().getString(R.string.no_internet));
        }
    }

    @Override
    public void onBackPressed() {
        if (isAddressUpdate) {
            super.onBackPressed();
        } else
            Toast.makeText(getApplicationContext(), "Please Update Your Address First.", Toast.LENGTH_SHORT).show();
    }
}
