/*
 * Runs the app's alarm behaviour end to end under Robolectric. Turning the settings switch on arms
 * one AlarmManager alarm, tagged with its kk extra, for each enabled prayer still ahead, and
 * turning it off cancels them. A delivered alarm posts that prayer's notification and plays its
 * sound, and the first alarm of a day also arms the next day. armed, set and alarm turn alarms
 * into kk@trigger strings, so the sets compare without regard to order.
 */
package com.dorvovio.azantime;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Switch;

import app.azan.AzanScheduler;
import app.azan.MediaPlayerHolder;
import app.azan.PrayerTimes;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Items 15-16: the azan alarms the settings switch arms, and what a firing alarm does. */
public class AlarmTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notes;

    @Before
    public void setUpAlarms() {
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Each sound needs media info registered, or ShadowMediaPlayer cannot prepare it; a 600000
        // ms duration outlasts every check, so any stop the tests see comes from the app.
        for (int sound : new int[]{R.raw.s1, R.raw.s3}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dorvovio.azantime/" + sound),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    @Test
    public void switchingOnArmsEachEnabledPrayerLeftTodayAndOffCancelsThem() {
        // Puts dhuhr, index 2 of the six daily times and kk 1, an hour from now.
        placePrayer(2, 3600);
        // One flag per kk, fajr to isha, each followed by @; here asr (kk 2) is 0.
        prefs.edit().putString("sndSolo", "1@1@0@1@1@").commit();
        Switch notify = notificationSwitch();
        notify.setChecked(true);
        // Dhuhr is an hour ahead; asr is switched off, fajr is past.
        assertEquals(set(alarm(1, 0), alarm(3, 0), alarm(4, 0)), armed());
        // The wall clock, as the app reads it: Robolectric's System.currentTimeMillis is its own.
        // The armed dhuhr is on the minute at or before "now + 1 h" as placePrayer read it, a few seconds ago.
        long hourAhead = new java.util.Date().getTime() + 3600000;
        long dhuhr = 0;
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getStringExtra("kk").equals("1")) dhuhr = alarm.getTriggerAtMs();
        }
        // The 70 s window covers the drop to the whole minute (under 60 s) plus the seconds since
        // placePrayer read the clock.
        assertTrue(dhuhr + " not in the minute before " + hourAhead, dhuhr <= hourAhead && dhuhr > hourAhead - 70000);

        notify.setChecked(false);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void afterIshaSwitchingOnArmsAllOfTomorrow() {
        // Isha an hour ago leaves no prayer today, so every enabled prayer is armed for day 1.
        placePrayer(5, -3600);
        prefs.edit().putString("sndSolo", "1@1@1@1@1@").commit();
        notificationSwitch().setChecked(true);
        assertEquals(set(alarm(0, 1), alarm(1, 1), alarm(2, 1), alarm(3, 1), alarm(4, 1)), armed());
    }

    @Test
    public void firstAlarmOfTheDayArmsTomorrowOnceAndKeepsTodaysRest() {
        placePrayer(2, 3600);
        // With the default flags, today's kk 1 to 4 are armed; fajr is off by default.
        notificationSwitch().setChecked(true);
        Intent asr = null;
        ScheduledAlarm dhuhr = null;
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getStringExtra("kk").equals("2")) asr = intent;
            if (intent.getStringExtra("kk").equals("1")) dhuhr = alarm;
        }
        // Delivering dhuhr stores today's date in dateAlrm, and that date is what keeps the asr
        // broadcast below from arming anything.
        alarms.fireAlarm(dhuhr);
        idle();
        assertEquals(MyBroadcastReceiver.formatToday(), prefs.getString("dateAlrm", null));
        // The snapshot is taken before the cancel below and checked at the end: today's three
        // remaining alarms plus tomorrow's four.
        Set<String> armed = armed();

        // A later alarm the same day arms nothing.
        new AzanScheduler(app).cancelAlarms();
        app.sendBroadcast(asr);
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        assertEquals(set(alarm(2, 0), alarm(3, 0), alarm(4, 0), alarm(1, 1), alarm(2, 1), alarm(3, 1), alarm(4, 1)), armed);
    }

    @Test
    public void tomorrowIsArmedAtTheZonesWholeOffsetWithDaylightSaving() {
        // The raw offset is 5 h, or 5.5 h with the saving; when() uses getOffset, which includes
        // the saving, so this checks the saving is not dropped.
        TimeZone.setDefault(HALF_HOUR_SAVING);
        // With no lateVal stored, when() uses six zero offsets.
        prefs.edit().putBoolean("stnNtfi", true).putString("latiVal", "21.4").putString("longVal", "39.8").commit();
        // dateAlrm is unset in fresh preferences, so this first alarm arms tomorrow's kk 1 to 4;
        // fajr is left out because it is off by default.
        deliver("1");
        assertEquals(set(alarm(1, 1), alarm(2, 1), alarm(3, 1), alarm(4, 1)), armed());
    }

    @Test
    public void alarmPostsItsPrayersNotificationAndPlaysTheChosenSoundUntilThePhraseEnds() {
        // With this sndSpfc string, dhuhr plays s1 and isha plays s3, as the playsFor calls check.
        prefs.edit().putString("sndSpfc", "0-0-0-0-2@1-1-1-1-3").commit();
        deliver("1");
        Notification notification = posted("الظهر");
        assertEquals(R.drawable.ic_launcher_background, notification.getSmallIcon().getResId());
        assertTrue(notification.getLargeIcon() != null);
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(notification.deleteIntent).isBroadcastIntent());
        assertEquals(NotificationDeleteReceiver.class.getName(), shadowOf(notification.deleteIntent).getSavedIntent().getComponent().getClassName());
        playsFor(R.raw.s1, 28362);

        deliver("4");
        // posted requires exactly one notification, so isha's notification replaced dhuhr's
        // instead of adding a second one.
        posted("العشاء");
        playsFor(R.raw.s3, 79945);
    }

    @Test
    public void withoutThePermissionOnlyTheSoundPlaysAndASwitchedOffPrayerGetsNeither() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        deliver("2");
        assertEquals(0, notes.size());
        assertTrue(player().isPlaying());

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Clearing the static holder means a null player afterwards shows that fajr started no
        // sound.
        MediaPlayerHolder.instance = null;
        deliver("0"); // fajr is off by default
        assertEquals(0, notes.size());
        assertNull(player());
    }

    @Test
    public void anAlarmWithNoExtrasIsFajrAndAPrayerWithItsPlayBoxOffIsSilent() {
        prefs.edit().putString("sndSolo", "1@1@1@1@1@").putString("sndPly", "1@1@1@0@1@").commit();
        // With no kk extra, the alarm must be handled as fajr (kk 0), whose sndSolo flag is on
        // here.
        app.sendBroadcast(new Intent(app, MyBroadcastReceiver.class));
        idle();
        posted("الفجر");
        assertTrue(player().isPlaying());

        MediaPlayerHolder.instance = null;
        // sndPly is 0 for kk 3, so the notification still posts but no player is created.
        deliver("3");
        posted("المغرب");
        assertNull(player());
    }

    @Test
    public void openingTheNotificationDismissingItOrTheStopButtonStopsTheSound() throws Exception {
        deliver("1");
        // Robolectric records the started activity without running it, so the test builds
        // MainActivity from that intent to run its startup.
        posted("الظهر").contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, open).setup();
        assertFalse(player().isPlaying());

        deliver("1");
        assertTrue(player().isPlaying());
        // The delete intent goes to NotificationDeleteReceiver, and playback must stop once it
        // runs.
        posted("الظهر").deleteIntent.send();
        idle();
        assertFalse(player().isPlaying());

        deliver("1");
        View stop = start().findViewById(R.id.stop_snd);
        // The stop button is visible while the sound plays; clicking it stops the sound and hides
        // the button.
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        assertFalse(player().isPlaying());
        assertEquals(View.GONE, stop.getVisibility());
    }

    /** Launches the app, opens its settings screen and returns the notification switch. */
    private Switch notificationSwitch() {
        MainActivity activity = start();
        activity.findViewById(R.id.set_rdio_grp).performClick();
        idle();
        return activity.findViewById(R.id.set_sund_ntfy);
    }

    /** Broadcasts the alarm intent AzanScheduler arms for prayer `kk`. */
    private void deliver(String kk) {
        app.sendBroadcast(new Intent(app, MyBroadcastReceiver.class).putExtra("kk", kk));
        idle();
    }

    private Notification posted(String prayer) {
        // Exactly one notification must be listed, and its title is the fixed prefix followed by
        // the prayer's name.
        assertEquals(1, notes.size());
        Notification notification = notes.getAllNotifications().get(0);
        assertEquals("حان الآن موعد أذان " + prayer, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        return notification;
    }

    private static MediaPlayer player() {
        // Tests clear MediaPlayerHolder.instance so that a null player here means no sound was
        // started.
        return MediaPlayerHolder.getInstance().player;
    }

    private void playsFor(int sound, int ms) {
        assertEquals(sound, shadowOf(player()).getSourceResId());
        assertTrue(player().isPlaying());
        // Still playing 1 ms before the given length and stopped at it pins the stop to that exact
        // millisecond.
        ShadowLooper.idleMainLooper(ms - 1, TimeUnit.MILLISECONDS);
        assertTrue(player().isPlaying());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertFalse(player().isPlaying());
    }

    /** Each armed alarm as "kk@trigger". */
    private Set<String> armed() {
        Set<String> armed = new HashSet<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Trigger times are exact milliseconds, so a string matches only an alarm set at the
            // very time when() computes.
            armed.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("kk") + "@" + alarm.getTriggerAtMs());
        }
        return armed;
    }

    private static Set<String> set(String... alarms) {
        return new HashSet<>(Arrays.asList(alarms));
    }

    private String alarm(int kk, int day) {
        return kk + "@" + when(kk, day);
    }

    /** When the main screen's calculation puts prayer `kk` (0 fajr, 1 dhuhr .. 4 isha), `day` days from today. */
    private long when(int kk, int day) {
        // Method 4 with the other settings at 0, the same defaults AppTestBase reads when the
        // preferences hold none.
        PrayerTimes times = new PrayerTimes(4, 0, 0);
        times.highLatMethod = 0;
        // Six zero offsets when none are stored; otherwise the ones placePrayer wrote.
        String[] late = prefs.getString("lateVal", "0#0#0#0#0#0#").split("#");
        int[] offsets = new int[6];
        for (int i = 0; i < 6; i++) {
            offsets[i] = Integer.parseInt(late[i]);
        }
        times.setOffsets(offsets);
        Calendar day0 = Calendar.getInstance();
        day0.add(Calendar.DATE, day);
        double longitude = Double.parseDouble(prefs.getString("longVal", "0"));
        // The zone's full offset on that day, in hours, can be fractional (5.5 under
        // HALF_HOUR_SAVING). kk 0 reads entry 0 and any other kk reads entry kk + 1, skipping
        // entry 1, which has no alarm.
        String[] time = times.getPrayerTimes(day0, 21.4, longitude, TimeZone.getDefault().getOffset(day0.getTimeInMillis()) / 3600000.0)
                .get(kk == 0 ? 0 : kk + 1).split(":");
        day0.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        day0.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        // Seconds and milliseconds are zeroed because alarms trigger on the whole minute.
        day0.set(Calendar.SECOND, 0);
        day0.set(Calendar.MILLISECOND, 0);
        return day0.getTimeInMillis();
    }
}
