/*
 * Receives four app-defined broadcast actions and writes a distinct error-level log line for each
 * one. It does nothing else with the intent or its extras.
 */
package com.bralavo.alamjadschoolibb.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class EventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no action makes this string switch throw NullPointerException. Any action
        // that is not listed falls through and logs nothing.
        switch (intent.getAction()){
            case "com.bralavo.alamjadschoolibb.PRIVATE_MESSAGE":
                Log.e("EventReceiver","MESSAGE");
                break;
            case "com.bralavo.alamjadschoolibb.PUBLIC_MESSAGE":
                Log.e("EventReceiver","PUBLIC");
                break;
            case "com.bralavo.alamjadschoolibb.NEWS":
                Log.e("EventReceiver","NEWS");
                break;
            case "com.bralavo.alamjadschoolibb.ABSENCE_MESSAGE":
                Log.e("EventReceiver","ABSENCE");
                break;
        }
    }
}
