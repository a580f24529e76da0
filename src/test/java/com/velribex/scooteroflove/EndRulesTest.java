/*
 * Unit tests of the end-of-game rules, driven straight through GameScreen fields. countUp calls
 * renderScrollScore with fixed 0.06 s frames and records each displayed value. playsAfter places
 * the scooter or a girl so that one render ends the game. adOnReplay fixes MathUtils.random at a
 * chosen draw. The @After hook restores a real generator, so a fixed draw does not leak into later
 * tests.
 */
package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;

/** The rules at the end of a game: the count-up, the play count, and the replay's interstitial. */
@RunWith(RobolectricTestRunner.class)
public class EndRulesTest {

    @After
    public void realRandom() {
        MathUtils.random = new RandomXS128();
    }

    /** The values the score sheet counts through to iScore. */
    static List<Integer> countUp(GameScreen gs, int iScore) {
        List<Integer> aSteps = new ArrayList<Integer>();
        gs.m_iScore = iScore;
        gs.m_iCurrentScore = 0;
        gs.m_bScrollScore = true;
        // With 0.06 s frames against a 0.05 s step, each call advances the count once, as the
        // expected lists show.
        gs.m_fSpeedScroll = 0.05f;
        // renderScrollScore draws, so the batch must be open around the loop.
        gs.m_SpriteBatch.begin();
        // The loop ends when renderScrollScore clears m_bScrollScore. The last frame records the
        // final score a second time.
        while (gs.m_bScrollScore) {
            gs.renderScrollScore(0.06f);
            aSteps.add(gs.m_iCurrentScore);
        }
        gs.m_SpriteBatch.end();
        return aSteps;
    }

    @Test
    public void scoreCountsUpInStepsThatLandOnIt() {
        GameScreen gs = PlayRulesTest.screen();
        // The step grows with the score. A score of 3 counts by 1. A score of 47 counts by 5 up to
        // 45, then by 1. A score of 123 counts by 10 up to 120, then by 1. Each list ends with the
        // score repeated.
        assertEquals(Arrays.asList(1, 2, 3, 3), countUp(gs, 3));
        assertEquals(Arrays.asList(5, 10, 15, 20, 25, 30, 35, 40, 45, 46, 47, 47), countUp(gs, 47));
        List<Integer> aSteps = countUp(gs, 123);
        assertEquals(Arrays.asList(10, 20), aSteps.subList(0, 2));
        assertEquals(Arrays.asList(110, 120, 121, 122, 123, 123), aSteps.subList(10, 16));
        assertEquals(123, gs.getPreferences().getInteger("BestScore"));
        assertTrue(gs.m_bBestScore);
        // A lower score leaves the saved best of 123 unchanged.
        countUp(gs, 50);
        assertEquals(123, gs.getPreferences().getInteger("BestScore"));
    }

    /** The play count after a game ended by the shooter (16) or a girl (32). */
    static int playsAfter(int iType, int iPlays, boolean bUsedHeart) {
        GameScreen gs = PlayRulesTest.screen();
        gs.getPreferences().putBoolean("UseHeart", bUsedHeart).flush();
        gs.m_bIsIntro = false;
        gs.m_bIsGaming = true;
        gs.m_iNbPlay = iPlays;
        // Type 16 puts the scooter at x 50, where the shooter ends the game. Type 32 puts it at x
        // 500 with Valerie moved onto it at 550.
        gs.m_oPrez.setPosition(iType == 16 ? 50 : 500, 300);
        if (iType == 32) {
            gs.m_oValerie.setIsOnScreen(true);
            gs.m_oValerie.setX(550);
        }
        gs.render(0.001f);
        assertTrue(gs.m_bIsOutro);
        // Only an end by the shooter shows the flash.
        assertEquals(iType == 16, gs.m_bShowFlash);
        assertEquals(gs.m_iNbPlay, gs.getPreferences().getInteger("NbPlay"));
        return gs.m_iNbPlay;
    }

    @Test
    public void playCountWaitsOnTheSecondPlayForTheHeart() {
        // The count goes up by one in every case but one. After the second play without the heart
        // used, a count of 1 stays at 1. With UseHeart set, it becomes 2.
        assertEquals(1, playsAfter(16, 0, false));
        assertEquals(1, playsAfter(32, 0, false));
        assertEquals(1, playsAfter(16, 1, false));
        assertEquals(1, playsAfter(32, 1, false));
        assertEquals(2, playsAfter(16, 1, true));
        assertEquals(2, playsAfter(32, 1, true));
        assertEquals(6, playsAfter(16, 5, false));
        assertEquals(6, playsAfter(32, 5, false));
    }

    /** The interstitial a replay's intro skip shows, with the random draw at fDraw. */
    static String adOnReplay(final float fDraw, boolean bOnline) {
        Host oHost = new Host(null);
        if (!bOnline) oHost.step("offline");
        GameScreen gs = PlayRulesTest.screen(oHost);
        gs.m_bComesFromFirstScreen = false;
        // A Random whose nextFloat always returns fDraw makes the choice of ad deterministic.
        MathUtils.random = new Random() {
            @Override
            public float nextFloat() {
                return fDraw;
            }
        };
        // Skipping the intro of a replay, which does not come from the first screen, is what
        // triggers the choice of ad.
        gs.m_bIsIntroSkipped = true;
        gs.render(0.001f);
        // The host runs one more frame before the shown counts are read.
        oHost.frames(1);
        String sAd = oHost.activity().getChartboost().getShownCount() == 1 ? "Chartboost" : oHost.activity().getRevMobAd().getShownCount() == 1 ? "RevMob" : "none";
        assertEquals(!sAd.equals("none"), gs.m_bIsGamePaused);
        return sAd;
    }

    @Test
    public void replayShowsChartboostThreeTimesInFourWhenOnlineElseRevMob() {
        // A draw of 0.5 picks Chartboost when online and nothing when offline. A draw of 0.9 picks
        // RevMob either way.
        assertEquals("Chartboost", adOnReplay(0.5f, true));
        assertEquals("none", adOnReplay(0.5f, false));
        assertEquals("RevMob", adOnReplay(0.9f, true));
        assertEquals("RevMob", adOnReplay(0.9f, false));
    }
}
