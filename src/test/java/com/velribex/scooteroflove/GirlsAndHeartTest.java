package com.velribex.scooteroflove;

import static org.junit.Assert.assertTrue;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The girls on the pipes, and the heart's love mode. */
@RunWith(RobolectricTestRunner.class)
public class GirlsAndHeartTest {

    /** A game started from the title after iPlays plays, flying. */
    static GameScreen play(Host oHost) {
        oHost.play("wait 3.5; tap 640 400; wait 1.5; tap 640 400; wait 1.5");
        return oHost.gameScreen();
    }

    static Host host(int iPlays) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.velribex.scooteroflove.preferences", 0).edit().putInt("NbPlay", iPlays).commit();
        return new Host(null);
    }

    /** Flies through up to three games, each a replay of the last, until bUntil holds for the game's screen. */
    static boolean playUntil(Host oHost, Predicate<GameScreen> bUntil) {
        oHost.play("wait 3.5; tap 640 400");
        for (int i = 0; i < 3; i++) {
            // The second tap resumes a replay that an interstitial paused
            oHost.play("wait 3; tap 640 400; wait 1.5; tap 640 400");
            GameScreen gs = oHost.gameScreen();
            if (oHost.fly(40, () -> bUntil.test(gs) || gs.m_bIsOutro) && bUntil.test(gs)) {
                return true;
            }
            oHost.until(20, () -> gs.m_bFinalEndIsWaiting);
            oHost.play("tap 500 600");
        }
        return false;
    }

    @Test
    public void touchingAFriendDestroysHerGirlForAPoint() {
        Host oHost = host(0);
        assertTrue(playUntil(oHost, gs -> gs.m_oValerie.getIsDestroying() || gs.m_oMichelle.getIsDestroying()));
        GameScreen gs = oHost.gameScreen();
        BadGirl oGirl = gs.m_oValerie.getIsDestroying() ? gs.m_oValerie : gs.m_oMichelle;
        assertTrue(oGirl.getNiceGirl().m_bIsDisappearing);
        int iScore = gs.getScore();
        assertTrue(oHost.fly(3, () -> oGirl.m_bShowExplosion));
        assertTrue(!oGirl.getIsOnScreen() && !oGirl.getIsDestroying());
        assertTrue(gs.getScore() > iScore && gs.m_sprPlus1_2.visibility);
    }

    @Test
    public void theHeartStartsLoveModeThatKnocksThePipesOut() {
        // On the second play, the heart comes in every game until it is used
        Host oHost = host(1);
        assertTrue(playUntil(oHost, gs -> gs.m_oPrez.getIsModeLoveOn()));
        GameScreen gs = oHost.gameScreen();
        assertTrue(gs.m_oPrez.getMusicLove().isPlaying() && !gs.m_musicGame.isPlaying());
        int iScore = gs.getScore();
        assertTrue(oHost.fly(6, () -> java.util.Arrays.stream(gs.m_aPipesDown).anyMatch(Pipe::isGetOuting)));
        assertTrue(gs.getScore() >= iScore + 2 && gs.m_sprPlus2.visibility);
        assertTrue(oHost.fly(10, () -> !gs.m_oPrez.getIsModeLoveOn()));
        assertTrue(gs.m_musicGame.isPlaying() && gs.m_bIsGaming);
        // The heart's use is saved with the play count at the end of the game
        oHost.play("wait 15");
        assertTrue(gs.m_bIsOutro && gs.getPreferences().getBoolean("UseHeart"));
    }
}
