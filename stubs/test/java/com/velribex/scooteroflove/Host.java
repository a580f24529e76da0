// The start command's runner, for the host only: launches MainActivity under Robolectric with the
// renderer stand-in, plays a script of user actions, and prints after each step what the screen
// shows and what Android did. Activities and services that the app asks for are started as the
// system would start them.
package com.velribex.scooteroflove;

import static org.robolectric.Shadows.shadowOf;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.MathUtils;
import com.facebook.Request;
import com.facebook.Session;

public class Host {

    static final long FRAME_NANOS = 1000000000L / 60;

    private final PrintStream m_out;
    private final Context m_context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> m_main;
    private ActivityController<FacebookActivity> m_facebook;
    private StandInRenderer m_renderer;
    private final NetworkInfo m_network;
    private long m_lFrames = 0;
    private long m_lDownTime;

    // What Android did so far, to tell only what is new
    private final java.util.Set<Notification> m_aNotifications = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Notification, Boolean>());
    private int m_iDialogs, m_iPosts, m_iAdMob, m_iRevMob, m_iChartboost;
    private boolean m_bVibrating, m_bPublishing;
    /** Every line printed, for the tests */
    public final List<String> m_aLines = new ArrayList<String>();

    public Host(PrintStream out) {
        m_out = out;
        // Every media source reports a length of 2000 ms and is ready with no preparation delay,
        // whatever the file holds; Android's MediaPlayer reports each file's own length.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Session.setActiveSession(null);
        Session.loginError = null;
        m_iPosts = Request.getFeed().size();
        m_network = connectivity().getActiveNetworkInfo();
        launch();
    }

    private void launch() {
        m_iAdMob = m_iRevMob = m_iChartboost = 0;
        m_main = Robolectric.buildActivity(MainActivity.class).setup();
        AndroidGraphics oGraphics = (AndroidGraphics) m_main.get().getGraphics();
        View oView = oGraphics.getView();
        m_renderer = new StandInRenderer(oGraphics, oView.getWidth(), oView.getHeight());
        print("launched MainActivity, surface " + oView.getWidth() + "x" + oView.getHeight());
    }

    public MainActivity activity() {
        return m_main.get();
    }

    public ScooterOfLove game() {
        return (ScooterOfLove) m_main.get().getApplicationListener();
    }

    /** The screen that renders, a GameScreen once the title shows. */
    public HM_Screen screen() {
        return game().getScreen();
    }

    public GameScreen gameScreen() {
        return (GameScreen) screen();
    }

    /** Splits a script into steps: ';' between steps, words quoted with ' where they hold spaces. */
    public static List<String[]> parse(String sScript) {
        List<String[]> aSteps = new ArrayList<String[]>();
        for (String sStep : sScript.split(";")) {
            List<String> aWords = new ArrayList<String>();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("'([^']*)'|(\\S+)").matcher(sStep);
            while (m.find()) {
                aWords.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            if (!aWords.isEmpty()) {
                aSteps.add(aWords.toArray(new String[0]));
            }
        }
        return aSteps;
    }

    public void play(String sScript) {
        for (String[] aStep : parse(sScript)) {
            step(aStep);
        }
    }

    public void step(String... aStep) {
        print("> " + String.join(" ", aStep));
        switch (aStep[0]) {
            case "wait": frames(Math.round(Float.parseFloat(aStep[1]) * 60)); break;
            case "tap": tap(Float.parseFloat(aStep[1]), Float.parseFloat(aStep[2])); break;
            case "down": touch(MotionEvent.ACTION_DOWN, aStep); frames(2); break;
            case "drag": touch(MotionEvent.ACTION_MOVE, aStep); frames(2); break;
            case "up": touch(MotionEvent.ACTION_UP, aStep); frames(2); break;
            case "fly": fly(Float.parseFloat(aStep[1]), () -> false); break;
            case "back":
                activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                frames(2);
                break;
            // This only pauses MainActivity and waits for the GL thread to run the game's pause.
            // When a user leaves an app, Android goes on to stop the activity too, and on return
            // it restarts and starts the activity before resuming it; "return" skips those steps.
            case "leave": m_main.pause(); onGlThread(view(), () -> {}); print("MainActivity paused"); break;
            case "return": m_main.resume(); print("MainActivity resumed"); frames(2); break;
            case "restart": close(); launch(); break;
            case "press": press(aStep[1]); frames(2); break;
            case "push": push(aStep[1], aStep.length > 2 ? aStep[2] : null, aStep.length > 3 ? aStep[3] : null); break;
            case "offline": shadowOf(connectivity()).setActiveNetworkInfo(null); break;
            case "online": shadowOf(connectivity()).setActiveNetworkInfo(m_network); break;
            case "seed": MathUtils.random.setSeed(Long.parseLong(aStep[1])); break;
            case "store": store(); break;
            default: throw new IllegalArgumentException("unknown step: " + aStep[0]);
        }
        print(describe());
    }

    /** Frames of 1/60 s of the host's clock, paced to real time. */
    public void frames(int iCount) {
        for (int i = 0; i < iCount; i++) {
            long lStart = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
            if (m_main == null) {
                return;
            }
            m_renderer.frame();
            m_lFrames++;
            shadowOf(Looper.getMainLooper()).idle();
            watchAndroid();
            long lLeft = FRAME_NANOS - (System.nanoTime() - lStart);
            if (lLeft > 0) {
                try {
                    Thread.sleep(lLeft / 1000000, (int) (lLeft % 1000000));
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Runs oTask on the view's GL thread after what was queued there before, and waits for it: the
     * game's pause() runs there, after AndroidGraphics.pause() has stopped waiting for it. An
     * interrupt ends the wait, as a thread that has ended never runs oTask.
     */
    private static void onGlThread(android.opengl.GLSurfaceView oView, Runnable oTask) {
        java.util.concurrent.CountDownLatch oDone = new java.util.concurrent.CountDownLatch(1);
        oView.queueEvent(() -> {
            try {
                oTask.run();
            } finally {
                oDone.countDown();
            }
        });
        try {
            oDone.await(5, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private android.opengl.GLSurfaceView view() {
        return (android.opengl.GLSurfaceView) ((AndroidGraphics) activity().getGraphics()).getView();
    }

    /** Frames until bDone holds, for at most fSeconds; tells whether it holds. */
    public boolean until(float fSeconds, java.util.function.BooleanSupplier bDone) {
        for (int i = 0; i < fSeconds * 60 && !bDone.getAsBoolean(); i++) {
            frames(1);
        }
        return bDone.getAsBoolean();
    }

    private void touch(int iAction, String[] aStep) {
        touch(iAction, Float.parseFloat(aStep[1]), Float.parseFloat(aStep[2]));
    }

    private void touch(int iAction, float fX, float fY) {
        if (iAction == MotionEvent.ACTION_DOWN) {
            m_lDownTime = SystemClock.uptimeMillis();
        }
        MotionEvent oEvent = MotionEvent.obtain(m_lDownTime, SystemClock.uptimeMillis(), iAction, fX, fY, 0);
        activity().dispatchTouchEvent(oEvent);
        oEvent.recycle();
    }

    /** A touch down, and up two frames later. */
    private void tap(float fX, float fY) {
        touch(MotionEvent.ACTION_DOWN, fX, fY);
        frames(2);
        touch(MotionEvent.ACTION_UP, fX, fY);
        frames(2);
    }

    /**
     * Plays as a player would, for at most fSeconds and until bUntil holds: taps whenever the
     * scooter falls below the gap of the next pipe pair, or below a friend or a heart before it.
     */
    public boolean fly(float fSeconds, java.util.function.BooleanSupplier bUntil) {
        long lEnd = m_lFrames + Math.round(fSeconds * 60);
        while (m_lFrames < lEnd && m_main != null && !bUntil.getAsBoolean()) {
            if (screen() instanceof GameScreen && wantsLift(gameScreen())) {
                tap(900, 300);
            } else {
                frames(1);
            }
        }
        return bUntil.getAsBoolean();
    }

    private static boolean wantsLift(GameScreen gs) {
        Prez oPrez = gs.m_oPrez;
        if (!gs.m_bIsGaming || oPrez.m_fRebound + oPrez.m_fVelocity > 0) {
            return false;
        }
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
        return oPrez.getY() < fTarget;
    }

    /** Clicks the button of that text on the dialog that shows. */
    private void press(String sText) {
        List<Dialog> aDialogs = ShadowDialog.getShownDialogs();
        for (int i = aDialogs.size() - 1; i >= 0; i--) {
            if (aDialogs.get(i).isShowing() && aDialogs.get(i) instanceof AlertDialog) {
                for (int iButton : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
                    android.widget.Button oButton = ((AlertDialog) aDialogs.get(i)).getButton(iButton);
                    if (oButton != null && oButton.getVisibility() == View.VISIBLE && sText.contentEquals(oButton.getText())) {
                        oButton.performClick();
                        shadowOf(Looper.getMainLooper()).idle();
                        watchAndroid();
                        return;
                    }
                }
            }
        }
        throw new IllegalStateException("no dialog shows a button " + sText);
    }

    /** A push message as the GCM service delivers it: "-" for no body. */
    private void push(String sBody, String sUrl, String sType) {
        Intent oIntent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        if (!"-".equals(sBody)) oIntent.putExtra("body", sBody);
        if (sUrl != null && !"-".equals(sUrl)) oIntent.putExtra("url", sUrl);
        if (sType != null) oIntent.putExtra("message_type", sType);
        oIntent.putExtra("from", "stand-in");
        // The intent goes straight to onReceive on this thread rather than through a broadcast
        // from the system, so no permission or manifest registration of the receiver is checked.
        new GcmBroadcastReceiver().onReceive(m_context, oIntent);
        watchAndroid();
        frames(2);
    }

    /** Gives the device an app for the store's page. */
    private void store() {
        ResolveInfo oInfo = new ResolveInfo();
        oInfo.activityInfo = new ActivityInfo();
        oInfo.activityInfo.packageName = "com.android.vending";
        oInfo.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        Intent oIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_context.getString(R.string.rate_dialog_googleplayURI)));
        shadowOf(m_context.getPackageManager()).addResolveInfoForIntent(oIntent, oInfo);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Closes the app as Android does after finish(): the GL thread keeps drawing while it is
     * destroyed, one frame after another with the pause that the app queues there.
     */
    public void close() {
        if (m_main == null) {
            return;
        }
        m_main.get().finish();
        final android.opengl.GLSurfaceView oView = view();
        Thread oPump = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                onGlThread(oView, m_renderer::frame);
            }
        });
        oPump.start();
        m_main.pause().stop().destroy();
        // The GL thread has ended, so the frame that the pump waits for never comes
        oPump.interrupt();
        try {
            oPump.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        m_main = null;
        print("MainActivity destroyed");
    }

    /** Tells what Android did since the last look. */
    private void watchAndroid() {
        List<Dialog> aDialogs = ShadowDialog.getShownDialogs();
        for (; m_iDialogs < aDialogs.size(); m_iDialogs++) {
            if (aDialogs.get(m_iDialogs) instanceof AlertDialog) {
                AlertDialog oDialog = (AlertDialog) aDialogs.get(m_iDialogs);
                StringBuilder sb = new StringBuilder("dialog: \"" + shadowOf(oDialog).getTitle() + "\" \"" + shadowOf(oDialog).getMessage() + "\"");
                for (int iButton : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
                    if (oDialog.getButton(iButton) != null && oDialog.getButton(iButton).getVisibility() == View.VISIBLE) {
                        sb.append(" [").append(oDialog.getButton(iButton).getText()).append("]");
                    }
                }
                print(sb.toString());
            }
        }
        Intent oIntent;
        while ((oIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            print("activity started: " + describe(oIntent));
            if (oIntent.getComponent() != null && oIntent.getComponent().getClassName().equals(FacebookActivity.class.getName())) {
                // MainActivity is paused but never stopped while FacebookActivity is in front,
                // whereas Android stops an activity that a full-screen one covers.
                m_main.pause();
                m_facebook = Robolectric.buildActivity(FacebookActivity.class, oIntent).setup();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        while ((oIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            print("service started: " + describe(oIntent));
            if (oIntent.getComponent() != null && oIntent.getComponent().getClassName().equals(GCMIntentService.class.getName())) {
                GCMIntentService oService = Robolectric.buildService(GCMIntentService.class, oIntent).create().startCommand(0, 1).get();
                print(stopped(oService) ? "service stopped itself" : "service still running");
            }
        }
        List<Notification> aNotifications = shadowOf((NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification oNotif : aNotifications) {
            if (!m_aNotifications.add(oNotif)) {
                continue;
            }
            Intent oTap = shadowOf(oNotif.contentIntent).getSavedIntent();
            print("notification: \"" + oNotif.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \"" + oNotif.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + "\", big text \"" + oNotif.extras.getCharSequence(Notification.EXTRA_BIG_TEXT) + "\", a tap opens " + describe(oTap));
        }
        List<JSONObject> aFeed = Request.getFeed();
        for (; m_iPosts < aFeed.size(); m_iPosts++) {
            print("Facebook feed: post " + aFeed.get(m_iPosts).optString("id") + " \"" + aFeed.get(m_iPosts).optString("name") + "\"");
        }
        boolean bPublishing = publishing();
        if (bPublishing && !m_bPublishing) {
            print("FacebookActivity: the publishing view shows");
        }
        m_bPublishing = bPublishing;
        if (m_facebook != null && m_facebook.get().isFinishing()) {
            // FacebookActivity is destroyed before MainActivity resumes; Android resumes the
            // activity below first and only then stops and destroys the one that finished.
            m_facebook.pause().stop().destroy();
            m_facebook = null;
            print("FacebookActivity closed");
            m_main.resume();
        }
        if (m_main != null) {
            int iAdMob = activity().getInterstitialAd().getShownCount();
            int iRevMob = activity().getRevMobAd().getShownCount();
            int iChartboost = activity().getChartboost().getShownCount();
            for (; m_iAdMob < iAdMob; m_iAdMob++) print("interstitial shown: AdMob");
            for (; m_iRevMob < iRevMob; m_iRevMob++) print("interstitial shown: RevMob");
            for (; m_iChartboost < iChartboost; m_iChartboost++) print("interstitial shown: Chartboost");
            boolean bVibrating = shadowOf((Vibrator) m_context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
            if (bVibrating && !m_bVibrating) {
                print("vibration: " + shadowOf((Vibrator) m_context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() + " ms");
            }
            m_bVibrating = bVibrating;
            if (activity().isFinishing()) {
                print("the app exits");
                close();
            }
        }
    }

    /** Whether the service stops itself within five seconds, once its worker thread is done. */
    static boolean stopped(android.app.Service oService) {
        for (int i = 0; i < 500 && !shadowOf(oService).isStoppedBySelf(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return shadowOf(oService).isStoppedBySelf();
    }

    private static String describe(Intent oIntent) {
        StringBuilder sb = new StringBuilder();
        ComponentName oComponent = oIntent.getComponent();
        sb.append(oComponent != null ? oComponent.getShortClassName() : oIntent.getAction());
        if (oIntent.getData() != null) sb.append(" ").append(oIntent.getData());
        if (oIntent.getExtras() != null) {
            for (String sKey : oIntent.getExtras().keySet()) {
                sb.append(" ").append(sKey).append("=").append(oIntent.getExtras().get(sKey));
            }
        }
        return sb.toString();
    }

    /** What the screen shows, read from the game's own objects. */
    public String describe() {
        if (m_main == null) {
            return "[app closed]";
        }
        StringBuilder sb = new StringBuilder(String.format(Locale.ROOT, "[%.2fs] ", m_lFrames / 60.0f));
        if (m_facebook != null) {
            sb.append("FacebookActivity in front, score ").append(fragment().m_iScore);
            sb.append(publishing() ? ", publishing view shows" : ", publishing view hidden");
            return sb.toString();
        }
        HM_Screen oScreen = screen();
        if (game().getSTM().getIsInTransition()) {
            sb.append("fade between screens | ");
        }
        if (oScreen instanceof SplashScreen) {
            return sb.append("splash screen, logo ").append(((SplashScreen) oScreen).m_sLogoPath).toString();
        }
        GameScreen gs = (GameScreen) oScreen;
        if (gs.m_bIsFirstScreen) {
            sb.append("title screen: logo, ").append(gs.m_aStartAvatars.size).append(" avatars, scooter at y ").append((int) gs.m_oPrez.getY());
            sb.append(", studio line \"").append(GameScreen.TXT_FIRSTSCREEN_STUDIO).append("\"");
        } else {
            sb.append("game screen, ").append(phase(gs));
            sb.append(" | score ").append(gs.m_iScore);
            sb.append(" | scooter ").append((int) gs.m_oPrez.getX()).append(",").append((int) gs.m_oPrez.getY());
            int iPipes = 0;
            for (Pipe oPipe : gs.m_aPipesDown) {
                if (oPipe.m_bIsMoving && oPipe.getX() < HM_Screen.WIDTH) iPipes++;
            }
            sb.append(" | pipe pairs on screen ").append(iPipes);
            sb.append(girl("Valerie", gs.m_oValerie)).append(girl("Michelle", gs.m_oMichelle));
            if (gs.m_oHeart.getIsOnScreen()) sb.append(" | heart at ").append((int) gs.m_oHeart.getX()).append(",").append((int) gs.m_oHeart.getY());
        }
        sb.append(" | best ").append(gs.m_iBestScore).append(" | plays ").append(gs.m_iNbPlay);
        sb.append(" | music toggle ").append(gs.m_sprMusicToggle.m_iCurrentFrame == 0 ? "on" : "off");
        sb.append(", sounds toggle ").append(gs.m_sprSoundsToggle.m_iCurrentFrame == 0 ? "on" : "off");
        com.badlogic.gdx.audio.Music oMusic = gs.m_musicGame.isPlaying() ? gs.m_musicGame : gs.m_oPrez.getMusicLove().isPlaying() ? gs.m_oPrez.getMusicLove()
                : gs.m_oPrez.getMusicHurry().isPlaying() ? gs.m_oPrez.getMusicHurry() : null;
        String sMusic = oMusic == null ? "none" : oMusic == gs.m_musicGame ? "game" : oMusic == gs.m_oPrez.getMusicHurry() ? "hurry" : gs.m_bIsFirstScreen ? "title" : "love";
        sb.append(" | music playing: ").append(sMusic);
        if (oMusic != null) sb.append(String.format(Locale.ROOT, " at volume %.2f", oMusic.getVolume()));
        return sb.toString();
    }

    private MainFragment fragment() {
        return (MainFragment) m_facebook.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Whether the Facebook activity is in front with its progress view showing. */
    private boolean publishing() {
        return m_facebook != null && fragment().m_pbPublishing != null && fragment().m_pbPublishing.getVisibility() == View.VISIBLE;
    }

    private static String phase(GameScreen gs) {
        if (gs.m_bIsGamePaused) return gs.m_bIsGameResuming ? "resuming" : "paused: \"Paused\", \"Tap to play\"";
        if (gs.m_bIsOutro) {
            return "score sheet: score " + gs.m_iCurrentScore + (gs.m_bBestScore ? ", new record" : "")
                    + (gs.m_bFinalEndIsWaiting ? ", Play and Share buttons" : "");
        }
        if (gs.m_bIsIntro) return "intro, \"tap\" hint";
        String sPhase = "playing";
        if (gs.m_oPrez.getIsModeLoveOn()) sPhase += ", love mode";
        if (gs.m_oPrez.getIsModeHurryOn()) sPhase += ", hurry mode" + (gs.m_oShooter.m_iNbTimes < 6 ? " \"Danger\"" : "");
        return sPhase;
    }

    private static String girl(String sName, BadGirl oGirl) {
        if (!oGirl.getIsOnScreen() && !oGirl.getNiceGirl().getIsOnScreen() && !oGirl.m_bShowExplosion) {
            return "";
        }
        String s = " | " + sName + (oGirl.getIsOnScreen() ? " at " + (int) oGirl.getX() + "," + (int) oGirl.getY() : "");
        if (oGirl.getNiceGirl().getIsOnScreen()) s += ", her friend between the pipes";
        if (oGirl.getIsDestroying()) s += ", attacking";
        if (oGirl.m_bShowExplosion) s += ", explosion";
        return s;
    }

    private void print(String sLine) {
        m_aLines.add(sLine);
        if (m_out != null) {
            m_out.println(sLine);
        }
    }
}
