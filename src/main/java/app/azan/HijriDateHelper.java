/*
 * Formats today's date as an Arabic weekday, then the Hijri day, month name and year, shifted by a
 * stored day offset. The constructor loads the month names and year marks from resources and reads
 * the offset from the "azanTime" preferences into a static field, so every instance shares the
 * most recently loaded offset. From API 26 on, the date goes through java.time HijrahDate. Older
 * devices compute a Julian Day Number from the Gregorian date and map it onto the arithmetic Hijri
 * calendar of 30-year cycles.
 */
package app.azan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

import com.google.android.gms.internal.ads.x40;
import com.dorvovio.azantime.R;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class HijriDateHelper {
    /**
     * Days added to today before conversion; loaded from "hjrVal", which SaveOffsetClickListener
     * writes.
     */
    public static int hijriOffset;
    /** The Gregorian and Hijri year marks, and the Hijri month names. */
    public final String gregorianYearMark;
    public final String hijriYearMark;
    public final String[] hijriMonthNames;
    public final x40 dateConverter;

    public HijriDateHelper(Context context) {
        this.dateConverter = new x40();
        this.gregorianMonthNames = new String[]{
                "كانون الثاني",
                "شباط",
                "آذار ",
                "نيسان",
                "أيار ",
                "حزيران ",
                "تموز",
                "آب ",
                "أيلول ",
                "تشرين الأول",
                "تشرين الثاني",
                "كانون الأول"};
        Resources resources = context.getResources();
        hijriMonthNames = resources.getStringArray(R.array.isMonth);
        gregorianYearMark = resources.getString(R.string.m);
        hijriYearMark = resources.getString(R.string.h);
        SharedPreferences myPrefs = context.getSharedPreferences("azanTime", Context.MODE_PRIVATE);
        hijriOffset = myPrefs.getInt("hjrVal", 0);
    }
    /** The Gregorian months under their Levantine names, January first. */
    public final String[] gregorianMonthNames;

    /**
     * Formats the current moment in the Arabic locale; getDateText passes "EEEE" to get the
     * weekday name.
     */
    public static String formatWithPattern(String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, new Locale("ar"));
        Date currentDate = new Date();
        return dateFormat.format(currentDate);
    }

    public final String getDateText() {
        Calendar customCalendar = Calendar.getInstance(TimeZone.getDefault());

        int dayOfMonth;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // ── API 26+ path: use java.time ────────────────────────────
            customCalendar.add(Calendar.DAY_OF_MONTH, hijriOffset);

            int calYear  = customCalendar.get(Calendar.YEAR);
            // Calendar months count from 0 and LocalDate months from 1, hence the +1.
            int calMonth = customCalendar.get(Calendar.MONTH) + 1;
            int calDay   = customCalendar.get(Calendar.DAY_OF_MONTH);

            HijrahDate hijrahDate = HijrahDate.from(LocalDate.of(calYear, calMonth, calDay));
            int monthValue = hijrahDate.get(ChronoField.MONTH_OF_YEAR);
            int yearValue  = hijrahDate.get(ChronoField.YEAR);
            dayOfMonth     = hijrahDate.get(ChronoField.DAY_OF_MONTH);
            String dayName = formatWithPattern("EEEE");
            return dayName + ", " +
                    dateConverter.a(String.valueOf(dayOfMonth)) + " " +
                    hijriMonthNames[monthValue - 1] + " " +
                    dateConverter.a(String.valueOf(yearValue)) +
                    hijriYearMark;

        } else {
            // ── API < 26 fallback: inlined arithmetic Hijri conversion ──
            customCalendar = Calendar.getInstance();
            customCalendar.add(Calendar.DAY_OF_MONTH, hijriOffset);
            customCalendar.setTimeInMillis(customCalendar.getTimeInMillis() + 0L);

            double gregDay   = customCalendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH here is zero-based.
            double gregMonth = customCalendar.get(Calendar.MONTH);
            double gregYear  = customCalendar.get(Calendar.YEAR);

            // Convert Gregorian → Julian Day Number
            if (gregMonth + 1 < 3) {
                gregYear--;
                gregMonth += 12;
            }
            gregMonth++;

            // Gregorian leap-rule correction: for 2024, A is 20 and B is 2 - 20 + 5 = -13. Dates
            // before 1583 take 0 (Julian calendar), and 1582 switches only after 4 October.
            double floorA = Math.floor(gregYear / 100.0);
            double correctionB = 2.0 - floorA + Math.floor(floorA / 4.0);
            if (gregYear < 1583) correctionB = 0.0;
            if (gregYear == 1582.0) {
                if (gregMonth > 10.0) correctionB = -10.0;
                if (gregMonth == 10.0) correctionB = gregDay <= 4.0 ? 0.0 : -10.0;
            }
            // For 1 March 2024 (year 2024, month 3, B -13) this gives 2461785 + 122 + 1 - 13 -
            // 1524 = 2460371.
            double jdn = Math.floor(365.25 * (gregYear + 4716.0))
                    + Math.floor(30.6001 * (gregMonth + 1.0))
                    + gregDay + correctionB - 1524.0;

            double correctionC = jdn <= 2299160.0
                    ? 0.0
                    : 1.0 + Math.floor((jdn - 1867216.25) / 36524.25) - Math.floor(Math.floor((jdn - 1867216.25) / 36524.25) / 4.0);
            double jdn2 = jdn + correctionC + 1524.0;
            // back-conversion whose result is not used
            Math.floor(Math.floor((jdn2 - Math.floor(Math.floor((jdn2 - 122.1) / 365.25) * 365.25)) / 30.6001) * 30.6001);

            // Convert Julian Day Number → Hijri
            double daysSinceEpoch = jdn - 1948084.0;
            double cycles = Math.floor(daysSinceEpoch / 10631.0);
            double cycleDays = daysSinceEpoch - 10631.0 * cycles;
            // 1999 days fall in year 5 of the cycle, so the year is 48 * 30 + 5 = 1445, and 1999 -
            // 1771 = 228 days remain.
            double yearInCycle = Math.floor((cycleDays - 0.1335) / 354.3666666666667);
            double hijriYear = cycles * 30.0 + yearInCycle;
            double hijriDays = cycleDays - Math.floor(yearInCycle * 354.3666666666667 + 0.1335);
            // 228 days give month floor(256.5001 / 29.5) = 8, then day 228 - 207 = 21.
            double hijriMonthNum = Math.floor((28.5001 + hijriDays) / 29.5);
            // Days at the end of a 355-day year can compute as month 13; they are kept in month
            // 12.
            if (hijriMonthNum == 13.0) hijriMonthNum = 12.0;
            double hijriDay = hijriDays - Math.floor(29.5001 * hijriMonthNum - 29.0);

            return formatWithPattern("EEEE") + ", " +
                    dateConverter.a(String.valueOf((int) hijriDay)) + " " +
                    hijriMonthNames[(int) (hijriMonthNum - 1.0)] + " " +
                    dateConverter.a(String.valueOf((int) hijriYear)) +
                    hijriYearMark;
        }
    }
}
