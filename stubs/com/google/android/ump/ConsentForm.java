/*
 * Stand-in for the User Messaging Platform's consent form (com.google.android.ump.ConsentForm),
 * which is not served to this build. Written from the app's callers: only the dismissal listener
 * is used.
 */
package com.google.android.ump;

/**
 * Unlike the real SDK's form, this class has no show method.
 */
public final class ConsentForm {

    private ConsentForm() {
    }

    public interface OnConsentFormDismissedListener {
        /** {@code formError} is null when the form closed (or was not needed) without error. */
        void onConsentFormDismissed(FormError formError);
    }
}
