// Stand-in for Google Play services' LocationSettingsStatusCodes: SUCCESS and RESOLUTION_REQUIRED
// from CommonStatusCodes plus SETTINGS_CHANGE_UNAVAILABLE.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8;

    private LocationSettingsStatusCodes() {
    }
}
