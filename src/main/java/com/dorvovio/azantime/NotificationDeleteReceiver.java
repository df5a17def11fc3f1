/*
 * Receives the notification's delete intent and calls stopPlayback on the MediaPlayerHolder
 * singleton that MyBroadcastReceiver filled.
 */
package com.dorvovio.azantime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.azan.MediaPlayerHolder;

public class NotificationDeleteReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        MediaPlayerHolder.getInstance().stopPlayback();
    }
}
