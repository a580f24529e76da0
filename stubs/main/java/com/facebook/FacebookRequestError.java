// Stand-in for the Facebook SDK 3: the error that the Graph service answers a request with.
package com.facebook;

public class FacebookRequestError {

    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
