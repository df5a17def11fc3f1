/*
 * Turns stored settings into alarms. scheduleToday or scheduleTomorrow reads a PreferenceStore,
 * builds a second instance with the full constructor, loads the six minute offsets through
 * setAdjustments and calls computeTimes. computeTimes first stores latitude, longitude, julianDay
 * and timezoneOffset in fields that computeTimeForAngle and the later steps read. Sunrise is then
 * dropped, leaving five "HH:mm" times, and alarmIndices records each one's position among them.
 * scheduleAlarms reads preferences and alarmIndices from the instance it runs on, so one of the
 * schedule methods must set them first. It arms RTC_WAKEUP broadcasts to MyBroadcastReceiver that
 * carry that position.
 */
package app.azan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.dorvovio.azantime.MyBroadcastReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Computes daily prayer times from a date, a position and a time-zone offset, and schedules
 * AlarmManager broadcasts for them. Instances built with the Context constructor only schedule.
 * Each scheduling call builds its own calculating instance.
 */
public final class AzanScheduler {


    /**
     * Supplies the AlarmManager, the PreferenceStore and the PendingIntents. Only the Context
     * constructor sets it, so it is null on calculating instances.
     */
    public Context context;

    /**
     * scheduleToday uses it to compare each prayer time with the current time as counts of
     * seconds.
     */
    public final util.TimeParser timeParser = new util.TimeParser();
    /**
     * Set again by scheduleToday and scheduleTomorrow on every call. scheduleAlarms reads the
     * sndSolo switches through its preferences field, so it must be set before scheduleAlarms
     * runs.
     */
    public PreferenceStore preferences;

    /**
     * Key into methodParams that picks the Fajr angle and the Maghrib and Isha rules. computeTimes
     * looks it up several times per call.
     */
    public int method;
    /**
     * computeTimes adds 1 to this to form the Asr shadow factor, so 0 gives factor 1 and 1 gives
     * factor 2.
     */
    public int asrMode;
    /**
     * Only whole hours count: computeTimes adds dhuhrMinutes / 60 in integer division to Dhuhr, so
     * 59 adds nothing and 120 adds 2 hours.
     */
    public int dhuhrMinutes;
    public int highLatRule;  // None (0), night middle (1), one seventh (2), angle based (3)
    public int timeFormat;   // 12h with suffix (1), 24h (2), raw (3), otherwise 24h
    /**
     * The full constructor sets these to 0 through 7 and uses them as the methodParams keys, so a
     * method value outside 0 to 7 has no entry.
     */
    public int methodKey0, methodKey1, methodKey2, methodKey3, methodKey4, methodKey5, methodKey7, methodKey6;

    /**
     * Codes compared with highLatRule in computeTimes and nightPortion. Any rule other than
     * highLatNone turns on the high-latitude step.
     */
    public int highLatNone, highLatNightMiddle, highLatOneSeventh, highLatAngleBased;
    /**
     * Codes compared with timeFormat in computeTimes. A value matching none of them, such as the 0
     * the scheduling methods use, takes the inline 24-hour branch.
     */
    public int format12h, format24h, formatRaw;

    /**
     * Written at the start of computeTimes and read by computeTimeForAngle and the later steps, so
     * they hold the last call's inputs. julianDay is already shifted by the longitude.
     */
    public double julianDay, latitude, longitude, timezoneOffset;

    /**
     * Prayer positions kept parallel to the list given to scheduleAlarms, which reads only as many
     * entries as there are times.
     */
    public ArrayList<Integer> alarmIndices;
    public String noTimeText;  // The string used for invalid prayer times
    /**
     * Number of passes in computeTimes. Each pass feeds the previous results back in as the time
     * of day for the sun position, and 1 means a single pass from the fixed guesses.
     */
    public int passCount;
    /**
     * Minutes added to each of the seven computed times at the end of computeTimes, in the order
     * of its local prayerTimes array. setAdjustments fills it and keeps index 4, sunset, at 0.
     */
    public int[] adjustments;
    /**
     * Maps a method key to the five values read by computeTimes and its high-latitude step. The
     * comments below give their layout.
     */
    public HashMap<Integer, double[]> methodParams;

    /**
     * dhuhrMinutes divided by 60 shifts Dhuhr by whole hours, so 0 to 59 gives no shift. The
     * scheduling callers pass their high-latitude rule here, and as highLatRule too.
     */
    public AzanScheduler(int method, int asrMode, int dhuhrMinutes) {

        this.method = method;
        this.asrMode = asrMode;
        this.dhuhrMinutes = dhuhrMinutes;

        // Callers overwrite this. Until they do, the night-middle rule is active.
        highLatRule = 1;
        // 0 matches none of the format codes, so computeTimes prints 24-hour "HH:mm" through its
        // inline branch.
        timeFormat = 0;
        methodKey0 = 0;
        methodKey1 = 1;
        methodKey2 = 2;
        methodKey3 = 3;
        methodKey4 = 4;
        methodKey5 = 5;
        methodKey7 = 7;
        methodKey6 = 6;
        highLatNone = 0;
        highLatNightMiddle = 1;
        highLatOneSeventh = 2;
        highLatAngleBased = 3;
        format12h = 1;
        format24h = 2;
        formatRaw = 3;
        // Printed in place of any NaN time, for example when the sun never reaches the Fajr angle
        // and the high-latitude rule is none.
        noTimeText = "-----";
        passCount = 1;

        adjustments = new int[7];  // Time adjustment (in mins) for 7 prayers: fajr, sunrise, dhuhr, asr, sunset, maghrib, isha

        adjustments[0] = 0;
        adjustments[1] = 0;
        adjustments[2] = 0;
        adjustments[3] = 0;
        adjustments[4] = 0;
        adjustments[5] = 0;
        adjustments[6] = 0;

        // Every method value passed to computeTimes must be a key here, or get returns null. At
        // indices 1 and 3, a flag of 1 means the following value is minutes and 0 means an angle
        // in degrees.
        methodParams = new HashMap<Integer, double[]>();
        // fajrAngle, MaghribBool, MaghribVal, IshaBool, IshaVal
        methodParams.put(methodKey0, new double[]{16, 0, 4, 0, 14});
        // Here Isha is an 18 degree angle because the flag at index 3 is 0, while Maghrib is
        // sunset plus 0 minutes.
        methodParams.put(methodKey1, new double[]{18, 1, 0, 0, 18});
        methodParams.put(methodKey2, new double[]{15, 1, 0, 0, 15});
        methodParams.put(methodKey3, new double[]{18, 1, 0, 0, 17});
        // Here Isha is 90 minutes after Maghrib, and Maghrib is sunset plus 0 minutes.
        methodParams.put(methodKey4, new double[]{18.5, 1, 0, 1, 90});
        methodParams.put(methodKey5, new double[]{19.5, 1, 0, 0, 17.5});
        // Both flags are 0, so Maghrib comes from a 4.5 degree angle and Isha from 14 degrees,
        // each through computeTimeForAngle.
        methodParams.put(methodKey6, new double[]{17.7, 0, 4.5, 0, 14});
        methodParams.put(methodKey7, new double[]{18, 1, 0, 0, 17});

    }

    /**
     * Scheduling-only constructor. adjustments and methodParams stay null, so computeTimes must
     * not be called on this instance.
     */
    public AzanScheduler(Context context) {
        this.context = context;
    }

    /**
     * Schedules all of tomorrow's prayers except sunrise, with the date moved one day ahead.
     */
    public void scheduleTomorrow() {


        // A fresh store on every call. scheduleAlarms later reads from this same object.
        preferences = new PreferenceStore(context);
        int fqh = preferences.getFqh();
        int method = preferences.getMethod();
        int highLat = preferences.getLtas();


        // The zone's offset a day from now, daylight saving included, in hours: 12600000 ms
        // gives 3.5.
        int zone = TimeZone.getDefault().getOffset(new Date().getTime() + 24 * 60 * 60 * 1000L);
        double timeZone = zone / (1000.0 * 60 * 60);

        double lati = preferences.getLatitude();
        double longi = preferences.getLongitude();

        // A separate instance is needed because this one, built from a Context, has no adjustments
        // or methodParams for computeTimes to use.
        AzanScheduler calculator = new AzanScheduler(method, fqh, highLat);

        // Format 0 makes computeTimes return "HH:mm" strings, which scheduleAlarms splits on ':'
        // into hour and minute.
        calculator.timeFormat = 0;
        calculator.method = method;
        calculator.asrMode = fqh;
        calculator.highLatRule = highLat;

        // Set prayer time adjustments

        String lateVal = preferences.getLateVal();
        // lateVal must hold at least six '#'-separated integers in the order fajr, sunrise, dhuhr,
        // asr, maghrib, isha. Fewer parts or non-numeric text throws. A trailing '#' is harmless
        // because split drops trailing empty strings.
        String[] lateParts = lateVal.split("#");

        // Only the first six parts are read, and extra parts are ignored.
        int[] lateTimesArray = new int[]{Integer.parseInt(lateParts[0]), Integer.parseInt(lateParts[1]), Integer.parseInt(lateParts[2]),
                                     Integer.parseInt(lateParts[3]), Integer.parseInt(lateParts[4]), Integer.parseInt(lateParts[5])};

        // Prayer Times Calculations
        calculator.setAdjustments(lateTimesArray);

        // Only the year, month and day of this calendar reach computeTimes, so the time of day
        // does not matter.
        Date da = new Date();
        Calendar ca1 = Calendar.getInstance();
        ca1.setTime(da);
        // Calendar.add rolls the month and year over, so 31 December becomes 1 January of the next
        // year.
        ca1.add(Calendar.DATE, 1);

        // With timeFormat 0 this returns six "HH:mm" strings with sunset already removed. Removing
        // index 1 then leaves Fajr, Dhuhr, Asr, Maghrib, Isha.
        ArrayList<String> prayerTimes = calculator.computeTimes(ca1, lati, longi, timeZone);

        // now schedule alarms
        alarmIndices = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4, 5));

        // Remove prayer time for Sunrise
        prayerTimes.remove(1);

        // Schedule tomorrow's azan for all prayer times
        scheduleAlarms(prayerTimes, true);

    } // end of scheduleTomorrow()


    /**
     * Schedules only the prayers still ahead today. When none remain, it falls back to tomorrow's
     * full set.
     */
    public void scheduleToday() {


        // Reads the same settings as scheduleTomorrow. This store is also the one scheduleAlarms
        // reads.
        preferences = new PreferenceStore(context);
        int fqh = preferences.getFqh();
        int method = preferences.getMethod();
        int highLat = preferences.getLtas();


        // Unlike scheduleTomorrow, this takes the offset at the current instant, so today's times
        // use today's daylight-saving state.
        int zone = TimeZone.getDefault().getOffset(new Date().getTime());
        double timeZone = zone / (1000.0 * 60 * 60);

        double lati = preferences.getLatitude();
        double longi = preferences.getLongitude();

        AzanScheduler calculator = new AzanScheduler(method, fqh, highLat);

        calculator.timeFormat = 0;
        calculator.method = method;
        calculator.asrMode = fqh;
        calculator.highLatRule = highLat;

        // Set prayer time adjustments

        String lateVal = preferences.getLateVal();
        // Parsed the same way as in scheduleTomorrow, so lateVal must meet the same rule of six
        // '#'-separated integers.
        String[] lateParts = lateVal.split("#");


        int[] lateTimesArray = new int[]{Integer.parseInt(lateParts[0]), Integer.parseInt(lateParts[1]), Integer.parseInt(lateParts[2]),
                Integer.parseInt(lateParts[3]), Integer.parseInt(lateParts[4]), Integer.parseInt(lateParts[5])};

        // Prayer Times Calculations
        calculator.setAdjustments(lateTimesArray);


        Date da = new Date();
        Calendar ca1 = Calendar.getInstance();
        ca1.setTime(da);
        // Returns six "HH:mm" strings with sunset already dropped, because the calculator's
        // timeFormat is 0.
        ArrayList<String> prayerTimes = calculator.computeTimes(ca1, lati, longi, timeZone);

        // Remove prayer time for Sunrise
        prayerTimes.remove(1);

        // Get current time & schedule today's alarms --------------------------------

        int i=0;
        // Leaves i at the first prayer later than now, or at size() when all have passed. The
        // stored times have no seconds, so ":00" is appended before parsing.
        for (; i<prayerTimes.size(); i++) {

            String currentTime = prayerTimes.get(i)+":00";
            // The comparison is strict: at 12:40:10, a 12:40 prayer is skipped, while one at 15:55
            // stops the search.
            if (timeParser.toSeconds(currentTime) > timeParser.toSeconds(timeParser.currentTime()))
                break;
        }

        // Collects the remaining times. todayTimes and alarmIndices grow in step, so they stay
        // parallel for scheduleAlarms.
        ArrayList<String> todayTimes = new ArrayList<>();

        // Each entry is the time's position in the five-prayer list. This keeps the switch slot
        // and the "kk" extra on the right prayer even when earlier prayers are skipped.
        alarmIndices = new ArrayList<>();

        // Continues from where the search stopped. With Fajr and Dhuhr passed, i starts at 2 and
        // positions 2, 3 and 4 are kept.
        for (; i<prayerTimes.size(); i++) {
            todayTimes.add(prayerTimes.get(i));
            alarmIndices.add(i);
        }

        // Empty means every prayer today has passed. scheduleTomorrow then builds its own
        // calculator and replaces preferences and alarmIndices.
        if (todayTimes.size() != 0) {

            // Now schedule today's remaining alarms
            scheduleAlarms(todayTimes, false);

        } else {
            // Schedule tomorrow's azan for all prayer times
            scheduleTomorrow();
        }

    } // end of scheduleToday()


    /**
     * alarmTimes must be "HH:mm" strings, parallel to alarmIndices. When isTomorrow is true, the
     * date moves one day ahead before the clock time is set.
     */
    public void scheduleAlarms(ArrayList<String> alarmTimes, boolean isTomorrow) {
        // Alarms go through the system service of context, so this must run on an instance built
        // with a Context.
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        for (int i = 0; i < alarmTimes.size(); i++) {

            // sndSolo holds '@'-separated flags indexed by prayer position, and only "1"
            // schedules. The default splits into five flags with Fajr off.
            String switchStates = preferences.preferences.getString("sndSolo", "0@1@1@1@1@");

            // Read again on each turn of the loop. The stored string needs a part at the largest
            // position in alarmIndices.
            String[] switchParts = switchStates.split("@");

            // Any flag other than "1", including "0", leaves that prayer without a new alarm. An
            // alarm armed earlier is not cancelled here.
            if (switchParts[alarmIndices.get(i)].equals("1")) {
                // Settings button is ON, so set an alarm

                // Let's create an intent to fire when the alarm goes off
                Intent intentStartAlarmReceiver = new Intent(context, MyBroadcastReceiver.class);
                // The receiver gets the position as a string. With the same request code and an
                // intent to the same receiver, FLAG_UPDATE_CURRENT reuses the existing
                // PendingIntent, so set replaces that earlier alarm instead of adding one.
                intentStartAlarmReceiver.putExtra("kk", ""+alarmIndices.get(i));

                // Schedule an alarm for the next time prayer

                String[] times = alarmTimes.get(i).split(":");
                // Starts from the current moment, so the date is today, or tomorrow after the add
                // below. Only the clock fields are then replaced.
                Calendar now = Calendar.getInstance();
                if (isTomorrow) {
                    now.add(Calendar.DATE, 1);
                }

                // times[0] is the hour from 0 to 23 and times[1] the minute, as computeTimes
                // formats them.
                now.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
                now.set(Calendar.MINUTE, Integer.parseInt(times[1]));
                now.set(Calendar.SECOND, 0);
                // Whole minutes make the alarm fire at the start of the minute. The request code
                // below adds the zone and DST offsets to get local milliseconds, divides by one
                // day and takes the parity. For example, local day 19500 is even, so Asr at
                // position 2 gets code 2, and the next day gets 7.
                now.set(Calendar.MILLISECOND, 0);
                // Request codes are the prayer's index plus 5 on every other day, so that arming
                // tomorrow leaves the rest of today's alarms in place.
                int alarmId = alarmIndices.get(i) + 5 * (int) (((now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 86400000L) % 2);
                // FLAG_IMMUTABLE exists only from API 23, hence the version check.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intentStartAlarmReceiver,
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                // On API 19 and above, set() may batch the alarm and deliver it late.
                alarmMgr.set(AlarmManager.RTC_WAKEUP,now.getTimeInMillis(), pendingIntent);

                // Used only to log the armed time under the debug tag below.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");

                Log.d("nmnm", "" + sdf.format(now.getTime()));
                Log.d("nmnm", ""+alarmIndices.get(i));
            }

        } // end of for loop

    } // end of scheduleAlarms




    /**
     * Cancels request codes 0 to 9, which covers every code scheduleAlarms uses for five prayers
     * on two days.
     * A bare intent matches because extras are ignored.
     */
    public void cancelAlarms() {
        // Like scheduleAlarms, this must run on an instance built with a Context.
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        for (int alarmId = 0; alarmId < 10; alarmId++) {
            // Names the same receiver class as scheduleAlarms, so with a matching request code it
            // refers to the same PendingIntent.
            Intent intent = new Intent(context, MyBroadcastReceiver.class);
            // FLAG_UPDATE_CURRENT creates the PendingIntent when none exists, so a code that was
            // never armed still gives a sender, and cancelling it finds no alarm.
            PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, intent,
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            alarmMgr.cancel(sender);
        }
    }

    /**
     * Converts degrees to radians first, so sinDegrees(30) gives 0.5.
     */
    public static double sinDegrees(final double pDegrees) {
        return Math.sin(pDegrees * Math.PI / 180);
    }
    /**
     * Reduces to [0, 360): -30 gives 330 and 725 gives 5.
     */
    public static double fixAngle(final double angle) {
        double boundAngle = angle;
        boundAngle = angle - 360 * (Math.floor(angle / 360));
        boundAngle = (boundAngle < 0) ? boundAngle + 360 : boundAngle;
        return boundAngle;
    }
    /**
     * Reduces to [0, 24): 25.5 gives 1.5 and -1 gives 23.
     */
    public static double fixHour(final double hour) {
        double boundHour = hour;
        boundHour = hour - 24 * (Math.floor(hour / 24));
        boundHour = (boundHour < 0) ? boundHour + 24 : boundHour;
        return boundHour;
    }
    /**
     * Inverse of the conversion in sinDegrees: π radians give 180.
     */
    public static double radToDegrees(final double pRadians) {
        return pRadians * 180 / Math.PI;
    }

    /**
     * Returns the fraction of the night allowed between the time and sunset or sunrise.
     * Angle-based gives angle / 60, so 18 gives 0.3. highLatNone gives 0.
     */
    public double nightPortion(double angle) {
        // Starts at 0, so highLatNone, or any rule value not listed, gives 0.
        double calc = 0;
        if (highLatRule == highLatAngleBased) {
            calc = angle / 60.0;
        } else if (highLatRule == highLatNightMiddle) {         // Half the night
            // Half the night, whatever the angle: an 11.5 h night allows 5.75 h.
            calc = 1.0 / 2.0;
        } else if (highLatRule == highLatOneSeventh) {          // One seventh
            // 0.14286 is 1/7 rounded, so an 11.5 h night allows about 1.64 h.
            calc = 0.14286;
        }
        return calc;
    }

    /**
     * Takes six minute values with no sunset entry. Input index 4 goes to Maghrib, and sunset's
     * adjustment is always 0.
     */
    public void setAdjustments(int[] pTimeAdjustments) {
        // Needs at least six entries, or this throws ArrayIndexOutOfBoundsException. Any entries
        // past six are ignored.
        adjustments[0] = pTimeAdjustments[0];
        adjustments[1] = pTimeAdjustments[1];
        adjustments[2] = pTimeAdjustments[2];
        adjustments[3] = pTimeAdjustments[3];
        adjustments[4] = 0;
        adjustments[5] = pTimeAdjustments[4];
        adjustments[6] = pTimeAdjustments[5];
    }

    // Returns the sun's declination and the equation of time
    public static double[] sunPosition(double jd) {

        // Days from the J2000.0 epoch (JD 2451545.0).
        double D = jd - 2451545.0;
        // Mean anomaly of the sun in degrees, wrapped to [0, 360).
        double g = fixAngle(357.529 + 0.98560028 * D);
        // Mean longitude of the sun in degrees. It also feeds the equation of time returned below.
        double q = fixAngle(280.459 + 0.98564736 * D);
        // Ecliptic longitude: the mean longitude plus a correction from the mean anomaly of at
        // most about 1.94 degrees.
        double L = fixAngle(q + (1.915 * sinDegrees(g)) + (0.020 * sinDegrees(2 * g)));

        // Obliquity of the ecliptic in degrees, falling slowly as D grows.
        double e = 23.439 - (0.00000036 * D);
        // Right ascension in hours (degrees / 15), wrapped to [0, 24).
        double RA = radToDegrees(Math.atan2(Math.cos(e * Math.PI / 180.0) * sinDegrees(L), Math.cos(L * Math.PI / 180.0))) / 15.0;
        RA = fixHour(RA);
        // Declination in degrees. Since it is asin of sin(e) times sin(L), it stays within about
        // ±23.44 degrees.
        double decl = radToDegrees(Math.asin(sinDegrees(e) * sinDegrees(L)));

        // Index 0 is the declination in degrees. Index 1 is the equation of time in hours: the
        // mean longitude in hours minus the right ascension.
        return new double[] { decl, q / 15.0 - RA } ;
    }

    /**
     * An angle above 90 marks a morning event: callers pass 180 minus the depression, which keeps
     * the sine and returns noon minus t. A negative angle is an altitude above the horizon. acos
     * yields NaN when the sun never reaches the angle that day; the high-latitude step handles
     * that. time is a day fraction added to julianDay.
     */
    public double computeTimeForAngle(double angle, double time) {
        // The sun is taken at julianDay plus the day fraction, so a better time guess gives a
        // better position.
        double[] position = sunPosition((julianDay + time));
        double z = 12.0 - sunPosition((julianDay + time))[1];
        // Solar noon in hours, wrapped to [0, 24).
        double noon = fixHour(z);

        // Compute the time of Angle
        double t = radToDegrees(Math.acos((-sinDegrees(angle) -
                sinDegrees(position[0]) * sinDegrees(latitude))
                / (Math.cos(position[0] * Math.PI / 180.0) * Math.cos(latitude * Math.PI / 180.0)))) / 15.0;
        // t is the hour angle in hours. At 0 latitude and 0 declination, an angle of 0 gives
        // acos(0) = 90 degrees, so t is 6 hours after noon, and 180 gives 6 hours before it.
        return noon + ((angle > 90.0) ? -t : t);
    }

    /**
     * With formatRaw this returns seven strings; any other format returns six, with sunset
     * removed. method must be a key of methodParams.
     */
    public ArrayList<String> computeTimes(Calendar cal, double lat, double lon, double timezone) {

        // Initialize variables
        double fajr;
        double sunrise;
        double dhuhr;
        double asr;
        double sunset;
        double maghrib;
        double isha;

        // Only the calendar's year, month and day are read. Its time of day and zone are ignored.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DATE);
        // Calendar.MONTH is 0-based.
        month += 1;

        // These fields, not the parameters, are what computeTimeForAngle and the later steps read.
        this.latitude = lat;
        this.longitude = lon;
        this.timezoneOffset = timezone;

        // Calculate julian date
        if (month <= 2) {
            // The Julian day formula counts January and February as months 13 and 14 of the
            // previous year.
            year -= 1;
            month += 12;
        }
        // Gregorian correction. For year 2023, A = 20 and B = 2 - 20 + 5 = -13.
        double A = Math.floor(year / 100.0);
        double B = 2 - A + Math.floor(A / 4.0);
        // Julian day at 0h UT of the date. 1 January 2023 becomes year 2022, month 13, and gives
        // 2459945.5.
        double JD = Math.floor(365.25 * (year + 4716))
                + Math.floor(30.6001 * (month + 1)) + date + B - 1524.5;

        // 15 degrees of longitude per hour means lon / 360 of a day, so 45 degrees east subtracts
        // 0.125.
        julianDay = JD - longitude / (15.0 * 24.0);

        // Initial guesses in hours for all seven times. Each pass turns them into day fractions
        // and replaces them with computed hours.
        double[] prayerTimes = new double[]{5.0, 6.0, 12.0, 13.0, 18.0, 18.0, 18.0};

        // Iterate over the number of times to compute prayer times
        for (int i = 1; i <= passCount; i++) {

            // Convert hours to fractions of a day
            for (int j = 0; j < 7; j++)
                prayerTimes[j] = prayerTimes[j] / 24.0;

            // Each computeTimeForAngle call gets the previous estimate as its day fraction. Fajr's
            // depression angle is index 0 of the method's values.
            fajr = computeTimeForAngle(180 - methodParams.get(method)[0], prayerTimes[0]);
            // Sunrise uses a fixed 0.833 degree depression, taken as a morning event through 180
            // minus it.
            sunrise = computeTimeForAngle(180 - 0.833, prayerTimes[1]);
            // Solar noon is 12 minus the equation of time.
            double z = 12.0 - sunPosition((julianDay + prayerTimes[2]))[1];
            // Dhuhr is solar noon itself, wrapped to [0, 24).
            dhuhr = fixHour(z);
            // The shadow factor asrMode + 1 (1 or 2) is added to the tangent of the noon zenith
            // angle. With latitude equal to declination and mode 0, atan2(1, 1) gives an altitude
            // of 45 degrees. Negated, it yields an afternoon time.
            double noonShadow = Math.tan((Math.abs(latitude - sunPosition(julianDay + prayerTimes[3])[0])) * Math.PI /180);
            asr = computeTimeForAngle(
                    -radToDegrees(Math.atan2(1.0, noonShadow + (asrMode + 1))), // Angle
                    prayerTimes[3]
            );
            // A positive angle below 90 gives noon plus t, an evening time.
            sunset = computeTimeForAngle(0.833, prayerTimes[4]);
            // For methods that use minutes, the results for Maghrib and Isha are overwritten
            // below.
            maghrib = computeTimeForAngle(methodParams.get(method)[2],prayerTimes[5]);
            isha = computeTimeForAngle(methodParams.get(method)[4], prayerTimes[6]);


            // These are hours in local solar time. The step after the loop adds timezoneOffset
            // minus longitude / 15: at 45 degrees east in zone +3 the shift is 0, and at 0 degrees
            // in zone +1 it is 1 hour.
            prayerTimes = new double[]{fajr, sunrise, dhuhr, asr, sunset, maghrib, isha};

        }   // for loop //


        // Adjust times for locale (timezone & longitude)
        for (int i = 0; i < prayerTimes.length; i++)
            prayerTimes[i] += timezoneOffset - longitude / 15.0;

        // --- Apply custom offsets ------

        // Shift Dhuhr by the whole hours of dhuhrMinutes: 90 adds 1 hour; the high-latitude codes 0
        // to 3 add nothing.
        prayerTimes[2] += dhuhrMinutes / 60;

        // Maghrib and Isha given in minutes after sunset and Maghrib
        if (methodParams.get(method)[1] == 1)
            prayerTimes[5] = prayerTimes[4] + methodParams.get(method)[2] / 60.0;
        // Must follow the Maghrib step, since Isha counts from the Maghrib just set.
        if (methodParams.get(method)[3] == 1)
            prayerTimes[6] = prayerTimes[5] + methodParams.get(method)[4] / 60.0;


        // ---- Adjust times ----
        if (highLatRule != highLatNone) {

            // Night length in hours from sunset to sunrise: sunset 18.5 and sunrise 6 give 11.5.
            double nightTime = fixHour(prayerTimes[1] - prayerTimes[4]);

            // Adjust fajr
            double fajrDiff =  nightPortion(methodParams.get(method)[0]) * nightTime;
            // Fajr moves to sunrise minus its allowed portion when it is NaN or earlier than that.
            // Angle-based with 18 degrees and an 11.5 h night allows 3.45 h.
            if (Double.isNaN(prayerTimes[0]) || (fixHour(prayerTimes[1] - prayerTimes[0]) > fajrDiff))
                prayerTimes[0] = prayerTimes[1] - fajrDiff;

            // Adjust isha
            double ishaAngle = (methodParams.get(method)[3]== 0) ? methodParams.get(method)[4] : 18.0;
            // When Isha is in minutes (flag 1), its portion uses 18 degrees instead of the minute
            // value.
            double ishaDiff = nightPortion(ishaAngle) * nightTime;
            // fixHour keeps the gap positive across midnight. Sunset at 18.5 and Isha at 20 give
            // 1.5 h, which the night-middle rule (5.75 h of an 11.5 h night) keeps.
            if (Double.isNaN(prayerTimes[6]) || (fixHour(prayerTimes[6] - prayerTimes[4])) > ishaDiff)
                prayerTimes[6] = prayerTimes[4] + ishaDiff;

            // Adjust maghrib
            double maghribAngle = (methodParams.get(method)[1]== 0) ? methodParams.get(method)[2] : 4.0;
            // When Maghrib is in minutes, its portion uses 4 degrees instead.
            double maghribDiff = nightPortion(maghribAngle) * nightTime;
            // Angle-based with 4 degrees allows 4/60 of the night, about 46 minutes of an 11.5 h
            // night. The other rules allow hours, so a Maghrib a few minutes after sunset is kept.
            if (Double.isNaN(prayerTimes[5]) || (fixHour(prayerTimes[5] - prayerTimes[4])) > maghribDiff)
                prayerTimes[5] = prayerTimes[4] + maghribDiff;
        }

        // Apply custom adjustments
        for (int i = 0; i < prayerTimes.length; i++)
            prayerTimes[i] += adjustments[i] / 60.0;
        // ---- ----- ----- end ---- ----- ----


        /* ---- Format time -----  */

        ArrayList<String> newTimes = new ArrayList<>();

        // Convert double hours to string
        if (timeFormat == formatRaw) {

            // Raw: Do not format times
            for (double prayerTime : prayerTimes)
                newTimes.add(String.valueOf(prayerTime));

        } else {

            // format24h prints 24-hour values through formatTime. Format 0 uses the inline 24-hour
            // branch below.
            for (int i = 0; i < 7; i++) {
                // All seven times are formatted before sunset is dropped, so index 4 is still
                // sunset here.
                if (timeFormat == format12h)
                    newTimes.add(formatTime(prayerTimes[i], false));
                else if (timeFormat == format24h)
                    newTimes.add(formatTime(prayerTimes[i], true));
                else {

                    double time = prayerTimes[i];

                    String formatted;
                    // NaN passes through every earlier step unchanged, so a time the sun never
                    // reaches under highLatNone prints as noTimeText.
                    if (Double.isNaN(time)) {
                        formatted = noTimeText;
                    } else {
                        // Adding half a minute and then flooring rounds to the nearest minute, so
                        // 5.9958 h prints as 06:00. fixHour wraps times past midnight, so 24.2
                        // prints as 00:12.
                        time = fixHour(time + 0.5 / 60.0); // add 0.5 minutes to round
                        // After fixHour, the hours are 0 to 23 and the minutes 0 to 59, so each
                        // needs at most one leading zero.
                        int hours = (int) Math.floor(time);
                        double minutes = Math.floor((time - hours) * 60.0);
                        // Pads hours and minutes to two digits: 7 h 5 min gives "07:05".
                        formatted = ((hours >= 0 && hours <= 9) && (minutes >= 0 && minutes <= 9)) ?
                                "0" + hours + ":0" + Math.round(minutes) :
                                ((hours >= 0 && hours <= 9) ? "0" + hours + ":" + Math.round(minutes) :
                                        ((minutes >= 0 && minutes <= 9) ? hours + ":0" + Math.round(minutes) :
                                                hours + ":" + Math.round(minutes)));
                    }

                    // Appended in loop order, so the entries keep the order of prayerTimes.
                    newTimes.add(formatted);
                }
            }
            // Drops sunset, leaving Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha. Raw output keeps all
            // seven.
            newTimes.remove(4);
        }

        // For format 0 and the other non-raw formats, the list is Fajr, Sunrise, Dhuhr, Asr,
        // Maghrib, Isha. The scheduling methods then drop Sunrise.
        return newTimes;
    }

    /**
     * Returns noTimeText for NaN. The printed hour is between 1 and 12 with the suffix, or 0 and
     * 23 when twentyFour is true.
     */
    public String formatTime(double time, boolean twentyFour) {

        // Return noTimeText if an invalid number was given
        if (Double.isNaN(time)) {
            return noTimeText;
        }

        // Add 0.5 minutes to round
        time = fixHour(time + 0.5 / 60.0);
        // Rounding comes first, so 11.9958 h becomes 12:00 and takes the pm suffix.
        int hours = (int) Math.floor(time);
        // Minutes are floored after rounding, so they stay between 0 and 59.
        double minutes = Math.floor((time - hours) * 60.0);

        // The suffix comes from the 24-hour value, before conversion.
        String suffix = (hours >= 12) ? "pm" : "am";

        // (h + 11) % 12 + 1 maps 0 to 12, 12 to 12 and 13 to 1.
        if (!twentyFour)
            hours = (hours + 12 - 1) % 12 + 1;  // Hours in 12 hours system

        // 13.5 gives "01:30 pm" in 12-hour form and "13:30" in 24-hour form. 0.25 gives "12:15 am"
        // and "00:15".
        return (!twentyFour) ?


                ((hours >= 0 && hours <= 9) && (minutes >= 0 && minutes <= 9)) ?
                        "0" + hours + ":0" + Math.round(minutes) + " " + suffix :
                        ((hours >= 0 && hours <= 9) ? "0" + hours + ":" + Math.round(minutes) + " " + suffix :
                                ((minutes >= 0 && minutes <= 9) ? hours + ":0" + Math.round(minutes) + " " + suffix :
                                        hours + ":" + Math.round(minutes) + " " + suffix)) :

                (hours >= 0 && hours <= 9) && (minutes >= 0 && minutes <= 9) ?
                        "0" + hours + ":0" + Math.round(minutes) :
                        ((hours >= 0 && hours <= 9) ? "0" + hours + ":" + Math.round(minutes) :
                                ((minutes >= 0 && minutes <= 9) ? hours + ":0" + Math.round(minutes) :
                                        hours + ":" + Math.round(minutes)));
    }

}
