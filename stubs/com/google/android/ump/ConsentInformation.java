/*
 * Stand-in for the User Messaging Platform's consent state
 * (com.google.android.ump.ConsentInformation), which is not served to this build. Written from
 * the app's callers: consent is reported as not required, so ads may be requested until reset().
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent state of this app on this device. It starts as "not required"; {@link #reset()}
 * clears it to unknown (no ads may be requested) until the next {@link #requestConsentInfoUpdate}
 * reports "not required" again.
 */
public final class ConsentInformation {

    /** The consent states an update can report. */
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This stub starts as not required, while the real SDK reports UNKNOWN before its first update
     * on a fresh install.
     */
    private int consentStatus = ConsentStatus.NOT_REQUIRED;

    ConsentInformation() {
    }

    /** Settles the status as "not required" and reports success on the main thread. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // This stub ignores the parameters and never calls onFailure.
        mainHandler.post(() -> {
            consentStatus = ConsentStatus.NOT_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    /** True when consent is not required or was obtained. */
    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
    }

    /** Forgets the consent state, as if the app had never asked. */
    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
    }
}
