/*
 * Tests of sharing the score. The first test uses the share button on the score sheet and checks
 * the launched activity, the posted feed entry, the success dialog and the offline error. The
 * second test calls shareOnFacebook directly under each sign-in outcome. share returns only the
 * lines printed during its 30 frames, so each check sees only that call's output.
 */
package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;

/** Sharing the score on Facebook, through the Facebook stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @Test
    public void shareButtonPostsTheScoreOrTellsThatTheDeviceIsOffline() {
        Host oHost = new Host(null);
        GameScreen gs = EndAndReplayTest.playToTheEnd(oHost);
        assertTrue(oHost.until(30, () -> gs.m_bFinalEndIsWaiting));
        // (780, 600) is the share button on the score sheet.
        oHost.play("tap 780 600; wait 1");
        assertTrue(oHost.m_aLines.contains("activity started: .FacebookActivity score=" + gs.getScore()));
        List<JSONObject> aFeed = Request.getFeed();
        // The last feed entry is the one just posted, and its name carries the score.
        assertEquals("Hey, look at my new score at Scooter Of Love : " + gs.getScore() + " !", aFeed.get(aFeed.size() - 1).optString("name"));
        assertTrue(oHost.m_aLines.contains("dialog: \"Facebook\" \"Your score was successfully shared on Facebook !\" [OK]"));
        oHost.play("press OK");
        assertTrue(oHost.m_aLines.contains("FacebookActivity closed"));

        // Offline, nothing is posted, so the feed keeps its size.
        oHost.play("offline; tap 780 600; wait 1");
        assertTrue(oHost.m_aLines.contains("dialog: \"Error\" \"No Internet connection\" [OK]"));
        assertEquals(aFeed.size(), Request.getFeed().size());
        oHost.play("press OK");
        assertTrue(oHost.describe().contains("score sheet"));
    }

    /** Shares iScore from the game and tells the lines printed meanwhile. */
    static List<String> share(Host oHost, int iScore) {
        // Remembers where the log stood, so only the new lines are returned.
        int iFrom = oHost.m_aLines.size();
        oHost.game().getISpecificDevice().shareOnFacebook(iScore);
        oHost.frames(30);
        // The result is a view of m_aLines, so it must be read before the host logs more lines.
        return oHost.m_aLines.subList(iFrom, oHost.m_aLines.size());
    }

    @Test
    public void signInAndServiceAnswersEachHaveTheirOutcome() {
        Host oHost = new Host(null);
        // A cancelled login closes the activity quietly, with no dialog.
        Session.loginError = new FacebookOperationCanceledException("cancelled");
        List<String> aLines = share(oHost, 1);
        assertTrue(aLines.contains("FacebookActivity closed"));
        assertFalse(aLines.stream().anyMatch(s -> s.startsWith("dialog")));

        // Any other login error shows the failure dialog.
        Session.loginError = new Exception("denied");
        assertTrue(share(oHost, 2).contains("dialog: \"Error\" \"Facebook login falied.\" [OK]"));
        oHost.play("press OK");

        Session.loginError = null;
        assertTrue(share(oHost, 3).contains("dialog: \"Facebook\" \"Your score was successfully shared on Facebook !\" [OK]"));
        oHost.play("press OK");
        // The session stays open with the permission: the same post again is refused by the service
        assertTrue(share(oHost, 3).contains("dialog: \"Error\" \"An error occured : (#506) Duplicate status message\" [OK]"));
        oHost.play("press OK");

        // An open session without the permission asks for it, then posts
        Session oSession = new Session.Builder(RuntimeEnvironment.getApplication()).build();
        // The session is opened for publishing with no permissions and given a frame before it is
        // made active.
        oSession.openForPublish(new Session.OpenRequest(null));
        oHost.frames(1);
        Session.setActiveSession(oSession);
        assertTrue(oSession.isOpened() && oSession.getPermissions().isEmpty());
        int iPosts = Request.getFeed().size();
        assertTrue(share(oHost, 4).contains("dialog: \"Facebook\" \"Your score was successfully shared on Facebook !\" [OK]"));
        // Sharing requested publish_actions and then posted exactly once.
        assertTrue(oSession.getPermissions().contains("publish_actions"));
        assertEquals(iPosts + 1, Request.getFeed().size());
    }
}
