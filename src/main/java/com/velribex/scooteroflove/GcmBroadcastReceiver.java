/*
 * Receives push broadcasts and logs their extras. When a "body" string is present, it forwards the
 * same intent to GCMIntentService, which posts the notification.
 */
package com.velribex.scooteroflove;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        String newMessage;

        // A broadcast without extras makes extras null, which throws here; messages without a body
        // are only logged and dropped.
        Log.i("GCM", extras.toString());
        newMessage = extras.getString("body");

        if(newMessage != null){
            Log.i("GCM", newMessage);

            // Explicitly specify that GCMIntentService will handle the intent.
            ComponentName comp = new ComponentName(context.getPackageName(),
                GCMIntentService.class.getName());
            // Start the service.
            context.startService(intent.setComponent(comp));
        }
    }
}
