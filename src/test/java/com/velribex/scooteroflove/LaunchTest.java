/*
 * Launch tests on a fresh Host. At 0.5 s the splash shows the 600-pixel logo, and by 1.3 s its
 * fade has started. By 4 s the title GameScreen owns input, shows eight avatars at full alpha,
 * plays the love music and moves the scooter.
 */
package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;

/** Launch: MainActivity starts the game, the splash shows the logo, then fades to the title. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheSplashWithTheLogo() {
        Host oHost = new Host(null);
        oHost.play("wait 0.5");
        SplashScreen oSplash = (SplashScreen) oHost.screen();
        assertEquals("Gfx/Logo.png", oSplash.m_sLogoPath);
        assertEquals(600, oSplash.m_texLogo.getWidth());
        assertTrue(oHost.m_aLines.contains("[0.50s] splash screen, logo Gfx/Logo.png"));
    }

    @Test
    public void splashFadesToTheTitleScreenWithItsMusic() {
        Host oHost = new Host(null);
        // 1.3 s is past the 1 s logo time, so the fade is under way.
        oHost.play("wait 1.3");
        assertTrue(oHost.game().getSTM().getIsInTransition());
        oHost.play("wait 2.7");
        GameScreen oTitle = oHost.gameScreen();
        assertTrue(oTitle.m_bIsFirstScreen);
        assertTrue(!oHost.game().getSTM().getIsInTransition());
        assertSame(oTitle, Gdx.input.getInputProcessor());
        assertEquals(8, oTitle.m_aStartAvatars.size);
        assertEquals(1.0f, oTitle.m_aStartAvatars.get(0).getColor().a, 0.001f);
        assertTrue(oTitle.m_oPrez.getMusicLove().isPlaying());
        float fY = oTitle.m_oPrez.getY();
        oHost.play("wait 0.2");
        // The scooter moves by more than 1 unit in 0.2 s on the title.
        assertNotEquals(fY, oTitle.m_oPrez.getY(), 1.0f);
    }
}
