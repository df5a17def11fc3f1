/*
 * Robolectric tests of the main screen. Each test places a prayer relative to the clock or stores
 * a preference, starts MainActivity through the base class, then reads the activity's public
 * fields (prayerTimes, currentPrayerIndex, the per-slot view arrays and progress bars) and its
 * views. Tests that depend on time drive the main looper forward, so the screen's countdown ticks
 * and delayed dialogs run. One test also sleeps on the real clock, because the times are read from
 * the wall clock.
 */
package com.dorvovio.azantime;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.azan.AzanScheduler;
import app.azan.MediaPlayerHolder;
import app.azan.PrayerTimes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import util.TimeParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {
    /**
     * Background boxes of the six prayers, index 0 fajr to 5 isha, in the same order as
     * prayerNameViews. Only the next prayer's box gets the selected drawable.
     */
    private final int[] slots = {R.id.tim_plc1, R.id.tim_plc2, R.id.tim_plc3, R.id.tim_plc4, R.id.tim_plc5, R.id.tim_plc6};
    /**
     * Countdown labels in the same order. Only the next prayer's label is VISIBLE; the rest are
     * GONE.
     */
    private final int[] remains = {R.id.time_rem1, R.id.time_rem2, R.id.time_rem3, R.id.time_rem4, R.id.time_rem5, R.id.time_rem6};

    @Test
    public void showsTheSixTimesInDisplayFormWithClockHands() {
        placePrayer(2, 2 * 3600);
        MainActivity activity = start();
        // The list has six entries because the next prayer comes before isha. After isha it grows
        // to seven.
        assertEquals(6, activity.prayerTimes.size());
        for (int i = 0; i < 6; i++) {
            String time = activity.prayerTimes.get(i);
            // Each slot shows its "HH:mm" entry passed through TimeParser.format, so the list and
            // the views are checked against each other, not against fixed times.
            assertEquals(TimeParser.format(time), activity.prayerNameViews[i].getText().toString());
            // The minute hand turns 6 degrees per minute (360 / 60). For "13:25", substring(3) is
            // "25" and the rotation is 150.
            assertEquals(Integer.parseInt(time.substring(3)) * 6, activity.minuteHandViews[i].getRotation(), 0);
        }
        // Dhuhr was placed two hours from now, on the minute.
        String dhuhr = activity.prayerTimes.get(2) + ":00";
        // The difference is taken modulo a day, so a dhuhr after midnight still counts forward.
        // Now 23:00:00 (82800) and dhuhr 01:00:00 (3600) give -79200, which floorMod turns into
        // 7200.
        int ahead = Math.floorMod(activity.timeFormatter.toSeconds(dhuhr) - activity.timeFormatter.toSeconds(activity.timeFormatter.currentTime()), 86400);
        // Allows up to 120 seconds under the exact 7200, for the whole-minute placement and the
        // time the start takes.
        assertTrue(ahead > 7080 && ahead <= 7200);
    }

    @Test
    public void timesTakeTheZonesWholeOffsetWithDaylightSaving() {
        // HALF_HOUR_SAVING comes from the base class. It is set before start() so the activity
        // computes in that zone.
        TimeZone.setDefault(HALF_HOUR_SAVING);
        List<String> shown = start().prayerTimes;
        PrayerTimes times = new PrayerTimes(4, 0, 0);
        times.highLatMethod = 0;
        // The expected list uses 5.5 hours, the zone's offset with saving included. It is compared
        // with the last six shown entries, so a leading entry for tomorrow's fajr cannot break the
        // match.
        assertEquals(times.getPrayerTimes(Calendar.getInstance(), 21.422488, 39.826131, 5.5), shown.subList(shown.size() - 6, shown.size()));
    }

    @Test
    public void theTwentyFourHourFormatKeepsAfternoonHours() {
        PrayerTimes times = new PrayerTimes(4, 0, 0);
        List<String> plain = times.getPrayerTimes(Calendar.getInstance(), 21.4, 39.8, 3);
        // A "15:" start shows that the default format keeps afternoon hours instead of turning
        // them into 12-hour form. The actual value is the failure message.
        assertTrue(plain.get(3), plain.get(3).startsWith("15:"));
        times.timeFormat = times.formatTwentyFour;
        // Switching to formatTwentyFour must change nothing, which ties the default to the 24-hour
        // form.
        assertEquals(plain, times.getPrayerTimes(Calendar.getInstance(), 21.4, 39.8, 3));

        AzanScheduler scheduling = new AzanScheduler(4, 0, 0);
        scheduling.timeFormat = scheduling.format24h;
        // AzanScheduler.computeTimes must give the same list as PrayerTimes for the same inputs
        // and format.
        assertEquals(plain, scheduling.computeTimes(Calendar.getInstance(), 21.4, 39.8, 3));
    }

    @Test
    public void afterIshaTomorrowsFajrTakesTheFirstSlot() {
        // Isha (index 5) is placed an hour in the past, so no prayer of today is left.
        placePrayer(5, -3600);
        MainActivity activity = start();
        // The list then holds a seventh entry, tomorrow's fajr, at index 0. Code that wants
        // today's times counts from the end.
        assertEquals(7, activity.prayerTimes.size());
        // The next prayer is slot 0, and it shows that leading fajr.
        assertEquals(0, activity.currentPrayerIndex);
        assertEquals(TimeParser.format(activity.prayerTimes.get(0)), activity.prayerNameViews[0].getText().toString());
    }

    @Test
    public void highlightsTheNextPrayerAndCountsDownToIt() {
        // Asr (index 3) is 3570 seconds ahead, which is 59 min 30 s, so the countdown starts at
        // 00:5x.
        placePrayer(3, 3570);
        MainActivity activity = start();
        assertEquals(3, activity.currentPrayerIndex);
        for (int i = 0; i < 6; i++) {
            // getCreatedFromResId tells which drawable resource the box's background was made
            // from.
            int background = shadowOf(activity.findViewById(slots[i]).getBackground()).getCreatedFromResId();
            assertEquals(i == 3 ? R.drawable.time_select_bg : R.drawable.time_bg, background);
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, activity.findViewById(remains[i]).getVisibility());
        }
        assertTrue(activity.remainingViews[3].getText().toString().startsWith("متبقي على صلاة  العصر 00:5"));
        // The bar spans dhuhr to asr, in seconds, and holds the seconds still left.
        TimeParser parser = activity.timeFormatter;
        // The span is asr minus dhuhr in seconds of the day. For example, 15:20 and 12:05 give
        // 55200 - 43500 = 11700.
        int span = parser.toSeconds(activity.prayerTimes.get(3) + ":00") - parser.toSeconds(activity.prayerTimes.get(2) + ":00");
        assertEquals(span, activity.progressBars[3].getMax());
        int left = activity.progressBars[3].getProgress();
        // The bar counts down: its progress is the seconds left, which is 3570 less up to 120
        // seconds of slack.
        assertTrue(left > 3450 && left <= 3570);

        // Runs ten simulated minutes of posted ticks without real waiting.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        // The minutes dropped from 5x to 4x, so the ticks redrew the label.
        assertTrue(activity.remainingViews[3].getText().toString().contains("00:4"));
        // One unit of progress per simulated second: 600 less, within 2.
        assertEquals(left - 600, activity.progressBars[3].getProgress(), 2);
    }

    @Test
    public void atNightCountsTheHoursLeftToFajr() {
        // Fajr is placed 3 h 2 min ahead, so the label reads 03:0x.
        placePrayer(0, 3 * 3600 + 120);
        MainActivity activity = start();
        assertEquals(0, activity.currentPrayerIndex);
        assertTrue(activity.remainingViews[0].getText().toString().startsWith("متبقي على صلاة الفجر 03:0"));
        // The bar spans isha to fajr across midnight.
        TimeParser parser = activity.timeFormatter;
        String isha = activity.prayerTimes.get(activity.prayerTimes.size() - 1) + ":00";
        // 86399 - isha counts the seconds up to 23:59:59, then fajr's seconds are added. Isha
        // 20:00 (72000) and fajr 04:30 (16200) give 30599.
        int span = 86399 - parser.toSeconds(isha) + parser.toSeconds(activity.prayerTimes.get(0) + ":00");
        // Both sides are reduced modulo 86400, so a span and a max that differ by a whole day
        // still compare equal.
        assertEquals(Math.floorMod(span, 86400), Math.floorMod(activity.progressBars[0].getMax(), 86400));
        // Progress is the seconds left, 10920, within 61 seconds for the whole-minute placement.
        assertEquals(3 * 3600 + 120, activity.progressBars[0].getProgress(), 61);
    }

    @Test
    public void theCountdownStopsWhenTheScreenIsDestroyed() {
        // No prayer is placed, so whichever prayer is next on the real clock is watched.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView remaining = controller.get().remainingViews[controller.get().currentPrayerIndex];
        // Destroying must stop the pending tick; otherwise the idle below would change the held
        // label.
        controller.destroy();
        String left = remaining.getText().toString();
        // Five seconds of ticks, each of which would redraw the countdown if it were still posted.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(left, remaining.getText().toString());
    }

    @Test
    public void movesOnToTheNextPrayerWhenTheCountdownRunsOut() throws InterruptedException {
        // Sunrise (index 1) is one minute ahead, which keeps the real sleep short.
        placePrayer(1, 60);
        MainActivity activity = start();
        assertEquals(1, activity.currentPrayerIndex);
        // The seconds still left plus one, so both clocks end just past the prayer.
        int left = activity.progressBars[1].getProgress() + 1;
        // The times are read off the wall clock, so it has to pass the prayer too.
        Thread.sleep(left * 1000L);
        // Runs the tick callbacks over the same stretch, so one of them sees the passed time.
        ShadowLooper.idleMainLooper(left, TimeUnit.SECONDS);
        assertEquals(2, activity.currentPrayerIndex);
        // time_rem3 and time_rem2 are the labels of slots 2 and 1 (remains[2] and remains[1]).
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_rem3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.time_rem2).getVisibility());
    }

    @Test
    public void headerShowsWeekdayHijriAndGregorianDatesAndPlace() {
        // hjrVal 0 leaves the hijri date unshifted. cntryNm is expected back unchanged as the
        // place.
        prefs.edit().putString("cntryNm", "مصر، القاهرة").putInt("hjrVal", 0).commit();
        MainActivity activity = start();
        String hijri = ((TextView) activity.findViewById(R.id.txt_hjr)).getText().toString();
        String gregorian = ((TextView) activity.findViewById(R.id.txt_mldy)).getText().toString();
        assertFalse(((TextView) activity.findViewById(R.id.txt_day_nm)).getText().toString().isEmpty());
        // Hijri form: a leading space, the day in Arabic-Indic digits, the month name, a
        // four-digit year and the هـ suffix.
        assertTrue(hijri, hijri.matches(" [٠-٩]+ \\S.* [٠-٩]{4}هـ"));
        // Gregorian form: the same pattern without the leading space, ending in the م suffix.
        assertTrue(gregorian, gregorian.matches("[٠-٩]+ \\S.* [٠-٩]{4}م"));
        assertEquals("مصر، القاهرة", activity.locationView.getText().toString());
    }

    @Test
    public void firstRunHintShowsOnceAndItsButtonStoresThatItWasSeen() {
        MainActivity activity = start();
        // The hint is posted with a delay, so no dialog exists right after start.
        assertNull(ShadowDialog.getLatestDialog());
        // Two seconds is long enough for the delayed post to run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.bt_loc_my_loc).performClick();
        assertFalse(hint.isShowing());
        // OneTimeApp 1 is the stored mark that keeps the hint from showing on later starts.
        assertEquals(1, prefs.getInt("OneTimeApp", 0));

        // Clears the recorded dialog, so a null latest dialog proves the second start showed none.
        ShadowDialog.reset();
        start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsButtonOpensTheSettingsScreenAndItsBackButtonClosesIt() {
        MainActivity activity = start();
        android.view.ViewGroup main = activity.findViewById(R.id.mn_act);
        // Settings is added as a child view of mn_act, not started as a new activity. Counting the
        // children shows it open and close.
        int before = main.getChildCount();
        activity.findViewById(R.id.set_rdio_grp).performClick();
        assertEquals(before + 1, main.getChildCount());
        View settings = main.findViewById(R.id.stn_back);
        assertTrue(settings.isShown());
        // stn_back is the settings screen's back button. Clicking it removes that child along with
        // its views.
        settings.performClick();
        assertEquals(before, main.getChildCount());
        assertNull(main.findViewById(R.id.stn_back));
    }
}
