/*
 * Stand-in for Google Mobile Ads' request (com.google.android.gms.ads.AdRequest), which is not
 * served to this build. Written from the app's callers: a plain request built by a Builder, and
 * the test-device check.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/** A request for one ad. It carries nothing: the placeholder ads need no targeting. */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Whether this device is registered as a test device: its hashed id (MD5 of the Android id,
     * upper-case hex) is among {@link RequestConfiguration#getTestDeviceIds()} of
     * {@link MobileAds#getRequestConfiguration()}. A device without an Android id is none.
     */
    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return false;
        }
        return MobileAds.getRequestConfiguration().getTestDeviceIds().contains(hashedDeviceId(androidId));
    }

    private static String hashedDeviceId(String androidId) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes(StandardCharsets.UTF_8));
            return String.format(Locale.US, "%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * This Builder offers no options such as keywords, unlike the library's.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
