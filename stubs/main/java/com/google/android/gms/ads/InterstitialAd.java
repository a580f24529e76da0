// Stand-in for AdMob's InterstitialAd (Google Mobile Ads SDK): no ad network is reached. An ad
// loads on request; show() counts the showing and, as a user closing the ad would, posts the
// listener's onAdClosed to the UI thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private boolean loaded;
    private int shown;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    /** How many times an ad was shown. */
    public int getShownCount() {
        return shown;
    }
}
