// Stand-in for the Facebook SDK 3: runs a request off the UI thread and gives its answer to the
// request's callback on the UI thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {

    private final Request request;

    public RequestAsyncTask(Request request) {
        this.request = request;
    }

    public void execute() {
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final Response response = request.execute();
                uiHandler.post(new Runnable() {
                    public void run() {
                        request.callback.onCompleted(response);
                    }
                });
            }
        }).start();
    }
}
