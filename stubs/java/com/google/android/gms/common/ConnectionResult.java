// Stand-in for Google Play services' ConnectionResult: the argument type of
// GoogleApiClient.OnConnectionFailedListener; connecting never fails here, so none is made.
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
