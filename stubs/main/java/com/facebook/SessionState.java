// Stand-in for the Facebook SDK 3: the states of a session.
package com.facebook;

public enum SessionState {
    CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED;

    public boolean isOpened() {
        return this == OPENED || this == OPENED_TOKEN_UPDATED;
    }
}
