/*
 * Main prayer-time screen: it computes the day's six prayer times from stored coordinates and
 * calculation settings, shows each as text and as clock-hand angles, highlights the upcoming
 * prayer and counts down to it with a progress bar. onCreate binds the six-slot view arrays, fills
 * the date header and calls updatePrayerTimes. updatePrayerTimes picks the upcoming index and
 * calls startCountdown, whose onFinish calls updatePrayerTimes again, so the screen keeps rolling
 * from one prayer to the next. prayerTimes, currentPrayerIndex, currentPrayerSpan and
 * countDownTimer are shared by these methods. The view arrays must be bound before
 * updatePrayerTimes runs, since it writes into them by index.
 */
package com.dorvovio.azantime;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.azan.FragmentOpenListener;
import app.azan.HijriDateHelper;
import app.azan.MediaPlayerHolder;
import app.azan.OneTimeClickListener;
import app.azan.PrayerTimes;
import app.azan.PreferenceStore;
import app.azan.StopAudioClickListener;

import com.google.android.gms.internal.ads.x40;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import util.TimeParser;

public class MainActivity extends FragmentActivity {
    /**
     * Shown only while the shared media player is playing, so the user can stop the call to
     * prayer.
     */
    public TextView stopSoundView;

    /**
     * Converts between the "HH:mm" prayer strings, a seconds-of-day count (via toSeconds) and the
     * clock-hand parts (via splitTime).
     */
    public TimeParser timeFormatter;

    /**
     * Starts as the same view as headerLocationView; updateDateHeader writes the stored place name
     * into whichever view this points to.
     */
    public TextView locationView;
    /** The main screen's place line, kept when locationView is pointed at the settings screen's. */
    public TextView headerLocationView;
    public TextView statusView;

    /**
     * Labels in slot order: fajr, sunrise, dhuhr, asr, maghrib, isha, used in the countdown text
     * for the matching slot.
     */
    public final String[] prayerDisplayNames = new String[]{
            "صلاة الفجر", "شروق الشمس", "صلاة الظهر",
            "صلاة  العصر", "صلاة المغرب", "صلاة العشاء"
    };

    public TextView[] remainingViews;
    public PreferenceStore settings;

    public ProgressBar[] progressBars;
    public CountDownTimer countDownTimer;
    public double latitude;
    public double longitude;

    /**
     * Prayer times as strings to which ":00" is appended before toSeconds; after isha, tomorrow's
     * fajr is inserted at index 0.
     */
    public ArrayList<String> prayerTimes;
    /**
     * Seconds between the previous and the upcoming prayer, used as the progress bar's maximum.
     */
    public int currentPrayerSpan = 0;

    public ImageView[] hourHandViews;
    public ImageView[] minuteHandViews;

    /**
     * Slot of the upcoming prayer; it indexes every six-slot view array, so it must stay within
     * 0..5.
     */
    public int currentPrayerIndex = 0;
    public static final int DEFAULT_INDEX = 0;

    public TextView[] prayerNameViews;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settings = new PreferenceStore(this);
        timeFormatter = new TimeParser();

        latitude = settings.getLatitude();
        longitude = settings.getLongitude();
        // Stored place name, with the holy city in Saudi Arabia as the default.
        settings.preferences.getString("cntryNm", "السعودية، مكة المكرمة");

        locationView = headerLocationView = (TextView) findViewById(R.id.txt_loc);
        updateDateHeader();
        prayerNameViews = new TextView[]{
                (TextView) findViewById(R.id.txt_fjr),
                (TextView) findViewById(R.id.txt_shrq),
                (TextView) findViewById(R.id.txt_dhr),
                (TextView) findViewById(R.id.txt_asr),
                (TextView) findViewById(R.id.txt_mgrb),
                (TextView) findViewById(R.id.txt_isha)

        };
        remainingViews = new TextView[]{
                (TextView) findViewById(R.id.rem_txt1),
                (TextView) findViewById(R.id.rem_txt2),
                (TextView) findViewById(R.id.rem_txt3),
                (TextView) findViewById(R.id.rem_txt4),
                (TextView) findViewById(R.id.rem_txt5),
                (TextView) findViewById(R.id.rem_txt6)
        };
        hourHandViews = new ImageView[]{
                (ImageView) findViewById(R.id.h_fhr), (ImageView) findViewById(R.id.h_shrq), (ImageView) findViewById(R.id.h_dhr),
                (ImageView) findViewById(R.id.h_asr), (ImageView) findViewById(R.id.h_mgrb), (ImageView) findViewById(R.id.h_isha)

        };
        minuteHandViews = new ImageView[]{
                (ImageView) findViewById(R.id.m_fhr), (ImageView) findViewById(R.id.m_shrq), (ImageView) findViewById(R.id.m_dhr),
                (ImageView) findViewById(R.id.m_asr), (ImageView) findViewById(R.id.m_mgrb), (ImageView) findViewById(R.id.m_isha)
        };
        progressBars = new ProgressBar[]{
                (ProgressBar) findViewById(R.id.progressBar1), (ProgressBar) findViewById(R.id.progressBar2),
                (ProgressBar) findViewById(R.id.progressBar3), (ProgressBar) findViewById(R.id.progressBar4),
                (ProgressBar) findViewById(R.id.progressBar5), (ProgressBar) findViewById(R.id.progressBar6)
        };

        // Runs after all view arrays are bound, because it writes into them by slot index.
        updatePrayerTimes();

        // Any extras mean the screen was opened from elsewhere, for example a notification, so any
        // playing call to prayer is stopped.
        if (getIntent().getExtras() != null) {
            MediaPlayerHolder.getInstance().stopPlayback();
        }
        findViewById(R.id.set_rdio_grp).setOnClickListener(new FragmentOpenListener(this));


        Log.d("loction", settings.getLatitude() + " " + settings.getLongitude());

        stopSoundView = ((TextView) findViewById(R.id.stop_snd));
        stopSoundView.setVisibility(View.GONE);
        MediaPlayer player = MediaPlayerHolder.getInstance().player;
        // With no player created yet, nothing is playing and the stop control stays hidden.
        boolean isMediaPlaying = (player != null) ? player.isPlaying() : false;
        if (isMediaPlaying) {
            stopSoundView.setVisibility(View.VISIBLE);
        }
        stopSoundView.setOnClickListener(new StopAudioClickListener(this));


        Handler handler = new Handler();
        // The first-run hint appears two seconds after start and only while the stored
        // "OneTimeApp" count is below 1.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (settings.preferences.getInt("OneTimeApp", 0) < 1) {
                    final Dialog locDialog = new Dialog(MainActivity.this, R.style.dlg_bg_fit);
                    locDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    locDialog.setContentView(R.layout.location_alert);
                    locDialog.setCancelable(true);
                    locDialog.setCanceledOnTouchOutside(true);

                    TextView alrtTxt = (TextView) locDialog.findViewById(R.id.textView);
                    alrtTxt.setText("يمكنك تثبيت أوقات الاذان حسب توقيت مدينتك بالضغط على زر الضبط  في الاسفل");

                    TextView cncl = (TextView) locDialog.findViewById(R.id.bt_loc_cncl);
                    // The dialog's cancel button is hidden, so the user dismisses it with the
                    // single acknowledgement button or by touching outside it.
                    cncl.setVisibility(View.GONE);

                    TextView myLoc = (TextView) locDialog.findViewById(R.id.bt_loc_my_loc);
                    myLoc.setText("فهمت !");
                    myLoc.setOnClickListener(new OneTimeClickListener(MainActivity.this, locDialog));

                    locDialog.show();
                }
            }
        }, 2000);

    }


    /**
     * Recomputes today's times, fills the six slots, finds the upcoming prayer, moves the
     * highlight to it and restarts the countdown.
     */
    public final void updatePrayerTimes() {
        if (prayerTimes != null && prayerTimes.size() > 0) {
            prayerTimes.clear();
        }
        int juristicId = settings.getFqh();
        int methodId = settings.getMethod();
        int adjustId = settings.getLtas();

        // Hours from the zone's current offset, daylight saving included, so +5:30 gives 5.5.
        double GmtDiff = TimeZone.getDefault().getOffset(new Date().getTime()) / (60 * 60 * 1000.0);

        PrayerTimes now = new PrayerTimes(methodId, juristicId, adjustId);

        now.timeFormat = 0;
        now.method = methodId;
        now.asrMethod = juristicId;
        now.highLatMethod = adjustId;

        // The stored offsets must hold at least six '#'-separated integers, one per slot; fewer
        // fields or a non-number throws here.
        String[] timLst = settings.getLateVal().split("#");
        int[] times1 = new int[]{Integer.parseInt(timLst[0]), Integer.parseInt(timLst[1]), Integer.parseInt(timLst[2]), Integer.parseInt(timLst[3]), Integer.parseInt(timLst[4]), Integer.parseInt(timLst[5])};

        now.setOffsets(times1);

        Date datea = new Date();
        Calendar cala = Calendar.getInstance(); cala.setTime(datea);
        prayerTimes = now.getPrayerTimes(cala, latitude, longitude, GmtDiff);

        for (int i = 0; i < prayerTimes.size(); i++) {
            prayerNameViews[i].setText(TimeParser.format(prayerTimes.get(i)));
            String[] clocks = timeFormatter.splitTime(prayerTimes.get(i));
            // The hour hand turns 30 degrees per hour plus half a degree per minute; 13:40 gives
            // 390 + 20 = 410 degrees, which is drawn the same as 50. Minutes use integer division,
            // so odd minutes drop the half degree.
            hourHandViews[i].setRotation((Integer.valueOf(clocks[1]) / 2) + (Integer.valueOf(clocks[0]) * 30));
            // The minute hand turns 6 degrees per minute, so 40 minutes gives 240 degrees.
            minuteHandViews[i].setRotation(Integer.valueOf(clocks[1]) * 6);
        }
        String currentTime = timeFormatter.currentTime();

        int currSec = timeFormatter.toSeconds(currentTime);
        // Index 5 is the last of today's six times; reaching it means every prayer today has
        // passed.
        int fajrSec = timeFormatter.toSeconds(prayerTimes.get(5) + ":00");

        // if after isha time (if all of the prayer times are passed)

        if (currSec >= fajrSec) {
            PrayerTimes tomorrow = new PrayerTimes(methodId, juristicId, adjustId);

            tomorrow.timeFormat = 0;
            tomorrow.method = methodId;
            tomorrow.asrMethod = juristicId;
            tomorrow.highLatMethod = adjustId;

            tomorrow.setOffsets(times1);

            Date datet = new Date();
            Calendar calt = Calendar.getInstance(); calt.setTime(datet);
            calt.add(Calendar.DAY_OF_YEAR, 1);

            // Tomorrow's own offset, which differs from today's on a daylight saving change.
            ArrayList<String> prayerTimesT = tomorrow.getPrayerTimes(calt, latitude, longitude, TimeZone.getDefault().getOffset(calt.getTimeInMillis()) / (60 * 60 * 1000.0));

            // Tomorrow's fajr goes in front, so the list now holds seven entries with today's fajr
            // at index 1; only slot 0 is redrawn.
            prayerTimes.add(0, prayerTimesT.get(0));

            prayerNameViews[0].setText(TimeParser.format(prayerTimes.get(0)));
            String[] clocks = timeFormatter.splitTime(prayerTimes.get(0));
            hourHandViews[0].setRotation((Integer.valueOf(clocks[1]) / 2) + (Integer.valueOf(clocks[0]) * 30));
            minuteHandViews[0].setRotation(Integer.valueOf(clocks[1]) * 6);
        }

        // get index of the upcoming prayer
        for (int i = 0; i < prayerTimes.size(); i++) {
            int prayerTime = timeFormatter.toSeconds(prayerTimes.get(i) + ":00");
            if (prayerTime > timeFormatter.toSeconds(timeFormatter.currentTime())) {
                currentPrayerIndex = i;
                // The upcoming slot is also saved in preferences as "crntPryer".
                settings.editor.putInt("crntPryer", i).apply();
                break;
            }
        }

        LinearLayout[] timeViews = new LinearLayout[]{(LinearLayout) findViewById(R.id.tim_plc1), (LinearLayout) findViewById(R.id.tim_plc2),
                (LinearLayout) findViewById(R.id.tim_plc3), (LinearLayout) findViewById(R.id.tim_plc4), (LinearLayout) findViewById(R.id.tim_plc5),
                (LinearLayout) findViewById(R.id.tim_plc6)
        };

        // clear selection from other prayers
        for (int j = 0; j < 6; j++) {
            // Every slot gets the plain background first, so only the upcoming slot ends up
            // highlighted.
            timeViews[j].setBackgroundResource(R.drawable.time_bg);
        }
        LinearLayout[] remainTimeViews = new LinearLayout[]{(LinearLayout) findViewById(R.id.time_rem1), (LinearLayout) findViewById(R.id.time_rem2),
                (LinearLayout) findViewById(R.id.time_rem3), (LinearLayout) findViewById(R.id.time_rem4), (LinearLayout) findViewById(R.id.time_rem5),
                (LinearLayout) findViewById(R.id.time_rem6)
        };

        for (int j = 0; j < 6; j++) {
            remainTimeViews[j].setVisibility(View.GONE);
        }

        // and set the current prayer
        timeViews[currentPrayerIndex].setBackgroundResource(R.drawable.time_select_bg);
        remainTimeViews[currentPrayerIndex].setVisibility(View.VISIBLE);

        // start countdown to the next prayer
        if (currentPrayerIndex == DEFAULT_INDEX) {
            int currentSec = timeFormatter.toSeconds(timeFormatter.currentTime());
            int prayerStart = timeFormatter.toSeconds(prayerTimes.get(currentPrayerIndex) + ":00");

            // At slot 0 with fajr already passed, the target is tomorrow's fajr. At 22:00 with
            // fajr at 04:30, this gives (86399 - 79200) + 16200 = 23399 seconds, about 6:30.
            if (currentSec >= prayerStart) {
                int dayEndSeconds = timeFormatter.toSeconds("23:59:59");
                int currentSeconds = timeFormatter.toSeconds(timeFormatter.currentTime());
                int remainingDaySeconds = dayEndSeconds - currentSeconds;

                int nextPrayerSeconds = timeFormatter.toSeconds(prayerTimes.get(currentPrayerIndex) + ":00");
                startCountdown((remainingDaySeconds + nextPrayerSeconds));
            }else{
                // Fajr is still ahead today, so the wait is a plain difference: 03:00 to 04:30 is
                // 5400 seconds.
                int nextPrayerSeconds = timeFormatter.toSeconds(prayerTimes.get(currentPrayerIndex) + ":00");
                startCountdown((nextPrayerSeconds - timeFormatter.toSeconds(timeFormatter.currentTime())));
            }

        }else {
            int nextPrayerSeconds = timeFormatter.toSeconds(prayerTimes.get(currentPrayerIndex) + ":00");
            startCountdown((nextPrayerSeconds - timeFormatter.toSeconds(timeFormatter.currentTime())));
        }




    }

    /**
     * Fills the day name, Hijri date, the day-month-year line and the place name.
     */
    public final void updateDateHeader() {
        HijriDateHelper hijriHelper = new HijriDateHelper(this);

        TextView hijriTextView = (TextView) findViewById(R.id.txt_hjr); // Hijri Date
        TextView dayNameTextView = (TextView) findViewById(R.id.txt_day_nm); // Day in words
        TextView occasion = (TextView) findViewById(R.id.txt_mldy);

        // getDateText must contain a comma, with the day name before it and the Hijri date after
        // it.
        String[] splDate = hijriHelper.getDateText().split(",");
        dayNameTextView.setText(splDate[0]);
        hijriTextView.setText(splDate[1]);

        String monthText = HijriDateHelper.formatWithPattern("MM");
        // convert Arabic-Indic digits to Latin digits
        String monthDigits = ("" + monthText).replaceAll("١", "1")
                .replaceAll("٢", "2").replaceAll("٣", "3").replaceAll("٤", "4")
                .replaceAll("٥", "5").replaceAll("٦", "6").replaceAll("٧", "7")
                .replaceAll("٨", "8").replaceAll("٩", "9").replaceAll("٠", "0");
        // A leading Latin zero is removed with every other zero, so "05" becomes "5"; otherwise
        // the digit-converted text is used, so Arabic-Indic "٠٥" becomes "05" and parses as 5.
        String monthValue = HijriDateHelper.formatWithPattern("MM").startsWith("0")
                ? HijriDateHelper.formatWithPattern("MM").replaceAll("0", "") : monthDigits;
        String dayText = HijriDateHelper.formatWithPattern("dd");
        // The Gregorian month 1..12 becomes index 0..11 into gregorianMonthNames.
        int monthIndex = Integer.valueOf(monthValue) - 1;

        occasion.setText(x40.a(
                dayText + " " + hijriHelper.gregorianMonthNames[monthIndex]
                        + " " + x40.a(HijriDateHelper.formatWithPattern("yyyy")) + hijriHelper.gregorianYearMark));

        locationView.setText(settings.preferences.getString("cntryNm", "السعودية، مكة المكرمة"));

    }

    @Override
    public final void onDestroy() {
        // The countdown writes into this activity's views, so it ends with the activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 9 is the only one handled; on grant the location and alarm refresh runs,
        // otherwise a short toast is shown.
        if (requestCode == 9) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                PrayerLoadTask myTask = new PrayerLoadTask();
                myTask.execute("");
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both steps run on the main thread: doInBackground only queues LocationUpdateTask there, and
     * onPostExecute queues AlarmRefreshTask after it.
     */
    public final class PrayerLoadTask extends AsyncTask<String, Integer, String> {
        /**
         * Reference to the enclosing screen.
         */
        public final MainActivity activity = MainActivity.this;

        @Override
        public final void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public final String doInBackground(String... params) {

            LocationUpdateTask locationTask = new LocationUpdateTask(this);
            // Queued from the worker thread, so this runs on the main thread before onPostExecute
            // is delivered.
            MainActivity.this.runOnUiThread(locationTask);

            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            super.onPostExecute(result);

            AlarmRefreshTask refreshTask = new AlarmRefreshTask(this);
            MainActivity.this.runOnUiThread(refreshTask);

        }


    }

    /**
     * Cancels any running timer, so only one countdown writes into the views, then sets the bar's
     * span and starts counting countDowns seconds.
     */
    public final void startCountdown(final int countDowns) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // For fajr the span runs from tonight's isha to the next fajr: isha 19:30 and fajr 04:30
        // give (86399 - 70200) + 16200 = 32399 seconds.
        if (currentPrayerIndex == DEFAULT_INDEX) {
            int dayEndSeconds = timeFormatter.toSeconds("23:59:59");
            // Isha is the last entry, also when tomorrow's fajr was put in front.
            int ishaStart = timeFormatter.toSeconds(prayerTimes.get(prayerTimes.size() - 1) + ":00");
            int remainingDaySeconds = dayEndSeconds - ishaStart;
            int nextPrayerSeconds = timeFormatter.toSeconds(prayerTimes.get(currentPrayerIndex) +":00");
            currentPrayerSpan = remainingDaySeconds + nextPrayerSeconds;
        } else {
            int nextPrayerSeconds = timeFormatter.toSeconds(prayerTimes.get(currentPrayerIndex) + ":00");
            // Any other slot is measured from the slot before it; dhuhr 12:00 after sunrise 06:00
            // gives 21600 seconds.
            int prevPrayerSeconds = timeFormatter.toSeconds(prayerTimes.get(currentPrayerIndex -1) + ":00");
            currentPrayerSpan = nextPrayerSeconds - prevPrayerSeconds;
        }

        countDownTimer = new CountDownTimer(countDowns * 1000L, 1000) {

            public void onTick(long millis) {
                // Remaining time is split into hours, minutes and seconds; 5,025,000 ms shows as
                // "01:23:45".
                long hour1 = (millis / (1000 * 60 * 60)) % 24; // getting the hours
                long minutes1 = (millis / (1000 * 60)) % 60; // getting the minutes
                long seconds1 = (millis / (1000)) % 60; // getting the seconds

                remainingViews[currentPrayerIndex].setText("متبقي على " + prayerDisplayNames[currentPrayerIndex] + " " + String.format("%02d:%02d:%02d", hour1, minutes1, seconds1));
                progressBars[currentPrayerIndex].setMax(currentPrayerSpan);
                // Progress is the seconds left, so the bar empties as the prayer nears.
                progressBars[currentPrayerIndex].setProgress((int) (millis / 1000));
            }

            public void onFinish() {
                countDownTimer.cancel();
                // After isha the slot wraps to fajr before the times and the upcoming slot are
                // recomputed.
                if (currentPrayerIndex == 5) {
                    currentPrayerIndex = 0;
                }

                // Recomputing here restarts the cycle with the next prayer's countdown.
                updatePrayerTimes();
            }
        }.start();
    }
}
