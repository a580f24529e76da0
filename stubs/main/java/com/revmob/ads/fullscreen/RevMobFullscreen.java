// Stand-in for the RevMob full-screen ad (RevMob SDK): no ad network is reached; show() counts
// the showing.
package com.revmob.ads.fullscreen;

import android.app.Activity;

public class RevMobFullscreen {

    private int shown;

    public RevMobFullscreen(Activity activity) {
    }

    public void show() {
        shown++;
    }

    /** How many times an ad was shown. */
    public int getShownCount() {
        return shown;
    }
}
