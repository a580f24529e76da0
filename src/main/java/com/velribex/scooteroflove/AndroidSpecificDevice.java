/*
 * Implements the game's device interface on Android. Dialogs, ads and the share screen are built
 * inside runOnUiThread blocks, because Android views must be touched on the UI thread. The
 * vibration and network checks run directly on the caller's thread. Dialog buttons report back to
 * the game through the ApplicationListener, so setApplicationListener must be called before any
 * dialog is shown. The rate dialog also casts that listener to HM_Game. shareOnFacebook hands the
 * score to FacebookActivity as an intent extra.
 */
package com.velribex.scooteroflove;

import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

// specific functions for Android devices
public class AndroidSpecificDevice implements ISpecificDevice {

    /**
     * Activity that supplies string resources, the UI thread, system services and the ad objects
     * (interstitial, RevMob, Chartboost).
     */
    private MainActivity m_context;
    private Intent m_oGooglePlayIntent;
    /**
     * Game listener that dialog buttons resume; the rate dialog casts it to HM_Game, so there it
     * must be an HM_Game instance.
     */
    private ApplicationListener m_oApplicationListener;
    /**
     * The runnable reads this field when it runs, not when it is posted, so a second call made
     * before the first runnable runs shares the newer score.
     */
    private int m_iScore;

    public AndroidSpecificDevice(MainActivity context) {
        this.m_context = context;
    }

    // need to define the ApplicationListener, to access his resume() method
    public void setApplicationListener(ApplicationListener oAL) {
        m_oApplicationListener = oAL;
    }

    /**
     * Yes quits, showing a loaded interstitial first; No resumes the game. Because the dialog is
     * cancelable, the back key closes it without running either button handler, so resume() is not
     * called then.
     */
    public void showQuitDialog() {
        m_context.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
                builder.setTitle(m_context.getString(R.string.quit_dialog_title))
                        .setMessage(m_context.getString(R.string.quit_dialog_text))
                        .setIcon(R.drawable.ic_launcher)
                        .setCancelable(true)
                        .setPositiveButton(m_context.getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // When an interstitial is ready, exit is deferred to its close
                                // callback; otherwise the app exits at once.
                                if(m_context.getInterstitialAd().isLoaded()) {
                                    m_context.getInterstitialAd().show();
                                    m_context.getInterstitialAd().setAdListener(new AdListener() {
                                        // Called when full ad is closed.
                                        @Override
                                        public void onAdClosed() {
                                            Gdx.app.exit();
                                        }
                                    });
                                } else {
                                    Gdx.app.exit();
                                }
                            }
                        })
                        .setNegativeButton(m_context.getString(R.string.quit_dialog_no),
                            new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Resumes the game before closing the dialog, so play continues
                                // after refusing to quit.
                                m_oApplicationListener.resume();
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Not cancelable, so the player must pick one of three buttons; each one reports a code to
     * callbackRateDialog: 2 rate, 0 never, 1 later.
     */
    public void showRateDialog() {
        m_context.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
                builder.setTitle(m_context.getString(R.string.rate_dialog_title))
                    .setMessage(m_context.getString(R.string.rate_dialog_text))
                    .setIcon(R.drawable.ic_launcher)
                    .setCancelable(false)
                    .setPositiveButton(m_context.getString(R.string.rate_dialog_rate),
                        new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent oGooglePlayIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(m_context.getString(R.string.rate_dialog_googleplayURI)));
                            // An empty match list means no app can open the store URI;
                            // startActivity would then throw ActivityNotFoundException, so an
                            // error dialog is shown instead.
                            List<ResolveInfo> list = m_context.getPackageManager().queryIntentActivities(oGooglePlayIntent, 0);
                            if (list.size() > 0) {
                                m_context.startActivity(oGooglePlayIntent);
                            } else {
                                dialog.cancel();
                                showErrorDialog(m_context.getString(R.string.error),
                                    m_context.getString(R.string.rate_dialog_no_googleplay_app));
                            }
                            // game rated
                            ((HM_Game)m_oApplicationListener).callbackRateDialog(2);
                        }
                    })
                    .setNegativeButton(m_context.getString(R.string.rate_dialog_never),
                        new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Never rate
                            ((HM_Game)m_oApplicationListener).callbackRateDialog(0);
                            m_oApplicationListener.resume();
                            dialog.cancel();
                        }
                    })
                    .setNeutralButton(m_context.getString(R.string.rate_dialog_later),
                        new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Later rate
                            ((HM_Game)m_oApplicationListener).callbackRateDialog(1);
                            m_oApplicationListener.resume();
                            dialog.cancel();
                        }
                    })
                    .show();
            }
        });
    }

    public void shareOnFacebook(int iScore) {
        m_iScore = iScore;
        m_context.runOnUiThread(new Runnable() {
            public void run() {
                Bundle bundleScore = new Bundle();
                bundleScore.putInt("score", m_iScore);
                Intent myIntent = new Intent(m_context, FacebookActivity.class);
                myIntent.putExtras(bundleScore);
                m_context.startActivity(myIntent);
            }
        });
    }

    /**
     * A missing active network gives a null NetworkInfo, which returns false; "connecting" counts
     * as connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)m_context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }


    // iType : 0 = AdMob, 2 = RevMob, 3 = Chartboost
    public void showInterstitialAd(int iType) {
        if ( iType == ADS_INTERSTITIAL_MOBILECORE) {
            m_context.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        } else if ( iType == ADS_INTERSTITIAL_REVMOB) {
            m_context.runOnUiThread(new Runnable() {
                public void run() {
                    m_context.getRevMobAd().show();
                }
            });
        } else if ( iType == ADS_INTERSTITIAL_CHARTBOOST) {
            m_context.runOnUiThread(new Runnable() {
                public void run() {
                    m_context.getChartboost().showInterstitial();
                }
            });
        } else if ( iType == ADS_INTERSTITIAL_ADMOB) {
            m_context.runOnUiThread(new Runnable() {
                public void run() {
                    // When the ad is loaded it is shown, and a new one is requested once it closes
                    // so the next call has one ready; when not loaded, a load is started and
                    // nothing is shown this time.
                    if(m_context.getInterstitialAd().isLoaded()) {
                        m_context.getInterstitialAd().show();
                        m_context.getInterstitialAd().setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                AdRequest.Builder adRequestBuilderInter = new AdRequest.Builder();
                                m_context.getInterstitialAd().loadAd(adRequestBuilderInter.build());
                            }
                        });
                    } else {
                        AdRequest.Builder adRequestBuilderInter = new AdRequest.Builder();
                        m_context.getInterstitialAd().loadAd(adRequestBuilderInter.build());
                    }
                }
            });
        }
    }

    /**
     * Only the false case posts a runnable, and that runnable is empty; true does nothing.
     */
    public void setLayout(boolean bWithAds) {
        if (!bWithAds) {
            m_context.runOnUiThread(new Runnable() {
                public void run() {
        
                }
            });
        }
    }

    /**
     * Durations are in milliseconds: 500 for the end of a game, 120 for a crash; any other type
     * does not vibrate.
     */
    public void vibrate(int iType) {
        Vibrator v = (Vibrator) m_context.getSystemService(Context.VIBRATOR_SERVICE);
        switch(iType) {
        case VIBRATE_END: v.vibrate(500);break;
        case VIBRATE_CRUSH: v.vibrate(120);break;
        }
    }

    /**
     * Called from a button handler already on the UI thread, so no runOnUiThread is needed. The
     * dialog cannot be dismissed by back or by an outside touch, so only OK, whose empty handler
     * still dismisses it, closes it.
     */
    private void showErrorDialog(String sCaption, String sMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
        builder.setTitle(sCaption)
            .setMessage(sMessage)
            .setIcon(R.drawable.ic_launcher)
            .setCancelable(false)
            .setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            }).show().setCanceledOnTouchOutside(false);
    }

}
