// Stand-in for the Facebook SDK 3: the error a session is closed with when the user cancels.
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
