/*
 * Handles each prayer alarm broadcast: it reads the prayer index from the intent and schedules
 * tomorrow's alarms once per calendar day. Then, following that prayer's stored flags, it posts a
 * notification and plays the chosen sound. Per-prayer settings are '@'-separated preference
 * strings with one slot for each index 0 to 4. The MediaPlayer is kept in the MediaPlayerHolder
 * singleton; dismissing the notification fires NotificationDeleteReceiver, and a Handler may also
 * run StopPlayerRunnable after a preset delay.
 */
package com.dorvovio.azantime;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import app.azan.AzanScheduler;
import app.azan.MediaPlayerHolder;
import app.azan.PreferenceStore;
import app.azan.StartOnPreparedListener;
import app.azan.StopPlayerRunnable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyBroadcastReceiver extends BroadcastReceiver {
    public PreferenceStore prefs;
    public Context appContext;

    /**
     * Gives today's date as yyyy-MM-dd in the default locale; it is compared as a string with the
     * stored "dateAlrm", so both must use this format.
     */
    public static String formatToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * Index 0 to 4 into prayerNames and into every '@'-split preference; it stays 0 when the
     * intent carries no extras.
     */
    public int alarmIndex = 0;
    public final String[] prayerNames = {"الفجر", "الظهر", "العصر", "المغرب", "العشاء"};

    @Override
    public final void onReceive(Context context, Intent intent) {
        appContext = context;
        prefs = new PreferenceStore(context);
        Bundle extras = intent.getExtras();

        if(extras!=null) {
            // A missing or non-numeric "kk" string makes parseInt throw NumberFormatException.
            alarmIndex = Integer.parseInt(extras.getString("kk"));
        }

        // Tomorrow
        if (prefs.isNotificationEnabled()) {
            // "dateAlrm" records the day tomorrow's alarms were last scheduled. If it is null, for
            // example after AlarmRefreshTask clears it, or holds another day, scheduling runs and
            // today is stored, so only the first alarm received each day schedules.
            if (prefs.preferences.getString("dateAlrm", null) == null) {
                new AzanScheduler(context).scheduleTomorrow();
                prefs.setDateAlarm(formatToday());
            } else if (!formatToday().equals(prefs.preferences.getString("dateAlrm", null))) {
                new AzanScheduler(context).scheduleTomorrow();
                prefs.setDateAlarm(formatToday());
            }
        }

        // The default "0@1@1@1@1@" splits into five entries because split drops the trailing empty
        // string. So alarmIndex 0 reads "0" and gets neither notification nor sound, while indexes
        // 1 to 4 read "1".
        String[] notifyFlags = prefs.preferences.getString("sndSolo", "0@1@1@1@1@").split("@");
        if (notifyFlags[alarmIndex].equals("1")) {

            // Channels exist only from API 26, and the id "Notification" must match the builder's
            // channel id below; recreating the same id on each alarm keeps a single channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Notification";
                String description = "Simple Notification";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("Notification", name, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext, "Notification");
            // Builder fields are written directly instead of through setters; mNotification.icon
            // is the small status-bar icon.
            mBuilder.mNotification.icon = R.drawable.ic_launcher_background;

            Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(),
                    R.mipmap.ic_launcher);

            // Scale the large icon down to the maximum notification icon size
            if (bitmap != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                Resources res = mBuilder.mContext.getResources();
                int width = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int height = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
                    // Math.max(1, ...) keeps a zero-sized bitmap from causing a division by zero.
                    double viewToBitmapWidthRatio = (double) width / (double) Math.max(1, bitmap.getWidth());
                    double viewToBitmapHeightRatio = (double) height / (double) Math.max(1, bitmap.getHeight());

                    // The smaller ratio fits both sides inside the limits while keeping the aspect
                    // ratio; for example, 256x192 with 128x128 limits gives ratios 0.5 and 0.667,
                    // so 0.5 and a 128x96 result.
                    double maxRatio = Math.min(viewToBitmapWidthRatio, viewToBitmapHeightRatio);
                    width = (int) Math.ceil(maxRatio * bitmap.getWidth());
                    height = (int) Math.ceil(maxRatio * bitmap.getHeight());
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            }
            mBuilder.mLargeIcon = bitmap;
            // limitCharSequenceLength truncates overlong text to the builder's limit, as
            // setContentTitle would.
            mBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength("حان الآن موعد أذان " + prayerNames[alarmIndex]);
            mBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength("لايقاف الصوت الغي الاشعار");
            mBuilder.setAutoCancel(true);
            // Priority 0 equals NotificationCompat.PRIORITY_DEFAULT.
            mBuilder.mPriority = 0;

            // Tapping the notification opens MainActivity with the extra "key" set to "nn".
            Intent intent1 = new Intent(appContext, MainActivity.class);
            intent1.putExtra("key", "nn");
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
            stackBuilder.addNextIntentWithParentStack(intent1);
            PendingIntent resultPendingIntent;
            // FLAG_IMMUTABLE exists from API 23, and FLAG_UPDATE_CURRENT replaces the extras of an
            // existing PendingIntent with the same request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resultPendingIntent = PendingIntent.getActivity(appContext, 0, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                resultPendingIntent = PendingIntent.getActivity(appContext, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            mBuilder.mContentIntent = resultPendingIntent;

            NotificationManagerCompat notificationManager = new NotificationManagerCompat(appContext);

            // Fired when the user dismisses the notification, which the content text tells the
            // user to do to stop the sound; NotificationDeleteReceiver then calls stopPlayback.
            Intent intntStp = new Intent(appContext, NotificationDeleteReceiver.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getBroadcast(appContext, 5, intntStp, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(appContext, 5, intntStp, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            mBuilder.mNotification.deleteIntent = pendingIntent;

            // Without POST_NOTIFICATIONS granted nothing is posted, but the sound below still
            // plays.
            if (ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                Notification notification = mBuilder.build();
                Bundle notificationExtras = notification.extras;
                // Notifications flagged for the side channel are posted through it instead of the system manager
                if (notificationExtras != null && notificationExtras.getBoolean("android.support.useSideChannel")) {
                    NotificationManagerCompat.NotifyTask task = new NotificationManagerCompat.NotifyTask(appContext.getPackageName(), notification);
                    synchronized (NotificationManagerCompat.sLock) {
                        if (NotificationManagerCompat.sSideChannelManager == null) {
                            NotificationManagerCompat.sSideChannelManager = new NotificationManagerCompat.SideChannelManager(appContext.getApplicationContext());
                        }
                        NotificationManagerCompat.sSideChannelManager.mHandler.obtainMessage(0, task).sendToTarget();
                    }
                    // On the side-channel path, any copy posted to the system manager under the
                    // same null tag and id 1 is cancelled.
                    notificationManager.mNotificationManager.cancel(null, 1);
                } else {
                    // Every alarm uses a null tag and id 1, so each new notification replaces the
                    // previous one.
                    notificationManager.mNotificationManager.notify(null, 1, notification);
                }
            }


            // By default every slot is "1", so the sound plays for each prayer whose notification
            // flag is set.
            String[] playPrayerNo = prefs.preferences.getString("sndPly", "1@1@1@1@1@").split("@");
            if (playPrayerNo[alarmIndex].equals("1")) {
                // "sndSpfc" holds two '-'-separated lists: the first picks the sound per prayer
                // (spt), the second a column of stopDelays (mn). With the default, prayer 2 gets
                // spt 0 and mn 1.
                String[] prayerMp3No = prefs.preferences.getString("sndSpfc", "0-0-0-0-0@1-1-1-1-1").split("@");
                String[] spTimeNo = prayerMp3No[0].split("-");
                String[] mp3No = prayerMp3No[1].split("-");
                int spt = Integer.parseInt(spTimeNo[alarmIndex]);
                int mn = Integer.parseInt(mp3No[alarmIndex]);
                // Rows are chosen by spt and columns by mn, and each value is the delay in
                // milliseconds passed to postDelayed; spt 0 with mn 1 gives 28362.
                int[][] stopDelays = {
                        {12091, 28362, 39128, 57021, 67873, 85949, 102981, 119289, 134710, 151874, 168216},
                        {7497, 17927, 30864, 50525, 62508, 81878, 92521, 109047, 117941, 134842, 144870},
                        {19737, 39081, 62658, 79945, 102341, 122273, 141532, 161188, 180677, 197604, 213300},
                        {14233, 32539, 44516, 61959, 76238, 93926, 103406, 130041, 140052, 160833, 171704},
                        {11700, 30665, 46509, 63258, 83110, 101597, 118012, 138582, 152151, 165511, 176639},
                        {14945, 34802, 47827, 64092, 79204, 93489, 104044, 121125, 131708, 145312, 156474},
                        {6505, 21691, 38828, 57626, 75095, 93192, 108450, 126308, 143240, 161895, 172643},
                        {6288, 27905, 41370, 59876, 73581, 98245, 109307, 146334, 159393, 188926, 209245},
                        {2615, 13311, 23390, 37655, 49938, 106440, 120115, 140184, 159578, 219911, 236469},
                        {15706, 29971, 40581, 52307, 61466, 70680, 82173, 94815, 106557, 121057, 133524},
                        {14199, 27746, 40051, 53453, 64369, 74882, 87907, 103709, 115281, 130393, 140857},
                        {10077, 26529, 40294, 55813, 70385, 87742, 101657, 128721, 143629, 172715, 191062},
                        {15457, 30518, 41441, 55245, 69255, 86970, 100400, 113021, 126421, 140177, 152404}
                };
                // Index spt picks the raw sound resource, so spt 0 plays R.raw.s1.
                int soundID[] = {
                        R.raw.s1, R.raw.s2, R.raw.s3, R.raw.s4, R.raw.s5, R.raw.s6, R.raw.s7,
                        R.raw.s8, R.raw.s9, R.raw.s10, R.raw.s11, R.raw.s12, R.raw.s13, R.raw.s14,
                        R.raw.s15, R.raw.s16, R.raw.s17, R.raw.s18, R.raw.s19,
                };
                // Keeping the player in the singleton lets NotificationDeleteReceiver reach it
                // after onReceive returns.
                MediaPlayerHolder playerHolder = MediaPlayerHolder.getInstance();
                (playerHolder.player = MediaPlayer.create(appContext, soundID[spt])).setOnPreparedListener(new StartOnPreparedListener());
                // Only indexes inside stopDelays schedule StopPlayerRunnable, so spt 13 to 18 or
                // mn 11 and above play with no timed stop. new Handler() binds to the main looper,
                // where onReceive runs.
                if (spt<13 && mn<11)
                    new Handler().postDelayed(new StopPlayerRunnable(), stopDelays[spt][mn]);
            }
        }
        prefs.preferences.getString("sndSolo", "0@1@1@1@1@").split("@");
    }
}
