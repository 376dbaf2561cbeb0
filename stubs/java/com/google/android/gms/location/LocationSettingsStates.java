// Stand-in for Google Play services' LocationSettingsStates: handed out with a location settings
// result; the app reads nothing from it.
package com.google.android.gms.location;

public final class LocationSettingsStates {

    LocationSettingsStates() {
    }
}
