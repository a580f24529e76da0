package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starting a game from the title, and flying through the pipes for points. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Flies for at most fSeconds, until bUntil holds or play stops: taps whenever the scooter falls
     * below the gap of the next pipe pair, or below a friend or a heart before it.
     */
    static boolean fly(Host oHost, float fSeconds, BooleanSupplier bUntil) {
        GameScreen gs = oHost.gameScreen();
        for (int i = 0; i < fSeconds * 60 && gs.m_bIsGaming && !bUntil.getAsBoolean(); i++) {
            Prez oPrez = gs.m_oPrez;
            Pipe oNext = null;
            for (Pipe oPipe : gs.m_aPipesDown) {
                if (oPipe.m_bIsMoving && oPipe.getX() + oPipe.getWidth() > oPrez.getX() && (oNext == null || oPipe.getX() < oNext.getX())) {
                    oNext = oPipe;
                }
            }
            float fTarget = oNext == null ? 300 : oNext.getY() + oNext.getHeight() + 15;
            for (HM_Sprite oAim : new HM_Sprite[] { gs.m_oValerie.getNiceGirl(), gs.m_oMichelle.getNiceGirl(), gs.m_oHeart }) {
                boolean bOn = oAim == gs.m_oHeart ? gs.m_oHeart.getIsOnScreen() : ((NiceGirl) oAim).getIsOnScreen() && !((NiceGirl) oAim).m_bIsDisappearing;
                if (bOn && oAim.getX() + oAim.getWidth() > oPrez.getX() && (oNext == null || oAim.getX() < oNext.getX())) {
                    fTarget = oAim.getY() - 20;
                }
            }
            if (oPrez.getY() < fTarget && oPrez.m_fRebound + oPrez.m_fVelocity <= 0) {
                oHost.step("tap", "900", "300");
            } else {
                oHost.frames(1);
            }
        }
        return bUntil.getAsBoolean();
    }

    @Test
    public void titleTapStartsAGameWhoseIntroATapSkips() {
        Host oHost = new Host(null);
        oHost.play("wait 3.5; tap 640 400");
        assertTrue(oHost.m_aLines.contains("vibration: 120 ms"));
        oHost.play("wait 1.5");
        GameScreen gs = oHost.gameScreen();
        assertTrue(!gs.m_bIsFirstScreen && gs.m_bComesFromFirstScreen && gs.m_bIsIntro);
        assertTrue(gs.m_musicGame.isPlaying());
        oHost.play("tap 640 400; wait 2.2");
        assertTrue(gs.m_bIsGaming && !gs.m_bIsIntro);
        assertEquals(1.0f, gs.m_scoreFont.getColor().a, 0.01f);
        assertTrue(oHost.describe().contains("playing | score 0"));
    }

    @Test
    public void flyingThroughPipesScores() {
        Host oHost = new Host(null);
        oHost.play("wait 3.5; tap 640 400; wait 1.5; tap 640 400; wait 2.5");
        GameScreen gs = oHost.gameScreen();
        assertEquals(GameScreen.BANDE_Y, gs.m_oPrez.getY(), 0.001f);
        oHost.play("tap 900 300");
        assertTrue(gs.m_oPrez.getY() > GameScreen.BANDE_Y + 20);
        assertTrue(fly(oHost, 20, () -> gs.getScore() >= 3));
    }
}
