/*
 * Unit tests of the girls and heart rules on a GameScreen that is shown but not rendered. They
 * cover when a BadGirl may start on a pipe, how Prez.detectCollisions reports the friend and the
 * heart, and which pipe love mode targets. They also cover when a new pipe brings the heart, and
 * that disposing sprites leaves their shared texture pages alive. The collision tests build their
 * own CollisionElements from the screen's pipes, girls, shooter and heart.
 */
package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Texture;

/** The rules under the girls and the heart. */
@RunWith(RobolectricTestRunner.class)
public class GirlsAndHeartRulesTest {

    @Test
    public void aGirlStartsOnlyWhenSheAndHerFriendAreFree() {
        GameScreen gs = PlayRulesTest.screen();
        BadGirl oGirl = gs.m_oValerie;
        // The pipe is started, with no previous pipe, before the girl is put on it.
        gs.m_aPipesDown[0].start(null, 100);
        assertTrue(oGirl.start(gs.m_aPipesDown[0]));
        assertSame(gs.m_aPipesDown[0], oGirl.getPipe());
        // Starting a girl puts her friend on screen too.
        assertTrue(oGirl.getNiceGirl().getIsOnScreen());
        assertFalse(oGirl.start(gs.m_aPipesDown[1]));
        oGirl.setIsOnScreen(false);
        // Even off screen herself, she cannot start while her friend is still on screen.
        assertFalse(oGirl.start(gs.m_aPipesDown[1]));
        oGirl.getNiceGirl().setIsOnScreen(false);
        assertTrue(oGirl.start(gs.m_aPipesDown[1]));
        // The other girl starts on her own pipe while Valerie is busy.
        assertTrue(gs.m_oMichelle.start(gs.m_aPipesUp[0]));
    }

    @Test
    public void friendAndHeartCountWhenEitherBoxHoldsACornerOfTheOther() {
        GameScreen gs = PlayRulesTest.screen();
        Prez.CollisionElements oElements = gs.m_oPrez.new CollisionElements(gs.m_aPipesDown, gs.m_oValerie, gs.m_oMichelle, gs.m_oShooter, gs.m_oHeart);
        gs.m_oValerie.setIsOnScreen(true);
        // With Valerie far right at x 1200, only her friend can be touched.
        gs.m_oValerie.setX(1200);
        NiceGirl oFriend = gs.m_oValerie.getNiceGirl();
        oFriend.setIsOnScreen(true);
        oFriend.setPosition(600, 300);
        gs.m_oPrez.setPosition(500, 250);   // the scooter's right top corner in her box
        Prez.CollisionInfo oInfo = gs.m_oPrez.detectCollisions(oElements);
        assertEquals(Prez.COLLISION_WITH_NICEGIRL, oInfo.m_iCollisionType);
        assertSame(gs.m_oValerie, oInfo.m_oBadGirl);
        oFriend.setPosition(520, 300);      // her box inside the scooter's, but for her top
        assertTrue(gs.m_oPrez.detectCollisions(oElements).hasType(Prez.COLLISION_WITH_NICEGIRL));
        oFriend.setPosition(700, 300);
        // At x 700, neither box holds a corner of the other.
        assertFalse(gs.m_oPrez.detectCollisions(oElements).hasType(Prez.COLLISION_WITH_NICEGIRL));
        // With her girl off screen, the friend no longer counts, even where the boxes overlap.
        gs.m_oValerie.setIsOnScreen(false);
        oFriend.setPosition(520, 300);
        assertFalse(gs.m_oPrez.detectCollisions(oElements).hasType(Prez.COLLISION_WITH_NICEGIRL));

        gs.m_oHeart.setIsOnScreen(true);
        gs.m_oHeart.setPosition(610, 330);
        // At (610, 330) the heart overlaps the scooter. At x 650 it is out of reach, and off
        // screen it never counts.
        assertEquals(Prez.COLLISION_WITH_HEART, gs.m_oPrez.detectCollisions(oElements).m_iCollisionType);
        gs.m_oHeart.setPosition(650, 330);
        assertFalse(gs.m_oPrez.detectCollisions(oElements).hasType(Prez.COLLISION_WITH_HEART));
        gs.m_oHeart.setPosition(610, 330);
        gs.m_oHeart.setIsOnScreen(false);
        assertFalse(gs.m_oPrez.detectCollisions(oElements).hasType(Prez.COLLISION_WITH_HEART));
    }

    @Test
    public void loveModeKnocksOutTheNearestPipeAhead() {
        GameScreen gs = PlayRulesTest.screen();
        Prez.CollisionElements oElements = gs.m_oPrez.new CollisionElements(gs.m_aPipesDown, gs.m_oValerie, gs.m_oMichelle, gs.m_oShooter, gs.m_oHeart);
        gs.m_oPrez.setX(500);
        // With the scooter at 500, the pipes at 400 and 500 are not ahead of it. Of 700, 630 and
        // 1281, the nearest is 630, so pipe 3 is the next pipe.
        float[] aX = { 400, 500, 700, 630, 1281 };
        for (int i = 0; i < aX.length; i++) gs.m_aPipesDown[i].m_fX = aX[i];
        assertSame(gs.m_aPipesDown[3], gs.m_oPrez._getNextPipe(oElements));
        assertSame(gs.m_aPipesDown[3], gs.m_oPrez.isCollisionLovePipe(oElements));
        // At 645, with pipe 2 at 660, neither pipe gives a love hit.
        gs.m_aPipesDown[3].m_fX = 645;
        gs.m_aPipesDown[2].m_fX = 660;
        assertNull(gs.m_oPrez.isCollisionLovePipe(oElements));
        // The pipes sit at 500 down to 496, none strictly ahead of the scooter, so there is no
        // next pipe.
        for (int i = 0; i < aX.length; i++) gs.m_aPipesDown[i].m_fX = 500 - i;
        assertNull(gs.m_oPrez._getNextPipe(oElements));
    }

    /** Whether a new pipe brings the heart, after iPlays plays at score iScore. */
    static boolean heartComes(GameScreen gs, int iPlays, int iScore) {
        gs.m_oHeart.setIsOnScreen(false);
        gs.m_iNbPlay = iPlays;
        gs.m_iScore = iScore;
        // A large pipe timer makes the next render start a new pipe.
        gs.m_fTimerPipe = 100;
        gs.render(0.001f);
        return gs.m_oHeart.getIsOnScreen();
    }

    @Test
    public void theHeartComesOnTheFirstPipesOfTheSecondAndEverySeventhPlay() {
        GameScreen gs = PlayRulesTest.screen();
        gs.m_bIsIntro = false;
        gs.m_bIsGaming = true;
        // On the second play (count 1), the heart comes on the first pipe at score 0 but not at 1
        // or 2. It also comes at counts 7 and 14 at score 0, and never at count 0.
        assertTrue(heartComes(gs, 1, 0));
        assertFalse(heartComes(gs, 1, 1));
        assertFalse(heartComes(gs, 1, 2));
        assertTrue(heartComes(gs, 7, 0));
        assertTrue(heartComes(gs, 14, 0));
        assertFalse(heartComes(gs, 7, 1));
        assertFalse(heartComes(gs, 0, 0));
        int iHearts = 0;
        // Count 10 never brings the heart at score 5, while count 11 brings it on a random draw,
        // here between 1 and 39 times in 400.
        for (int i = 0; i < 400; i++) {
            assertFalse(heartComes(gs, 10, 5));
            if (heartComes(gs, 11, 5)) iHearts++;
        }
        assertTrue(iHearts > 0 && iHearts < 40);
        // With love mode on, the heart does not come.
        gs.m_oPrez.setIsModeLoveOn(true);
        assertFalse(heartComes(gs, 1, 0));
    }

    @Test
    public void disposingASpriteKeepsTheSharedAtlasPage() {
        GameScreen gs = PlayRulesTest.screen();
        // These are the textures behind sprites of four different objects. A non-zero GL handle
        // after dispose shows the page was not freed.
        Texture[] aPages = { gs.m_oMichelle.m_sprLaser.getTexture(), gs.m_oValerie.m_sprFireBall.getTexture(), gs.m_aPipesDown[0].m_sprPipe.getTexture(), gs.m_oShooter.m_sprFlash.getTexture() };
        gs.m_oMichelle.dispose();
        gs.m_oValerie.dispose();
        gs.m_aPipesDown[0].dispose();
        gs.m_oShooter.dispose();
        for (Texture oPage : aPages) {
            assertNotEquals(0, oPage.getTextureObjectHandle());
        }
    }
}
