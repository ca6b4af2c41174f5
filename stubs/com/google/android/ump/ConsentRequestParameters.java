/*
 * Stand-in for the User Messaging Platform's request parameters
 * (com.google.android.ump.ConsentRequestParameters), which is not served to this build. Written
 * from the app's callers; the stand-in's consent state does not depend on them.
 */
package com.google.android.ump;

public final class ConsentRequestParameters {

    private final boolean tagForUnderAgeOfConsent;
    private final ConsentDebugSettings consentDebugSettings;

    private ConsentRequestParameters(boolean tagForUnderAgeOfConsent, ConsentDebugSettings consentDebugSettings) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
        this.consentDebugSettings = consentDebugSettings;
    }

    public boolean isTagForUnderAgeOfConsent() {
        return tagForUnderAgeOfConsent;
    }

    public ConsentDebugSettings getConsentDebugSettings() {
        return consentDebugSettings;
    }

    public static final class Builder {
        private boolean tagForUnderAgeOfConsent;
        private ConsentDebugSettings consentDebugSettings;

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings consentDebugSettings) {
            this.consentDebugSettings = consentDebugSettings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(tagForUnderAgeOfConsent, consentDebugSettings);
        }
    }
}
