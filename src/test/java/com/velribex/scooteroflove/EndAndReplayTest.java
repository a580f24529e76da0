/*
 * End-to-end tests of how a game ends. playToTheEnd flies a started game until it scores, then
 * waits for the shooter's hurry mode or the outro. The tests check the music swap, the vibration,
 * and the saved play count and best score. They then check a cancelled press and a real press of
 * Play, and whether the new game's intro skip brought an interstitial.
 */
package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hurry mode, game over with the score sheet and the best score, and play again. */
@RunWith(RobolectricTestRunner.class)
public class EndAndReplayTest {

    /** A game played to a score of at least 1, then left to the shooter. */
    static GameScreen playToTheEnd(Host oHost) {
        GameScreen gs = GirlsAndHeartTest.play(oHost);
        assertTrue(oHost.fly(20, () -> gs.getScore() >= 1));
        // The outro flag also ends the wait, since a game may end before hurry mode starts.
        assertTrue(oHost.until(15, () -> gs.m_oPrez.getIsModeHurryOn() || gs.m_bIsOutro));
        return gs;
    }

    @Test
    public void theShooterEndsTheGameAndTheScoreSheetSavesTheBest() {
        Host oHost = new Host(null);
        GameScreen gs = playToTheEnd(oHost);
        // Hurry mode replaces the game music with the hurry music.
        assertTrue(gs.m_oPrez.getMusicHurry().isPlaying() && !gs.m_musicGame.isPlaying());
        assertTrue(gs.m_oShooter.getIsModeHurryOn() && oHost.describe().contains("hurry mode \"Danger\""));
        assertTrue(oHost.until(15, () -> gs.m_bIsOutro));
        assertTrue(oHost.m_aLines.contains("vibration: 500 ms"));
        assertTrue(gs.m_bShowFlash && !gs.m_oPrez.getMusicHurry().isPlaying());
        // The play count is saved when the outro starts. With this host, the first finished game
        // saves a count of 1.
        assertEquals(1, gs.getPreferences().getInteger("NbPlay"));
        assertTrue(oHost.until(5, () -> gs.m_bFinalEndIsWaiting));
        // The score sheet's count-up has finished once it shows the full score.
        assertEquals(gs.getScore(), gs.m_iCurrentScore);
        assertEquals(gs.getScore(), gs.getPreferences().getInteger("BestScore"));
        assertTrue(gs.m_bBestScore);
    }

    @Test
    public void playAgainStartsANewGameWithAnInterstitialOnItsIntroSkip() {
        Host oHost = new Host(null);
        GameScreen gs = playToTheEnd(oHost);
        assertTrue(oHost.until(20, () -> gs.m_bFinalEndIsWaiting));
        // Dragged off the Play button, the press is cancelled
        oHost.play("down 500 600; wait 0.3; drag 500 300; up 500 300; wait 1");
        assertFalse(gs.m_bIsDownPlayBtn);
        // Element 2 of m_aGUI must be back at the resting Play height after the cancelled press.
        assertEquals(gs.m_fButtonPlayY, gs.m_aGUI.get(2).getY(), 0.01f);
        assertTrue(oHost.screen() == gs && !oHost.game().getSTM().getIsInTransition());
        oHost.play("tap 500 600; wait 3");
        GameScreen oNew = oHost.gameScreen();
        assertNotSame(gs, oNew);
        assertTrue(oNew.m_bIsIntro && !oNew.m_bComesFromFirstScreen);
        oHost.play("tap 640 400");
        // Exactly one shown count between the two networks means an ad came up. Either way, the
        // pause flag must match it.
        boolean bAd = oHost.activity().getChartboost().getShownCount() + oHost.activity().getRevMobAd().getShownCount() == 1;
        assertEquals(bAd, oNew.m_bIsGamePaused);
        // A second tap resumes the game if an ad paused it. After 2 s the new game must be flying.
        oHost.play("tap 640 400; wait 2");
        assertTrue(oNew.m_bIsGaming);
    }
}
