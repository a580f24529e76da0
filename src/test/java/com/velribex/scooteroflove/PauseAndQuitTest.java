/*
 * Tests of pausing and quitting. The pause button, or leaving the app, freezes the game until a
 * tap. An interstitial shows on pause and is loaded again. The back key's dialog either returns to
 * the paused game, or shows the loaded ad and exits. playing starts a game and checks that it is
 * flying.
 */
package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;

import com.google.android.gms.ads.InterstitialAd;

/** Pause and resume, and the back key's quit dialog. */
@RunWith(RobolectricTestRunner.class)
public class PauseAndQuitTest {

    static GameScreen playing(Host oHost) {
        GameScreen gs = GirlsAndHeartTest.play(oHost);
        assertTrue(gs.m_bIsGaming);
        return gs;
    }

    @Test
    public void pauseButtonAndLeavingPauseTheGameUntilATap() {
        Host oHost = new Host(null);
        GameScreen gs = playing(oHost);
        // (60, 60) is the pause button.
        oHost.play("tap 60 60");
        assertTrue(gs.m_bIsGamePaused && !gs.m_bIsGaming && !gs.m_musicGame.isPlaying());
        assertTrue(oHost.m_aLines.contains("interstitial shown: AdMob"));
        // After being shown, the ad is loaded again straight away.
        assertTrue(oHost.activity().getInterstitialAd().isLoaded());
        float fX = gs.m_aPipesDown[0].getX();
        oHost.play("wait 1");
        // The pipes keep their x while paused, and the tint settles near 0.7.
        assertEquals(fX, gs.m_aPipesDown[0].getX(), 0.001f);
        assertEquals(0.7f, gs.m_fPauseTint, 0.05f);
        oHost.play("tap 640 400; wait 0.5");
        assertTrue(gs.m_bIsGaming && !gs.m_bIsGamePaused && gs.m_musicGame.isPlaying());
        assertTrue(gs.m_aPipesDown[0].getX() < fX);

        // Leaving and returning keeps the game paused. Only a tap resumes it.
        oHost.play("leave");
        assertTrue(gs.m_bIsGamePaused && !gs.m_musicGame.isPlaying());
        oHost.play("return; wait 0.5");
        assertTrue(gs.m_bIsGamePaused);
        oHost.play("tap 640 400; wait 0.5");
        assertTrue(gs.m_bIsGaming);
    }

    @Test
    public void adMobInterstitialShowsWhenLoadedAndIsLoadedAgain() {
        Host oHost = new Host(null);
        InterstitialAd oAd = oHost.activity().getInterstitialAd();
        ISpecificDevice oDevice = oHost.game().getISpecificDevice();
        // A show uses up the loaded ad. The second call finds none and only reloads, so the count
        // stays at 1.
        oDevice.showInterstitialAd(0);
        assertEquals(1, oAd.getShownCount());
        assertFalse(oAd.isLoaded());
        oDevice.showInterstitialAd(0);
        assertEquals(1, oAd.getShownCount());
        assertTrue(oAd.isLoaded());
        oHost.frames(1);
        assertTrue(oAd.isLoaded());
    }

    @Test
    public void backAsksToQuitNoLeavesThePausedGameYesExitsAfterTheAd() {
        Host oHost = new Host(null);
        GameScreen gs = playing(oHost);
        oHost.play("back");
        AlertDialog oDialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog pauses the game behind it.
        assertTrue(oDialog.isShowing() && gs.m_bIsGamePaused);
        assertEquals("Do you really want to quit the game?", shadowOf(oDialog).getMessage().toString());
        oHost.play("press No; wait 0.5");
        assertFalse(oDialog.isShowing());
        // No keeps the app running and the game paused.
        assertTrue(gs.m_bIsGamePaused && !oHost.activity().isFinishing());
        oHost.play("tap 640 400; wait 0.5");
        assertTrue(gs.m_bIsGaming);
        InterstitialAd oAd = oHost.activity().getInterstitialAd();
        oHost.play("back; press Yes");
        // Yes shows the interstitial once before exiting.
        assertEquals(1, oAd.getShownCount());
        assertTrue(oHost.m_aLines.contains("the app exits"));
    }

    @Test
    public void yesExitsAtOnceWithoutALoadedAd() {
        Host oHost = new Host(null);
        oHost.play("wait 3.5");
        InterstitialAd oAd = oHost.activity().getInterstitialAd();
        // Using up the ad first leaves none loaded, so Yes exits at once and the count stays at 1.
        oAd.show();
        oHost.play("back; press Yes");
        assertEquals(1, oAd.getShownCount());
        assertTrue(oHost.m_aLines.contains("the app exits"));
    }
}
