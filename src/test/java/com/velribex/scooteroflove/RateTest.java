/*
 * Checks the rate question. A full play-through on the fifth play asks it, and Rate opens the
 * store page. ask() calls showRateDialog directly at chosen play counts to see when the question
 * appears and how each answer changes later ones. Answers are recorded in the preferences as
 * bAlreadyRated.
 */
package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rate dialog every fifth play. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {

    @Test
    public void fifthPlayAsksToRateAndRateOpensTheStorePage() {
        Host oHost = GirlsAndHeartTest.host(4);
        // Unlike the second test, this host has run store first, so Rate starts the market VIEW
        // activity instead of the error dialog.
        oHost.play("store");
        GameScreen gs = EndAndReplayTest.playToTheEnd(oHost);
        assertTrue(oHost.until(30, () -> gs.m_bFinalEndIsWaiting));
        oHost.frames(2);
        assertEquals(5, gs.getPreferences().getInteger("NbPlay"));
        assertTrue(oHost.m_aLines.contains("dialog: \"Rate Scooter of Love\" \"If you enjoy the game, please take a moment to rate it. Thanks for your support!\" [Rate] [Later] [Never]"));
        oHost.play("press Rate");
        assertTrue(oHost.m_aLines.contains("activity started: android.intent.action.VIEW market://details?id=com.velribex.scooteroflove"));
        assertTrue(gs.getPreferences().getBoolean("bAlreadyRated"));
    }

    /** How many dialogs show after the rate question at iPlays plays, answered with sAnswer. */
    static int ask(Host oHost, GameScreen gs, int iPlays, String sAnswer) {
        // The dialog count is taken first, so the result counts only the dialogs that this call
        // causes.
        int iShown = ShadowDialog.getShownDialogs().size();
        gs.m_iNbPlay = iPlays;
        gs.showRateDialog();
        oHost.frames(1);
        // If no new dialog appears after one frame, the question was not asked. Nothing is pressed
        // and the result is 0.
        if (ShadowDialog.getShownDialogs().size() == iShown) {
            return 0;
        }
        oHost.play("press " + sAnswer);
        // A result of 1 is the question alone. A result of 2 means the answer opened another
        // dialog, as Rate does without a store.
        return ShadowDialog.getShownDialogs().size() - iShown;
    }

    @Test
    public void laterAsksAgainAtTheNextFifthPlayNeverAndRateDoNot() {
        Host oHost = new Host(null);
        GameScreen gs = PlayRulesTest.screen(oHost);
        assertEquals(0, ask(oHost, gs, 0, "Later"));
        assertEquals(0, ask(oHost, gs, 4, "Later"));
        // Play counts 0, 4 and 9 ask nothing, while 5 and 10 ask. Later leaves bAlreadyRated
        // false, so the question keeps its five-play rhythm.
        assertEquals(1, ask(oHost, gs, 5, "Later"));
        assertFalse(gs.getPreferences().getBoolean("bAlreadyRated"));
        assertEquals(0, ask(oHost, gs, 9, "Later"));
        assertEquals(1, ask(oHost, gs, 10, "Never"));
        assertTrue(gs.getPreferences().getBoolean("bAlreadyRated"));
        // Once Never has stored bAlreadyRated, even a multiple of five asks nothing.
        assertEquals(0, ask(oHost, gs, 15, "Never"));

        // Clearing the flag lets play 20 ask again.
        gs.getPreferences().putBoolean("bAlreadyRated", false).flush();
        // Without a store app, Rate shows the error and still counts as rated
        assertEquals(2, ask(oHost, gs, 20, "Rate"));
        assertTrue(oHost.m_aLines.contains("dialog: \"Error\" \"No store application was found on this device.\" [OK]"));
        assertTrue(gs.getPreferences().getBoolean("bAlreadyRated"));
    }
}
