/*
 * Base for app-level tests: every test starts in UTC with no shared media player and the app's
 * preferences at hand, and the JVM default zone is restored afterwards. placePrayer places the
 * chosen prayer with the same PrayerTimes calculation at latitude 21.4, and its helper wrap keeps
 * minute differences to the shorter way round the clock.
 */
package com.dorvovio.azantime;

import android.content.SharedPreferences;
import android.os.Looper;

import app.azan.MediaPlayerHolder;
import app.azan.PrayerTimes;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import util.TimeParser;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric on UTC, with its "azanTime" preferences at hand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Five hours ahead of UTC with half an hour of daylight saving all year: 5.5 hours in all. */
    protected static final TimeZone HALF_HOUR_SAVING = new SimpleTimeZone(5 * 3600000, "GMT+5 saving",
            Calendar.JANUARY, 1, 0, 0, Calendar.DECEMBER, 31, 0, 86400000, 1800000);
    protected SharedPreferences prefs;
    private TimeZone zone;

    @Before
    public void setUpApp() {
        // TimeZone.setDefault is JVM-wide, so the starting zone is saved for restoreZone.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The holder is static, so a player left by an earlier test would otherwise carry over.
        MediaPlayerHolder.instance = null;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("azanTime", 0);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Launches MainActivity as the launcher does and lets its first messages run. */
    protected MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores a place whose prayer `index` (0 fajr .. 5 isha) falls about `seconds` from now: the
     * clock's zone puts now at that prayer's usual hour, the longitude moves the sun to within
     * minutes of it, and that prayer's minute offset puts it on the exact minute.
     */
    protected void placePrayer(int index, int seconds) {
        TimeParser parser = new TimeParser();
        // Example: the prayer is at 12:10 in UTC at longitude 0 (730) and the target is 09:20 UTC
        // (560); wrap gives 170, and 170 / 60 rounds to GMT+3.
        int hours = Math.round(wrap(minutes(0, index, 0) - (parser.toSeconds(parser.currentTime()) + seconds) / 60) / 60f);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", hours)));
        // Read again after the zone change, because currentTime uses the new default zone; in the
        // example the target becomes 740.
        int target = ((parser.toSeconds(parser.currentTime()) + seconds) / 60) % 1440;
        // At four minutes per degree: the prayer reads 15:10 (910) at longitude 0 in GMT+3, so
        // longitude 42.5 moves it back about 170 minutes.
        double longitude = wrap(minutes(0, index, hours) - target) / 4.0;
        int[] offsets = new int[6];
        // The minutes the longitude leaves over become this prayer's offset, so the prayer lands
        // on the target minute.
        offsets[index] = wrap(target - minutes(longitude, index, hours));
        StringBuilder lateVal = new StringBuilder();
        for (int offset : offsets) {
            lateVal.append(offset).append('#');
        }
        prefs.edit().putString("latiVal", "21.4").putString("longVal", String.valueOf(longitude))
                .putString("lateVal", lateVal.toString()).commit();
    }

    private int minutes(double longitude, int index, int zone) {
        PrayerTimes times = new PrayerTimes(prefs.getInt("Method", 4), prefs.getInt("Fqh", 0), prefs.getInt("Ltas", 0));
        times.highLatMethod = prefs.getInt("Ltas", 0);
        // index points into the six daily times (0 fajr .. 5 isha), at the latitude 21.4 that
        // placePrayer stores.
        String[] time = times.getPrayerTimes(Calendar.getInstance(), 21.4, longitude, zone).get(index).split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    private static int wrap(int minutes) {
        // Maps minutes into -720..719: 1000 becomes -440 and -800 becomes 640.
        return Math.floorMod(minutes + 720, 1440) - 720;
    }
}
