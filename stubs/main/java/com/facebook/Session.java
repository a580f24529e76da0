// Stand-in for the Facebook SDK 3 session and the Facebook sign-in behind it: no server is
// reached. Opening a session plays the sign-in screen: the user grants the permissions asked,
// unless loginError holds what the user did instead (a FacebookOperationCanceledException for a
// cancel, any other exception for a failed sign-in).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** What the user does on the next sign-in screen: null grants, otherwise the error it closes with. */
    public static Exception loginError = null;

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private final List<String> permissions = new ArrayList<String>();
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public SessionState getState() {
        return state;
    }

    public List<String> getPermissions() {
        return new ArrayList<String>(permissions);
    }

    public void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    public void openForPublish(OpenRequest openRequest) {
        signIn(openRequest.permissions, SessionState.OPENED);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        signIn(newPermissionsRequest.permissions, SessionState.OPENED_TOKEN_UPDATED);
    }

    /** The sign-in is answered here, so no activity result is waiting for the session. */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** The sign-in screen answers on the UI thread, after the caller has returned. */
    private void signIn(final List<String> asked, final SessionState granted) {
        final Exception error = loginError;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (error == null) {
                    for (String permission : asked) {
                        if (!permissions.contains(permission)) {
                            permissions.add(permission);
                        }
                    }
                    state = granted;
                } else if (!state.isOpened()) {
                    state = SessionState.CLOSED_LOGIN_FAILED;
                }
                for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
                    callback.call(Session.this, state, error);
                }
            }
        });
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Session build() {
            return new Session();
        }
    }

    public static class OpenRequest {
        List<String> permissions = new ArrayList<String>();

        public OpenRequest(android.support.v4.app.Fragment fragment) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setRequestCode(int requestCode) {
            return this;
        }
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(android.support.v4.app.Fragment fragment, List<String> permissions) {
            this.permissions = permissions;
        }
    }
}
