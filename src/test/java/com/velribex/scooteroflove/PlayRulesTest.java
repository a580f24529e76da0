package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that flying rests on: pipe collisions, where a new pipe goes, and the viewport's bars. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

    /** A game screen of a launched app, shown but not rendered. */
    static GameScreen screen() {
        return screen(new Host(null));
    }

    static GameScreen screen(Host oHost) {
        GameScreen gs = new GameScreen(oHost.game(), false, true);
        gs.show();
        return gs;
    }

    /** Collision bits when the first lower pipe's left top corner is at (fPipeX, fPipeTop) and the scooter at (fX, fY). */
    static int collide(GameScreen gs, float fPipeX, float fPipeTop, float fX, float fY) {
        Pipe oDown = gs.m_aPipesDown[0];
        oDown.m_fX = fPipeX;
        oDown.m_fY = fPipeTop - oDown.getHeight();
        oDown.getOppositePipe().m_fX = fPipeX;
        oDown.getOppositePipe().m_fY = fPipeTop + Pipe.GAP_Y_BETWEEN_PIPES;
        gs.m_oPrez.setPosition(fX, fY);
        return gs.m_oPrez.detectCollisions(gs.m_oPrez.new CollisionElements(gs.m_aPipesDown, gs.m_oValerie, gs.m_oMichelle, gs.m_oShooter, gs.m_oHeart)).m_iCollisionType;
    }

    @Test
    public void pipeCollisionsTellSidesFromTopsAndBottoms() {
        GameScreen gs = screen();
        // Lower pipe: both right corners in it hit its side; a right corner just under its top lands on it
        assertEquals(Prez.COLLISION_WITH_PIPE_RIGHT, collide(gs, 600, 400, 500, 200));
        assertEquals(Prez.COLLISION_WITH_PIPE_DOWN, collide(gs, 600, 400, 500, 395));
        assertEquals(Prez.COLLISION_WITH_PIPE_RIGHT, collide(gs, 635, 400, 500, 395));
        assertEquals(Prez.COLLISION_WITH_PIPE_DOWN, collide(gs, 450, 400, 500, 395));
        // Upper pipe, whose bottom is at 556
        assertEquals(Prez.COLLISION_WITH_PIPE_RIGHT, collide(gs, 600, 400, 500, 600));
        assertEquals(Prez.COLLISION_WITH_PIPE_UP, collide(gs, 600, 400, 500, 460));
        assertEquals(Prez.COLLISION_WITH_PIPE_RIGHT, collide(gs, 635, 400, 500, 460));
        assertEquals(Prez.COLLISION_WITH_PIPE_UP, collide(gs, 450, 400, 500, 460));
        // In the gap, on the road, at the top of the screen
        assertEquals(Prez.COLLISION_NOCOLLISION, collide(gs, 600, 400, 500, 420));
        assertEquals(Prez.COLLISION_WITH_GROUND, collide(gs, 1300, 400, 500, GameScreen.BANDE_Y));
        assertEquals(Prez.COLLISION_WITH_TOPSCREEN, collide(gs, 1300, 400, 500, HM_Screen.HEIGHT - 50));
    }

    @Test
    public void newPipeStaysNearTheLastAndOnScreen() {
        GameScreen gs = screen();
        Pipe oLast = gs.m_aPipesDown[0], oNew = gs.m_aPipesDown[1];
        float fGround = gs.m_sprRoute.getHeight();
        float fMin = -oNew.getHeight() + fGround + Pipe.PIPE_MIN_VISIBLE;
        float fMax = -oNew.getHeight() + HM_Screen.HEIGHT - Pipe.PIPE_MIN_VISIBLE - Pipe.GAP_Y_BETWEEN_PIPES;
        oLast.m_fY = fMin - 1000;
        oNew.start(oLast, fGround);
        assertEquals(fMin, oNew.getY(), 0.001f);
        oLast.m_fY = fMax + 1000;
        oNew.start(oLast, fGround);
        assertEquals(fMax, oNew.getY(), 0.001f);
        assertEquals(HM_Screen.WIDTH + 1, oNew.getX(), 0.001f);
        for (int i = 0; i < 50; i++) {
            oLast.m_fY = (fMin + fMax) / 2;
            oNew.start(oLast, fGround);
            float fStep = Math.abs(oNew.getY() - oLast.getY());
            assertTrue(fStep >= Pipe.PIPE_DIFF_Y_WITH_LAST / 2 && fStep <= Pipe.PIPE_DIFF_Y_WITH_LAST);
            oNew.start(null, fGround);
            assertTrue(oNew.getY() >= fMin && oNew.getY() <= fMax);
        }
        oNew.getOppositePipe().start(null, fGround);
        assertEquals(oNew.getY() + oNew.getHeight() + Pipe.GAP_Y_BETWEEN_PIPES, oNew.getOppositePipe().getY(), 0.001f);
    }

    @Test
    public void viewportAddsSideBarsOrABottomBar() {
        GameScreen gs = screen();
        gs.resize(1920, 1080);
        assertEquals(60, gs.m_rectGlViewport.x, 0.01f);
        assertEquals(0, gs.m_rectGlViewport.y, 0.01f);
        assertEquals(1800, gs.m_rectGlViewport.width, 0.01f);
        assertEquals(HM_Screen.WIDTH / 1800, gs.m_fRatioX, 0.0001f);
        gs.resize(1280, 1024);
        assertEquals(0, gs.m_rectGlViewport.x, 0.01f);
        assertEquals(256, gs.m_rectGlViewport.y, 0.01f);
        assertEquals(768, gs.m_rectGlViewport.height, 0.01f);
        assertFalse(gs.m_fRatioY != 1.0f);
    }
}
