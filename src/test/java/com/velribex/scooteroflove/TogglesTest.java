/*
 * Taps the title screen's music and sound toggles, then checks each toggle's frame, the stored
 * volumes and the volumes in use. It restarts the app and checks that both toggles come back
 * muted. A last tap turns the music back on.
 */
package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The title screen's music and sound toggles, saved across a restart. */
@RunWith(RobolectricTestRunner.class)
public class TogglesTest {

    @Test
    public void togglesChangeFrameAndAreSavedAcrossARestart() {
        Host oHost = new Host(null);
        // The taps at (70, 60) and (210, 60) hit the music and sound toggles, as the frame checks
        // below show. Frame 1 is the muted state.
        oHost.play("wait 3.5; tap 70 60; tap 210 60");
        GameScreen oTitle = oHost.gameScreen();
        assertEquals(1, oTitle.m_sprMusicToggle.m_iCurrentFrame);
        assertEquals(1, oTitle.m_sprSoundsToggle.m_iCurrentFrame);
        assertEquals(0, oTitle.getPreferences().getInteger("iMusicVolume"));
        assertEquals(0, oTitle.getPreferences().getInteger("iSoundsVolume"));
        assertEquals(0.0f, oTitle.m_oPrez.getMusicLove().getVolume(), 0.001f);

        // After the restart the screen is fetched again, since the old GameScreen no longer
        // reflects what the restarted app loaded.
        oHost.play("restart; wait 3.5");
        oTitle = oHost.gameScreen();
        assertEquals(1, oTitle.m_sprMusicToggle.m_iCurrentFrame);
        assertEquals(1, oTitle.m_sprSoundsToggle.m_iCurrentFrame);
        assertEquals(0, oTitle.getSoundsVolume());
        // Muted music applies to the game music as well as the title's love music.
        assertEquals(0.0f, oTitle.m_musicGame.getVolume(), 0.001f);

        oHost.play("tap 70 60");
        assertEquals(0, oTitle.m_sprMusicToggle.m_iCurrentFrame);
        // Unmuting shows frame 0 and gives the love music a volume of 0.48.
        assertEquals(0.48f, oTitle.m_oPrez.getMusicLove().getVolume(), 0.001f);
    }
}
