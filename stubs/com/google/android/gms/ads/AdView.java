/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this app calls. */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner view. */
public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
