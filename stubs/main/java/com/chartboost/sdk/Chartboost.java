// Stand-in for the Chartboost SDK: no ad network is reached; showInterstitial() counts the
// showing.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {

    private int shown;

    public Chartboost(Activity activity) {
    }

    public void showInterstitial() {
        shown++;
    }

    /** How many times an interstitial was shown. */
    public int getShownCount() {
        return shown;
    }
}
