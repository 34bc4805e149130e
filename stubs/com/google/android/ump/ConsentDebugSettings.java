/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: only the members this app calls. */
package com.google.android.ump;

import android.content.Context;

/** Debug settings for consent requests. */
public class ConsentDebugSettings {
    /** The regions a debug request can pretend to come from. */
    public @interface DebugGeography {
        int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        /** Builds the settings. */
        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
