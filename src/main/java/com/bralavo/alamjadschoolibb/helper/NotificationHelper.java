/*
 * Posts and removes status bar notifications that open the student list screen, and offers a
 * string emptiness check. showNotification builds one notification per call and posts it under the
 * caller's id, so a later call with the same id replaces it; cancelNotification removes it by that
 * id.
 */
package com.bralavo.alamjadschoolibb.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;

import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.ShowAllStudentsActivity;

public class NotificationHelper {
    /**
     * number is shown as the badge number. notificationId decides replacement: posting again with the
     * same id updates the existing notification instead of adding a new one.
     */
    public static void showNotification(Context context,String contentTitle,String subText,int number,String tickerText,int notificationId){
        Intent intent = new Intent(context, ShowAllStudentsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, which each call refreshes.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Marked as the group summary of group "Students"; the tap intent also serves as the
        // full-screen intent.
        NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat
                .Builder(context)
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setSubText(subText)
                .setTicker(tickerText)
                .setSound(sound)
                .setNumber(number)
                .setGroup("Students")
                .setGroupSummary(true)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setFullScreenIntent(contentIntent, true)
                .setContentIntent(contentIntent);

        // Add as notification
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, mBuilder.build());
    }

    /**
     * Pass the same id that was used to post, for example 1 or 2 as the receiver job uses.
     */
    public static void cancelNotification(Context context,int notificationId){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    public static boolean isNotEmpty(String str){
        boolean res = true;
        // Returns false only for a zero-length string, on which all three tests agree; a null
        // argument throws NullPointerException from length().
        if(str.length() == 0 || str.equals("") || str.isEmpty())res = false;

        return res;
    }

}
