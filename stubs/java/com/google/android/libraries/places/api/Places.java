// Stand-in for the Google Places SDK's Places: only remembers that initialize() was called.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static boolean sInitialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
