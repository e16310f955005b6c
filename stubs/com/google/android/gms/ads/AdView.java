// Stand-in for Google Mobile Ads' banner (ads, not served here): an empty view that is never filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
    }
}
