/*
 * Stand-in for Google Mobile Ads' entry point (com.google.android.gms.ads.MobileAds), which is not
 * served to this build. Written from the app's callers: initialisation and the global request
 * configuration.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Process-wide ads settings. */
public final class MobileAds {

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    /** Nothing to start: the placeholder ads need no SDK service. */
    public static void initialize(Context context) {
        Log.d("MobileAds", "initialize (placeholder ads)");
    }

    /** Applies to every later request. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
