// Stand-in for AdMob's AdListener (Google Mobile Ads SDK): no ad network is reached.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
