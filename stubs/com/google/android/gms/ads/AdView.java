// Stand-in for Google Mobile Ads' banner (ads, not served here): an empty frame that is never filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
    }
}
