/*
 * Robolectric tests of the address-update screen as the dashboard opens it. Setup signs in, clears
 * the saved-address flag, grants fine location, builds the dashboard and asserts that its next
 * started activity is UpdateAddress, then builds that activity from the same intent. One test
 * follows the full path: GPS location, the MapsActivity picker with a canned geocoder answer, the
 * picked address shown in the field, and a second click that saves and finishes. The other two
 * cover location providers being off and a back press before saving.
 */
package com.evletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;

import com.evletix.activity.DashboardScreen;
import com.evletix.activity.MapsActivity;
import com.evletix.activity.UpdateAddress;
import com.evletix.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

public class UpdateAddressTest extends StandInTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowLocationManager locationManager;
    private UpdateAddress activity;

    @Before
    public void openUpdateAddress() {
        signIn("demo", "Demo1234", "1001");
        // Cleared so the save test's final assertTrue can only pass if that test set the flag.
        new PreferencesUtil(app).putAddressSaved(false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Kept so each test can switch providers and set a last known location before clicking.
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        DashboardScreen dashboard = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UpdateAddress.class.getName(), opened.getComponent().getClassName());
        // Built from the dashboard's own intent so any extras it carries reach UpdateAddress.
        activity = Robolectric.buildActivity(UpdateAddress.class, opened).setup().get();
    }

    @Test
    public void currentAddressIsSavedAtTheStandIn() throws Exception {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Canned geocoder answer; its five parts make up the expected field text checked below.
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "12 MG Road");
        address.setLocality("Bengaluru");
        address.setAdminArea("Karnataka");
        address.setCountryName("India");
        address.setPostalCode("560001");

        activity.findViewById(R.id.btnUpdateAddress).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The picker may be started only after queued work has run, so the main loop is idled
        // until a request for a result shows up.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult maps = shadow.getNextStartedActivityForResult();
        assertEquals(MapsActivity.class.getName(), maps.intent.getComponent().getClassName());

        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class, maps.intent).create();
        // The geocoder is read after create() but before start and resume, so the canned address
        // is in place before the picker's later lifecycle steps.
        Geocoder geocoder = ReflectionHelpers.getField(controller.get(), "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        MapsActivity picker = controller.start().resume().visible().get();
        picker.findViewById(R.id.btnSelectLocation).performClick();
        assertTrue(picker.isFinishing());
        // Both activities were built separately, so the picker's result is handed back to
        // UpdateAddress by hand through its shadow.
        shadow.receiveResult(maps.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Address line, locality, admin area, country and postal code, in that order, joined with
        // commas, tabs and a newline and ended by a full stop.
        assertEquals("12 MG Road,\t Bengaluru,\n Karnataka,\t India\t 560001.",
                ((EditText) activity.findViewById(R.id.etAddress)).getText().toString());

        // With an address now in the field, this second click saves instead of opening the picker;
        // the test then waits for the activity to finish.
        activity.findViewById(R.id.btnUpdateAddress).performClick();
        idleUntil(() -> activity.isFinishing());
        assertEquals("Address Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(new PreferencesUtil(app).getAddressSaved());
    }

    @Test
    public void providerOffAsksForTheLocationSettings() throws Exception {
        // Both providers off, so neither GPS nor network location is available.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        activity.findViewById(R.id.btnUpdateAddress).performClick();
        ShadowActivity shadow = shadowOf(activity);
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadow.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void backBeforeSavingIsRefused() {
        // Called directly on the activity; the toast and the activity still running show that the
        // back press was refused.
        activity.onBackPressed();
        assertEquals("Please Update Your Address First.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
