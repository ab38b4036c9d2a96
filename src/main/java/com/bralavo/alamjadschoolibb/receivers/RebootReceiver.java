/*
 * Writes one error-level log line for each broadcast it receives and starts no job or service
 * itself.
 */
package com.bralavo.alamjadschoolibb.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Reboot completed","Restarting service");
    }
}
