/*
 * Android entry point for the game. On creation it builds the interstitial, RevMob fullscreen and
 * Chartboost ad objects and starts loading the interstitial. It then hands libGDX the game, wired
 * to an AndroidSpecificDevice over this activity. The getters let that device reach the ad objects
 * later.
 */
package com.velribex.scooteroflove;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.revmob.ads.fullscreen.RevMobFullscreen;

/**
 * Launcher: starts the game and holds the interstitial ads that the device calls show.
 */
public class MainActivity extends AndroidApplication {

    private InterstitialAd m_interstitialAd;
    private RevMobFullscreen m_revMobAd;
    private Chartboost m_chartboost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_interstitialAd = new InterstitialAd(this);
        // Loading starts before the game is initialised, so it runs while the game starts up.
        m_interstitialAd.loadAd(new AdRequest.Builder().build());
        m_revMobAd = new RevMobFullscreen(this);
        m_chartboost = new Chartboost(this);

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        initialize(new ScooterOfLove(new AndroidSpecificDevice(this)), cfg);
    }

    public InterstitialAd getInterstitialAd() {
        return m_interstitialAd;
    }

    public RevMobFullscreen getRevMobAd() {
        return m_revMobAd;
    }

    public Chartboost getChartboost() {
        return m_chartboost;
    }
}
