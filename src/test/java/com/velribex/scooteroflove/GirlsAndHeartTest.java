package com.velribex.scooteroflove;

import static org.junit.Assert.assertTrue;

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

    @Test
    public void touchingAFriendDestroysHerGirlForAPoint() {
        Host oHost = host(0);
        GameScreen gs = play(oHost);
        assertTrue(oHost.fly(60, () -> gs.m_oValerie.getIsDestroying() || gs.m_oMichelle.getIsDestroying()));
        BadGirl oGirl = gs.m_oValerie.getIsDestroying() ? gs.m_oValerie : gs.m_oMichelle;
        assertTrue(oGirl.getNiceGirl().m_bIsDisappearing);
        int iScore = gs.getScore();
        assertTrue(oHost.fly(3, () -> oGirl.m_bShowExplosion));
        assertTrue(!oGirl.getIsOnScreen() && !oGirl.getIsDestroying());
        assertTrue(gs.getScore() > iScore && gs.m_sprPlus1_2.visibility);
    }

    @Test
    public void theHeartStartsLoveModeThatKnocksThePipesOut() {
        Host oHost = host(7);
        GameScreen gs = play(oHost);
        assertTrue(oHost.fly(5, () -> gs.m_oHeart.getIsOnScreen()));
        assertTrue(oHost.fly(10, () -> gs.m_oPrez.getIsModeLoveOn()));
        assertTrue(gs.m_oPrez.getMusicLove().isPlaying() && !gs.m_musicGame.isPlaying());
        int iScore = gs.getScore();
        assertTrue(oHost.fly(6, () -> gs.m_aPipesDown[0].isGetOuting() || gs.m_aPipesDown[1].isGetOuting()));
        assertTrue(gs.getScore() >= iScore + 2 && gs.m_sprPlus2.visibility);
        assertTrue(oHost.fly(10, () -> !gs.m_oPrez.getIsModeLoveOn()));
        assertTrue(gs.m_musicGame.isPlaying() && gs.m_bIsGaming);
        // The heart's use is saved with the play count at the end of the game
        oHost.play("wait 15");
        assertTrue(gs.m_bIsOutro && gs.getPreferences().getBoolean("UseHeart"));
    }
}
