/*
 * Drives the app through a Host's semicolon-separated script of waits and taps, then reads the
 * GameScreen's flags, music, score font and player height.
 */
package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starting a game from the title, and flying through the pipes for points. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void titleTapStartsAGameWhoseIntroATapSkips() {
        Host oHost = new Host(null);
        oHost.play("wait 3.5; tap 640 400");
        assertTrue(oHost.m_aLines.contains("vibration: 120 ms"));
        oHost.play("wait 1.5");
        GameScreen gs = oHost.gameScreen();
        // Coming from the title, the game first sits in its intro, with the game music already
        // playing.
        assertTrue(!gs.m_bIsFirstScreen && gs.m_bComesFromFirstScreen && gs.m_bIsIntro);
        assertTrue(gs.m_musicGame.isPlaying());
        oHost.play("tap 640 400; wait 2.2");
        assertTrue(gs.m_bIsGaming && !gs.m_bIsIntro);
        // An alpha of 1 means the score text is fully opaque once play has begun.
        assertEquals(1.0f, gs.m_scoreFont.getColor().a, 0.01f);
        assertTrue(oHost.describe().contains("playing | score 0"));
    }

    @Test
    public void flyingThroughPipesScores() {
        Host oHost = new Host(null);
        oHost.play("wait 3.5; tap 640 400; wait 1.5; tap 640 400; wait 2.5");
        GameScreen gs = oHost.gameScreen();
        // Untouched, the player rests exactly at BANDE_Y.
        assertEquals(GameScreen.BANDE_Y, gs.m_oPrez.getY(), 0.001f);
        oHost.play("tap 900 300");
        // A single tap must lift the player's y by more than 20 above that resting height.
        assertTrue(gs.m_oPrez.getY() > GameScreen.BANDE_Y + 20);
        // This passes only if fly, given 20, reports that the score reached 3.
        assertTrue(oHost.fly(20, () -> gs.getScore() >= 3));
    }
}
