package com.velribex.scooteroflove;

import com.badlogic.gdx.ApplicationListener;

public interface ISpecificDevice
{
	/**
	 * Identifiers of interstitial ad networks, passed to showInterstitialAd().
	 */
	public static final int ADS_INTERSTITIAL_ADMOB = 0;
	public static final int ADS_INTERSTITIAL_MOBILECORE = 1;
	public static final int ADS_INTERSTITIAL_REVMOB = 2;
	public static final int ADS_INTERSTITIAL_CHARTBOOST = 3;
	/**
	 * Vibration kinds, passed to vibrate().
	 */
	public static final int VIBRATE_END = 0;
	public static final int VIBRATE_CRUSH = 1;
	
	/** Vibrate, if the user capacity allows it
	 * @param iWhat : ISpecificDevice.VIBRATE_END or ISpecificDevice.VIBRATE_CRUSH
	 */
	void vibrate(int iWhat);
	void showRateDialog();
	void showInterstitialAd(int iWhat);
	void showQuitDialog();
	boolean isNetworkConnected();
	/**
	 * showAds toggles the ad layout on the platform side.
	 */
	void setLayout(boolean showAds);
	
	/**
	 * Show the facebook dialog for sharing score
	 * @param iScore : the player's score
	 */
	void shareOnFacebook(int iScore);
	
	/**
	 * Link to the ScooterOfLove object, to give some infos to it.
	 * @param oListener : ApplicationListener interface
	 */
	void setApplicationListener(ApplicationListener oListener);
}
