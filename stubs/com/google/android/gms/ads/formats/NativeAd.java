// Stand-in for Google Mobile Ads' native ad (ads, not served here): the adapters only keep an empty list of them.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
