/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: only the members this app calls. */
package com.google.android.ump;

/** Parameters of a consent update request. */
public class ConsentRequestParameters {
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        /** Builds the parameters. */
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
