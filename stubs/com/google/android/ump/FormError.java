/*
 * Stand-in for the User Messaging Platform's error (com.google.android.ump.FormError), which is
 * not served to this build. Written from the app's callers.
 */
package com.google.android.ump;

/** Why a consent update or form failed. */
public final class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
