/*
 * Robolectric tests of the settings screen that opens over MainActivity. Each test stores
 * preferences, opens settings from the main screen and works its buttons and dialogs. It then
 * checks the stored preference strings, the recomputed times on the main screen, the scheduled
 * alarms and the started intents. A Geocoder shadow names every fix Cairo or fails as if offline.
 * The AsyncTask executor runs work at once, so loads finish within the click's idle. The first-run
 * hint is marked seen so it never becomes the latest dialog. Helpers pair each click with an idle
 * and turn shown or stored times into minutes.
 */
package com.dorvovio.azantime;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.azan.AzanSettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registers FakeGeocoder for every test in the class, so reverse lookups get the fake's answer.
 */
@Config(shadows = SettingsScreenTest.FakeGeocoder.class)
public class SettingsScreenTest extends AppTestBase {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * What the app is expected to store for the fake address: the country, a comma and space, then
     * the locality.
     */
    private static final String CAIRO = "مصر, القاهرة";
    private MainActivity activity;

    /** The system Geocoder: names any fix Cairo, or throws as it does offline. */
    @Implements(Geocoder.class)
    public static class FakeGeocoder {
        /**
         * Static and shared by all tests. setUpScreen clears it, so only tests that set it see
         * lookups fail.
         */
        static boolean offline;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) throws IOException {
            if (offline) {
                throw new IOException("offline");
            }
            Address address = new Address(new Locale("ar"));
            address.setCountryName("مصر");
            address.setLocality("القاهرة");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUpScreen() {
        FakeGeocoder.offline = false;
        // PrayerLoadTask's background half runs at once; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Marks the first-run hint as seen, so that delayed dialog never becomes the latest dialog
        // these tests read.
        prefs.edit().putInt("OneTimeApp", 1).commit();
    }

    private void openSettings() {
        activity = start();
        // set_rdio_grp is the main screen's settings button.
        click(R.id.set_rdio_grp);
    }

    private void click(int id) {
        tap(activity.findViewById(id));
    }

    private static void tap(View view) {
        view.performClick();
        // idle() after every click runs what the click posted, including the load task's result,
        // before the next assertion.
        idle();
    }

    private static Dialog dialog() {
        // Returns the last dialog created, even one already closed. Tests that need to prove no
        // new dialog appeared reset it first.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private String text(int id) {
        return text(activity.findViewById(id));
    }

    private Intent started() {
        // Removes and returns the next queued intent, so each call sees a different one, and null
        // once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<?> alarms() {
        // The alarms still pending in the shadow AlarmManager. Cancelled alarms drop out, which
        // lets tests see them disarmed.
        return shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private static void exempt() {
        // Marks the package as exempt from battery optimization, which decides whether the screen
        // prompts for the exemption.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager.class))
                .setIgnoringBatteryOptimizations("com.dorvovio.azantime", true);
    }

    private static void grant() {
        // Grants fine location to the app, so a later permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
    }

    /** Network provider on or off (GPS off), with a last fix in Cairo. */
    private void provider(boolean on) {
        LocationManager manager = activity.getSystemService(LocationManager.class);
        // GPS is always off, so the network provider alone decides. The last fix is set either
        // way, so only the provider flag changes the outcome.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // 30.04, 31.24 is the fix the tests expect to find stored, as strings.
        fix.setLatitude(30.04);
        fix.setLongitude(31.24);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** Minutes of today's prayer counted from the end of the shown list: 6 fajr .. 1 isha. */
    private int at(int fromEnd) {
        // prayerTimes can hold a leading seventh entry (tomorrow's fajr), so today's times are
        // found from the end. "13:05" gives 13 * 60 + 5 = 785.
        String[] time = activity.prayerTimes.get(activity.prayerTimes.size() - fromEnd).split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    /** Minutes of a shown "hh:mm ص/م" time. */
    private static int shown(String time) {
        // Converts twelve-hour time to minutes: the hour mod 12, plus 12 for the م suffix. "01:30
        // م" is 13:30 = 810, and "12:10 ص" is 00:10 = 10.
        int hour = Integer.parseInt(time.substring(0, 2)) % 12 + (time.endsWith("م") ? 12 : 0);
        return hour * 60 + Integer.parseInt(time.substring(3, 5));
    }

    /** Opens a radio dialog, checks the stored child is checked, picks another and closes it. */
    private Dialog choose(int button, int group, int stored, int pick, int close) {
        click(button);
        Dialog dialog = dialog();
        RadioGroup radios = dialog.findViewById(group);
        // The dialog layout holds several radio groups, and the one for this button must be shown.
        assertEquals(View.VISIBLE, radios.getVisibility());
        // The stored preference preselects its child.
        assertTrue(((RadioButton) radios.getChildAt(stored)).isChecked());
        tap(radios.getChildAt(pick));
        // close is the OK or the cancel button; either way the dialog must be gone afterwards.
        tap(dialog.findViewById(close));
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void updateLocationStoresTheFixNamesThePlaceOnBothScreensAndRecomputes() {
        // Permission, exemption and notifications are all set, so the update runs to the end and
        // arms alarms.
        grant();
        exempt();
        prefs.edit().putBoolean("stnNtfi", true).commit();
        openSettings();
        provider(true);
        // Dhuhr at the starting place, before the update.
        int dhuhr = at(4);
        // Nothing is armed before the update, so the later non-empty list comes from it.
        assertTrue(alarms().isEmpty());
        click(R.id.set_update_loc);
        // The coordinates are stored as strings, as given by the fix.
        assertEquals("30.04", prefs.getString("latiVal", null));
        assertEquals("31.24", prefs.getString("longVal", null));
        assertEquals(CAIRO, prefs.getString("cntryNm", null));
        // The main screen's header and the settings screen's current-place label both show the new
        // name.
        assertEquals(CAIRO, activity.headerLocationView.getText().toString());
        assertEquals(CAIRO, text(R.id.set_crnt_loc));
        // Cairo lies 8.6 degrees west of Mecca: its noon comes about 34 minutes later.
        assertEquals(34, at(4) - dhuhr, 1);
        // The main screen's dhuhr slot (index 2) was redrawn from the new list.
        assertEquals(activity.prayerNameViews[2].getText().toString(), util.TimeParser.format(activity.prayerTimes.get(activity.prayerTimes.size() - 4)));
        assertFalse(alarms().isEmpty());
        // The first update ends the updates that the lookup asked for.
        LocationManager manager = activity.getSystemService(LocationManager.class);
        // The lookup left a location listener registered.
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        shadowOf(manager).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        idle();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutPermissionAsksWithCode9RefusalToastsAndGrantGoesOn() {
        openSettings();
        provider(true);
        // The geocoder is set offline here, so the run after the grant takes the failure path.
        FakeGeocoder.offline = true;
        click(R.id.set_update_loc);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 9 is the one passed back to onRequestPermissionsResult below.
        assertEquals(9, request.requestCode);
        assertArrayEquals(new String[]{FINE}, request.requestedPermissions);

        // -1 is PERMISSION_DENIED: the refusal shows a toast and stores nothing.
        activity.onRequestPermissionsResult(9, request.requestedPermissions, new int[]{-1});
        idle();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("latiVal", null));

        grant();
        // 0 is PERMISSION_GRANTED. With the permission now held, the lookup goes on and stores the
        // fix.
        activity.onRequestPermissionsResult(9, request.requestedPermissions, new int[]{0});
        idle();
        assertEquals("30.04", prefs.getString("latiVal", null));
        // The Geocoder is offline: the place is called "GPS" and a toast asks for the internet.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("الانترنت"));
        assertEquals("GPS", prefs.getString("cntryNm", null));
        assertEquals("GPS", text(R.id.set_crnt_loc));
        assertEquals("GPS", activity.headerLocationView.getText().toString());
    }

    @Test
    public void withNoProviderOnOffersTheLocationSettings() {
        grant();
        openSettings();
        // Network and GPS are both off, so no provider can give a fix.
        provider(false);
        click(R.id.set_update_loc);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The positive button opens the system location settings; no location is stored.
        tap(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", started().getAction());
        assertNull(prefs.getString("latiVal", null));
    }

    @Test
    public void methodDialogStoresTheCheckedMethodAndMovesFajr() {
        // Method 2 is stored, so the dialog must open with child 2 checked.
        prefs.edit().putInt("Method", 2).commit();
        openSettings();
        int fajr = at(6);
        Dialog dialog = choose(R.id.set_bt_asr_meth, R.id.set_rdio_meth, 2, 3, R.id.set_dilog_ok);
        // The Asr group lives in the same dialog and stays hidden when the dialog opens for the
        // method.
        assertEquals(View.GONE, dialog.findViewById(R.id.set_grp_fqh).getVisibility());
        assertEquals(3, prefs.getInt("Method", -1));
        // Fajr, read from the end of the list, differs after the change from method 2 to 3,
        // showing a recompute.
        assertNotEquals(fajr, at(6));
    }

    @Test
    public void asrDialogHanafiMakesAsrLaterAndReArmsTheAlarms() {
        // Notifications on and the exemption granted, so picking a school arms alarms.
        prefs.edit().putBoolean("stnNtfi", true).commit();
        exempt();
        openSettings();
        int asr = at(3);
        // Child 0 is checked by default. Picking child 1 stores Fqh as 1.
        choose(R.id.set_bt_asr_fqh, R.id.set_grp_fqh, 0, 1, R.id.set_dilog_ok);
        assertEquals(1, prefs.getInt("Fqh", -1));
        // Hanafi Asr begins when a shadow reaches twice an object's length, so it falls well over
        // 30 minutes later.
        assertTrue(at(3) > asr + 30);
        // The main screen's asr slot (index 3) shows the recomputed time.
        assertEquals(util.TimeParser.format(activity.prayerTimes.get(activity.prayerTimes.size() - 3)), activity.prayerNameViews[3].getText().toString());
        assertFalse(alarms().isEmpty());
    }

    @Test
    public void highLatitudeDialogCancelKeepsTheStoredRuleAndOkStoresTheNew() {
        prefs.edit().putInt("Ltas", 1).commit();
        openSettings();
        // Cancel after picking child 3 must leave Ltas at 1.
        choose(R.id.set_bt_asr_night, R.id.set_grp_nght, 1, 3, R.id.set_dilog_cncl);
        assertEquals(1, prefs.getInt("Ltas", -1));
        // Reopening still shows child 1 checked, so the cancelled pick was not kept. OK then
        // stores 2.
        choose(R.id.set_bt_asr_night, R.id.set_grp_nght, 1, 2, R.id.set_dilog_ok);
        assertEquals(2, prefs.getInt("Ltas", -1));
    }

    @Test
    public void offsetsDialogShiftsTheShownTimeAndOkStoresLateValAndMovesThePrayer() {
        // "#"-separated minute offsets in prayer order, fajr first. Asr carries 3.
        prefs.edit().putString("lateVal", "0#0#0#3#0#0#").commit();
        openSettings();
        int dhuhr = at(4);
        click(R.id.set_bt_lat);
        Dialog dialog = dialog();
        ViewGroup rows = dialog.findViewById(R.id.late_lyot);
        // One row per prayer, six in all, sunrise included.
        assertEquals(6, rows.getChildCount());
        assertEquals("3", text(rows.getChildAt(3).findViewById(R.id.late_val)));
        View row = rows.getChildAt(2);
        // Row 2 is dhuhr. Its time is shown in 12-hour form and must match the main screen's.
        assertEquals(dhuhr, shown(text(row.findViewById(R.id.late_time))));
        tap(row.findViewById(R.id.late_pls));
        tap(row.findViewById(R.id.late_pls));
        // +1, +1, -1 leaves 1 minute.
        tap(row.findViewById(R.id.late_min));
        assertEquals("1", text(row.findViewById(R.id.late_val)));
        // The row previews the offset at once: dhuhr plus one minute.
        assertEquals(dhuhr + 1, shown(text(row.findViewById(R.id.late_time))));
        tap(dialog.findViewById(R.id.late_ok));
        assertFalse(dialog.isShowing());
        // Only dhuhr's field changes; asr's stored 3 survives.
        assertEquals("0#0#1#3#0#0#", prefs.getString("lateVal", null));
        // The main screen recomputes with the new offset.
        assertEquals(dhuhr + 1, at(4));
    }

    @Test
    public void offsetsDialogShowsTheMainScreensTimesInAZoneWithDaylightSaving() {
        // The zone is set before start so both screens compute in it. Row i must equal entry 6 - i
        // counted from the end.
        TimeZone.setDefault(HALF_HOUR_SAVING);
        openSettings();
        click(R.id.set_bt_lat);
        ViewGroup rows = dialog().findViewById(R.id.late_lyot);
        for (int i = 0; i < 6; i++) {
            assertEquals(at(6 - i), shown(text(rows.getChildAt(i).findViewById(R.id.late_time))));
        }
    }

    @Test
    public void hijriOffsetPreviewsTheShiftedDateOkStoresItAndCancelDoesNot() {
        openSettings();
        String header = text(R.id.txt_hjr);
        click(R.id.hr_bt_chng);
        Dialog dialog = dialog();
        TextView preview = dialog.findViewById(R.id.stn_hjr_show);
        String today = preview.getText().toString();
        // The preview ends with a comma and the header's date; the part before the comma is not
        // checked.
        assertTrue(today.endsWith("," + header));
        tap(dialog.findViewById(R.id.stn_hjr_pls));
        String tomorrow = preview.getText().toString();
        // Plus moves the date by one day.
        assertNotEquals(today, tomorrow);
        tap(dialog.findViewById(R.id.stn_hjr_ok));
        assertFalse(dialog.isShowing());
        assertEquals(1, prefs.getInt("hjrVal", 0));
        // The header now shows the preview's date, the part after the comma.
        assertEquals(tomorrow.split(",")[1], text(R.id.txt_hjr));

        // A change of mind: back a day, then cancel.
        click(R.id.hr_bt_chng);
        dialog = dialog();
        preview = dialog.findViewById(R.id.stn_hjr_show);
        // Reopening starts from the stored offset of 1.
        assertEquals(tomorrow, preview.getText().toString());
        tap(dialog.findViewById(R.id.stn_hjr_min));
        // Minus brings back today's preview.
        assertEquals(today, preview.getText().toString());
        tap(dialog.findViewById(R.id.stn_hjr_cncl));
        assertFalse(dialog.isShowing());
        // Cancel leaves the stored 1 and the header as they were.
        assertEquals(1, prefs.getInt("hjrVal", 0));
        assertEquals(tomorrow.split(",")[1], text(R.id.txt_hjr));
    }

    @Test
    public void notificationSwitchArmsAlarmsAsksForTheExemptionAndOffDisarmsAndDims() {
        openSettings();
        TextView sounds = activity.findViewById(R.id.stn_bt_slctazan);
        // The sound choice is disabled while notifications are off.
        assertFalse(sounds.isEnabled());
        click(R.id.set_sund_ntfy);
        assertTrue(prefs.getBoolean("stnNtfi", false));
        // Turning the switch on stores the flag and arms alarms in the same click.
        assertFalse(alarms().isEmpty());
        assertTrue(sounds.isEnabled());
        assertEquals(1f, sounds.getAlpha(), 0);
        // The package is not exempt, so the prompt shows at once. Its bt_loc_my_loc button carries
        // the exemption label.
        Dialog prompt = dialog();
        assertTrue(prompt.isShowing());
        assertEquals("ازالة القيد الان", text(prompt.findViewById(R.id.bt_loc_my_loc)));
        tap(prompt.findViewById(R.id.bt_loc_cncl));
        assertFalse(prompt.isShowing());
        // Cancel starts nothing.
        assertNull(started());

        click(R.id.set_sund_ntfy);
        assertFalse(prefs.getBoolean("stnNtfi", true));
        // Off cancels every alarm, disables the sound button and dims it to half alpha.
        assertTrue(alarms().isEmpty());
        assertFalse(sounds.isEnabled());
        assertEquals(0.5f, sounds.getAlpha(), 0);
    }

    @Test
    public void storedNotificationsPromptForTheExemptionAfterASecondAndItsButtonRequestsIt() {
        prefs.edit().putBoolean("stnNtfi", true).commit();
        openSettings();
        // With notifications already stored, the prompt waits about a second after settings open.
        assertNull(dialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog prompt = dialog();
        assertTrue(prompt.isShowing());
        tap(prompt.findViewById(R.id.bt_loc_my_loc));
        assertFalse(prompt.isShowing());
        Intent intent = started();
        // The prompt's button asks the system to exempt this package, named in a package: URI.
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", intent.getAction());
        assertEquals("package:com.dorvovio.azantime", intent.getDataString());

        // Once exempt, the settings screen asks no more.
        exempt();
        // Reset so that a null dialog later means no new prompt.
        ShadowDialog.reset();
        // Back closes settings and the settings button reopens them, which runs the check again.
        click(R.id.stn_back);
        click(R.id.set_rdio_grp);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(dialog());
    }

    @Test
    public void perPrayerSettingsStoreSwitchesSoundAndPhraseAndShowThemAgain() {
        // Every source reports 60 seconds long and ready at once, so playing and seeking work.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        prefs.edit().putBoolean("stnNtfi", true).commit();
        exempt();
        openSettings();
        // The settings fragment is the first back-stack entry. Its player and chosen sound are
        // read directly.
        AzanSettingsFragment fragment = (AzanSettingsFragment) activity.mFragments.mHost.mFragmentManager.backStack.get(0).fragment;
        click(R.id.stn_bt_slctazan);
        Dialog dialog = dialog();
        ViewGroup rows = dialog.findViewById(R.id.spfc_lyot);
        // Five rows, one per prayer with a sound, in the order fajr, dhuhr, asr and so on.
        assertEquals(5, rows.getChildCount());
        View fajr = rows.getChildAt(0), dhuhr = rows.getChildAt(1), asr = rows.getChildAt(2);
        assertEquals(View.GONE, fajr.findViewById(R.id.stn_spfc_snd_ly).getVisibility());
        // Fajr's switch reveals its sound choices.
        tap(fajr.findViewById(R.id.stn_spfc_swch));
        assertEquals(View.VISIBLE, fajr.findViewById(R.id.stn_spfc_snd_ly).getVisibility());
        tap(dhuhr.findViewById(R.id.stn_spfc_chkbx));
        // Clearing dhuhr's checkbox disables its sound choice.
        assertFalse(dhuhr.findViewById(R.id.stn_spfc_chos_txt).isEnabled());

        tap(asr.findViewById(R.id.stn_spfc_chos_txt));
        Dialog list = dialog();
        ViewGroup sounds = list.findViewById(R.id.lyot);
        assertEquals(19, sounds.getChildCount());
        // A row's image plays that sound, while its text selects it.
        tap(sounds.getChildAt(4).findViewById(R.id.stn_snditm_img));
        assertTrue(fragment.mediaPlayer.isPlaying());
        // +5 s twice, -5 s once, then mark the position.
        tap(list.findViewById(R.id.go_tst));
        tap(list.findViewById(R.id.go_tst));
        tap(list.findViewById(R.id.back_tst));
        tap(list.findViewById(R.id.get_tst));
        // Marking stores the position in milliseconds followed by a comma: 5 + 5 - 5 = 5 s = 5000.
        assertEquals("5000,", fragment.soundName);
        tap(sounds.getChildAt(7).findViewById(R.id.stn_snditm_txt));
        assertFalse(list.isShowing());
        // Picking a sound closes the list and releases the player, leaving the field null.
        assertNull(fragment.mediaPlayer);
        assertEquals(fragment.soundNames[7], text(asr.findViewById(R.id.stn_spfc_chos_txt)));

        tap(asr.findViewById(R.id.stn_spfc_long_txt));
        Dialog phrases = dialog();
        ViewGroup items = phrases.findViewById(R.id.stn_all_long_lyot);
        assertEquals(12, items.getChildCount());
        tap(items.getChildAt(5));
        // The tapped phrase turns gray; the rest stay white.
        assertEquals(Color.GRAY, ((ColorDrawable) items.getChildAt(5).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) items.getChildAt(6).getBackground()).getColor());
        tap(phrases.findViewById(R.id.stn_all_long_ok));
        String phrase = "إلى: " + fragment.dhikrTexts[5];
        assertEquals(phrase, text(asr.findViewById(R.id.stn_spfc_long_txt)));

        tap(dialog.findViewById(R.id.stn_slct_snd_ok));
        assertFalse(dialog.isShowing());
        // sndSpfc holds the sound index of each prayer, then "@", then the phrase indices. Asr
        // (third) has sound 7 and phrase 5; the others keep 0 and 1.
        assertEquals("0-0-7-0-0-@1-1-5-1-1-", prefs.getString("sndSpfc", null));
        // sndSolo holds one flag per prayer, all 1 here.
        assertEquals("1@1@1@1@1@", prefs.getString("sndSolo", null));
        // sndPly holds each prayer's checkbox; the 0 is dhuhr's cleared one.
        assertEquals("1@0@1@1@1@", prefs.getString("sndPly", null));
        assertFalse(alarms().isEmpty());

        // Reopening reads the stored strings back into the rows.
        click(R.id.stn_bt_slctazan);
        rows = dialog().findViewById(R.id.spfc_lyot);
        assertTrue(((CompoundButton) rows.getChildAt(0).findViewById(R.id.stn_spfc_swch)).isChecked());
        assertFalse(((CompoundButton) rows.getChildAt(1).findViewById(R.id.stn_spfc_chkbx)).isChecked());
        assertEquals(fragment.soundNames[7], text(rows.getChildAt(2).findViewById(R.id.stn_spfc_chos_txt)));
        assertEquals(phrase, text(rows.getChildAt(2).findViewById(R.id.stn_spfc_long_txt)));
    }

    @Test
    public void aboutRatesOpensTheAuthorsWebPageAndHides() {
        openSettings();
        click(R.id.abut_bt);
        Dialog about = dialog();
        // Rate opens this package's store page with ACTION_VIEW.
        tap(about.findViewById(R.id.abt_rate));
        Intent rate = started();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.dorvovio.azantime", rate.getDataString());
        // Note opens a web page.
        tap(about.findViewById(R.id.abt_note));
        assertEquals("https://www.facebook.com/example.author", started().getDataString());
        // Hide only closes the dialog.
        tap(about.findViewById(R.id.abt_hide));
        assertFalse(about.isShowing());
    }
}
