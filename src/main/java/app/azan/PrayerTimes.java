/*
 * Computes daily prayer times from a date, latitude, longitude and time-zone offset using
 * solar-position formulas. The constructor fixes the calculation method, the Asr shadow setting
 * and a Dhuhr addition, and fills a table of per-method angle and minute parameters.
 * getPrayerTimes stores its inputs and a Julian day in fields, then estimates seven times (Fajr,
 * Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha) through sunTimeAngle and midDay. It shifts them to
 * local time, applies minute rules, high-latitude limits and offsets, and formats the result.
 * sunTimeAngle and midDay read julianDate and latitude from those fields, so they give meaningful
 * results only after getPrayerTimes has set them.
 */
package app.azan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class PrayerTimes {
    /**
     * Selected method which control the calculation parameters.
     */
    public int method;
    /**
     * Asr shadow ratio, used to adjust timing of Asr prayer.
     */
    public int asrMethod;
    /**
     * Minutes added to Dhuhr (integer-divided by 60 before use).
     */
    public int dhuhrMinutes;
    /**
     * Adjusting method for higher latitudes.
     */
    public int highLatMethod;
    /**
     * Time format, raw, 12h or 24h.
     */
    public int timeFormat;
    /**
     * Calculation method ids, keys of the method parameters.
     */
    public int methodMwl;
    public int methodIsna;
    public int methodEgypt;
    public int methodMakkah;
    public int methodKarachi;
    public int methodTehran;
    public int methodJafari;
    public int methodUmmAlQura;
    /**
     * High latitude adjustment methods.
     */
    public int latAdjNone;
    public int latAdjHalf;
    public int latAdjOneSeventh;
    public int latAdjAngle;
    /**
     * Output time formats.
     */
    public int formatTwelveHour;
    public int formatTwentyFour;
    public int formatRaw;
    /**
     * Returned in place of a NaN time, for example when the sun never reaches the required angle
     * on that day.
     */
    public final String emptyTime;
    /**
     * Number of refinement passes in getPrayerTimes; each pass recomputes every time from the
     * previous pass's estimates.
     */
    public int iterations;
    /**
     * Minutes added to each of the seven times, in the order Fajr, Sunrise, Dhuhr, Asr, Sunset,
     * Maghrib, Isha.
     */
    public final int[] offsets;
    /**
     * Method parameters
     */
    public final HashMap<Integer, double[]> methodParams;
    /**
     * Set by getPrayerTimes and read by sunTimeAngle and midDay. julianDate already has
     * longitude/360 of a day subtracted.
     */
    public double latitude;
    public double longitude;
    public double timeZone;
    public double julianDate;

    /**
     * @param method      prayer time calculation method
     * @param asrMethod   asr juristic method
     * @param dhuhrMinutes minutes added to Dhuhr
     */
    public PrayerTimes(int method, int asrMethod, int dhuhrMinutes) {
        this.method = method;
        this.asrMethod = asrMethod;
        this.dhuhrMinutes = dhuhrMinutes;

        // Half-night adjustment is the default, so high-latitude limits apply unless highLatMethod
        // is set to latAdjNone (0).
        this.highLatMethod = 1;
        // 0 matches none of the three format ids, so by default getPrayerTimes uses its inline
        // zero-padded 24-hour formatting.
        this.timeFormat = 0;

        this.methodMwl = 0;
        this.methodIsna = 1;
        this.methodEgypt = 2;
        this.methodMakkah = 3;
        this.methodKarachi = 4;
        this.methodTehran = 5;
        this.methodJafari = 6;
        this.methodUmmAlQura = 7;

        this.latAdjNone = 0;
        this.latAdjHalf = 1;
        this.latAdjOneSeventh = 2;
        this.latAdjAngle = 3;

        this.formatTwelveHour = 1;
        this.formatTwentyFour = 2;
        this.formatRaw = 3;
        this.emptyTime = "-----";
        this.iterations = 1;
        this.offsets = new int[]{0, 0, 0, 0, 0, 0, 0};

        this.methodParams = new HashMap<Integer, double[]>();

        // [fajrAngle, maghribIsMinutes, maghribValue, ishaIsMinutes, ishaValue]
        // maghribIsMinutes: 1 = maghribValue is minutes after sunset, 0 = an angle.
        // ishaIsMinutes: 1 = ishaValue is minutes after maghrib, 0 = an angle.
        double[] mwl = {16, 0, 4, 0, 14};
        double[] isna = {18, 1, 0, 0, 18};
        double[] egypt = {15, 1, 0, 0, 15};
        double[] makkah = {18, 1, 0, 0, 17};
        double[] karachi = {18.5, 1, 0, 1, 90};
        double[] tehran = {19.5, 1, 0, 0, 17.5};
        double[] jafari = {17.7, 0, 4.5, 0, 14};
        double[] ummAlQura = {18, 1, 0, 0, 17};

        // Keys are 0 to 7. getPrayerTimes indexes methodParams.get(method) directly, so a method
        // outside that range throws NullPointerException.
        this.methodParams.put(this.methodMwl, mwl);  // 0
        this.methodParams.put(this.methodIsna, isna);  // 1
        this.methodParams.put(this.methodEgypt, egypt);  // 2
        this.methodParams.put(this.methodMakkah, makkah);  // 3
        this.methodParams.put(this.methodKarachi, karachi);  // 4
        this.methodParams.put(this.methodTehran, tehran);  // 5
        this.methodParams.put(this.methodJafari, jafari);  // 6
        this.methodParams.put(this.methodUmmAlQura, ummAlQura);  // 7
    }

    /**
     * Calculate equation of time and Sun declination.
     */
    public static double[] sunPosition(double jd) {
        // D counts days from Julian day 2451545.0 (the J2000.0 epoch). g is the sun's mean
        // anomaly, q its mean longitude and L its ecliptic longitude, all in degrees.
        double D = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * D);
        double q = fixAngle(280.459 + 0.98564736 * D);
        double L = fixAngle(q + 1.915 * sinDeg(g) + 0.020 * sinDeg(2 * g));

        double e = 23.439 - 0.00000036 * D;
        // d is the declination in degrees. EqT is the mean longitude minus the right ascension,
        // both converted to hours, so the equation of time comes out in hours.
        double d = radToDeg(Math.asin(sinDeg(e) * sinDeg(L)));
        double EqT = q / 15 - fixHour(radToDeg(Math.atan2(cosDeg(e) * sinDeg(L), cosDeg(L))) / 15);
        return new double[]{d, EqT};
    }

    /**
     * Convert degrees to radians then compute sin.
     */
    public static double sinDeg(double givenAngle) {
        return Math.sin(degToRad(givenAngle));
    }

    /**
     * Convert degrees to radians then compute cos.
     */
    private static double cosDeg(double givenAngle) {
        return Math.cos(degToRad(givenAngle));
    }

    /**
     * Normalizes an angle to the range [0, 360).
     */
    public static double fixAngle(double a) {
        // Example: -30 gives -30 - 360·floor(-0.083) = -30 + 360 = 330.
        a = a - 360 * (Math.floor(a / 360.0));
        a = a < 0 ? a + 360 : a;
        return a;
    }

    /**
     * Normalizes an hour to the range [0, 24).
     */
    public static double fixHour(double a) {
        a = a - 24.0 * (Math.floor(a / 24.0));
        a = a < 0 ? a + 24 : a;
        return a;
    }

    /**
     * Degrees to radians.
     */
    private static double degToRad(double angle) {
        return (angle * Math.PI) / 180.0;
    }

    /**
     * Compute mid-day time.
     */
    private double midDay(double time) {
        double[] equation = sunPosition(julianDate + time);
        // The argument is a fraction of a day and the result is in hours: an equation of time of
        // 0.1 h gives noon at 11.9 h.
        return fixHour(12.0 - (equation[1]));
    }

    /**
     * Convert radians to degrees.
     */
    public static double radToDeg(double angle) {
        return (180.0 * angle) / Math.PI;
    }

    /**
     * Compute time for a given angle G.
     */
    public final double sunTimeAngle(double angle, double time) {

        double decl = sunPosition(julianDate + time)[0];
        double noon = midDay(time);
        // t is the hour angle, in hours, at which the sun reaches the given angle. Math.acos
        // returns NaN when its argument leaves [-1, 1], that is when the sun never reaches that
        // angle on this day, and the NaN carries through to the result.
        double t = 1.0 / 15.0 * radToDeg(Math.acos((-sinDeg(angle) - sinDeg(decl) * sinDeg(latitude)) / (cosDeg(decl) * cosDeg(latitude))));

        // Angles above 90 are written as 180 minus the depression, as for Fajr (180 - fajrAngle)
        // and sunrise (179.167), and place the time before noon. Since sin(180 - x) equals sin(x),
        // both forms describe the same altitude; smaller angles place the time after noon.
        return noon + (angle > 90.0 ? -t : t);
    }

    /**
     * Convert a given time to string: 1-12 hour with the am/pm suffix, or 0-23 hour without it
     * when twentyFour is true.
     */
    public final String formatTime(double time, boolean twentyFour) {
        if (Double.isNaN(time)) {
            return emptyTime;
        }
        // Adding 1/120 hour (30 seconds) before flooring rounds to the nearest minute: 5.9999 h
        // becomes 6.0082 h and prints 06:00.
        time = fixHour(time + 0.008333333333333333);
        int hour = (int) Math.floor(time);
        double minutes = Math.floor((time - hour) * 60.0);
        String suffix = "am";
        if (hour >= 12) {
            suffix = "pm";
        }
        // Maps 0 to 12, 13 to 1 and 12 to 12, for the suffixed branch only.
        if (!twentyFour) {
            hour = 1 + (hour + 12 - 1) % 12;
            // Hour and minute are zero-padded independently. For example, 7.5 h becomes 7.508 h,
            // giving hour 7 and minute floor(30.5) = 30, which prints "07:30 am".
            if (hour >= 0 && hour <= 9 && minutes >= 0 && minutes <= 9) {
                return "0" + hour + ":0" + Math.round(minutes) + " " + suffix;
            } else if (hour >= 0 && hour <= 9) {
                return "0" + hour + ":" + Math.round(minutes) + " " + suffix;
            } else if (minutes >= 0 && minutes <= 9) {
                return hour + ":0" + Math.round(minutes) + " " + suffix;
            } else {
                return hour + ":" + Math.round(minutes) + " " + suffix;
            }
        } else {
            if (hour >= 0 && hour <= 9 && minutes >= 0 && minutes <= 9) {
                return "0" + hour + ":0" + Math.round(minutes);
            } else if (hour >= 0 && hour <= 9) {
                return "0" + hour + ":" + Math.round(minutes);
            } else if (minutes >= 0 && minutes <= 9) {
                return hour + ":0" + Math.round(minutes);
            } else {
                return hour + ":" + Math.round(minutes);
            }
        }
    }

    /**
     * Compute the value by which we should adjust high latitudes.
     */
    public final double highLatAdjust(double angle) {
        double val = 0;

        if (highLatMethod == latAdjAngle) {
            // Angle-based method: the portion of the night is angle/60, so 18° gives 0.3.
            // latAdjNone and any unknown method value give 0.
            val = angle / 60;
        } else if (highLatMethod == latAdjHalf) {
            val = 0.5;
        } else if (highLatMethod == latAdjOneSeventh) {
            val = 0.14286;
        }

        return val;
    }

    /**
     * Return prayer times for a given date.
     */
    public final ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
        // Julian day calculation in which January and February count as months 13 and 14 of the
        // previous year.
        int year = date.get(Calendar.YEAR);
        int month = 1 + date.get(Calendar.MONTH);
        int day = date.get(Calendar.DATE);
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeZone = timeZone;
        if (month <= 2) {
            --year;
            month += 12;
        }

        // Gregorian correction 2 - A + floor(A/4), where A is the century number; with A = 20 this
        // gives 2 - 20 + 5 = -13.
        double correction = 2.0D - Math.floor(year / 100.0D) + Math.floor(Math.floor(year / 100.0D) / 4.0D);
        this.julianDate = Math.floor(365.25D * (year + 4716)) + Math.floor(30.6001D * (month + 1)) + day + correction - 1524.5D - longitude / 360.0D;
        String[] formatted = new String[7];
        // Initial guesses in hours for the seven times. Each pass divides them by 24, because
        // sunTimeAngle and midDay take a fraction of a day.
        double[] times = new double[]{5.0D, 6.0D, 12.0D, 13.0D, 18.0D, 18.0D, 18.0D};

        int i;
        for (i = 1; i <= this.iterations; ++i) {
            for (int j = 0; j < 7; ++j) {
                times[j] /= 24.0D;
            }

            // Asr uses the altitude acot(shadow + tan|latitude - declination|) with shadow =
            // asrMethod + 1, so asrMethod 0 gives one object length and 1 gives two. The angle is
            // passed negated so that sunTimeAngle places Asr after noon. Maghrib and Isha values
            // are passed as angles here even when they are minutes; the minute rules below
            // overwrite those results.
            times = new double[]{
                    this.sunTimeAngle(180.0D - this.methodParams.get(this.method)[0], times[0]),
                    this.sunTimeAngle(179.167D, times[1]),
                    this.midDay(times[2]),
                    this.sunTimeAngle(-radToDeg(Math.atan2(1.0D, Math.tan(Math.abs(this.latitude - sunPosition(this.julianDate + times[3])[0]) * Math.PI / 180.0D) + (this.asrMethod + 1))), times[3]),
                    this.sunTimeAngle(0.833D, times[4]),
                    this.sunTimeAngle(this.methodParams.get(this.method)[2], times[5]),
                    this.sunTimeAngle(this.methodParams.get(this.method)[4], times[6])};
        }

        i = 0;
        while (i < times.length) {
            // timeZone is added directly as hours; longitude/15 turns degrees into hours, so 45°
            // gives 3 h.
            times[i] += this.timeZone - this.longitude / 15.0D;
            ++i;
        }

        // This is integer division, so for example 90 minutes adds one hour and 59 adds nothing.
        times[2] += this.dhuhrMinutes / 60;
        // Minute-based Maghrib is counted from sunset (times[4]); a value of 0 puts Maghrib
        // exactly at sunset.
        if (this.methodParams.get(this.method)[1] == 1.0D) {
            times[5] = times[4] + this.methodParams.get(this.method)[2] / 60.0D;
        }

        // Minute-based Isha is counted from Maghrib, so Karachi's value of 90 puts Isha 1.5 h
        // after Maghrib.
        if (this.methodParams.get(this.method)[3] == 1.0D) {
            times[6] = times[5] + this.methodParams.get(this.method)[4] / 60.0D;
        }

        double portion;
        double nightTime;
        if (this.highLatMethod != this.latAdjNone) {
            // Night runs from sunset to the next sunrise: sunset at 19 h and sunrise at 5 h give
            // fixHour(-14) = 10 h.
            nightTime = fixHour(times[1] - times[4]);
            double adjustment = this.highLatAdjust(this.methodParams.get(this.method)[0]);
            double fajrPortion = nightTime * adjustment;
            // Fajr is moved to sunrise minus the portion when it is NaN or earlier than that. With
            // the half-night method and a 10 h night, Fajr is never more than 5 h before sunrise.
            if (Double.isNaN(times[0]) || fixHour(times[1] - times[0]) > fajrPortion) {
                times[0] = times[1] - fajrPortion;
            }

            // Isha's limit uses its angle when Isha is angle-based and 18° otherwise. The angle
            // matters only for latAdjAngle, because the other methods ignore it.
            adjustment = this.highLatAdjust(this.methodParams.get(this.method)[3] == 0.0D ? this.methodParams.get(this.method)[4] : 18.0D);
            portion = nightTime * adjustment;
            if (Double.isNaN(times[6]) || fixHour(times[6] - times[4]) > portion) {
                times[6] = times[4] + portion;
            }

            // Maghrib likewise falls back to 4° when it is minute-based.
            adjustment = this.highLatAdjust(this.methodParams.get(this.method)[1] == 0.0D ? this.methodParams.get(this.method)[2] : 4.0D);
            portion = nightTime * adjustment;
            if (Double.isNaN(times[5]) || fixHour(times[5] - times[4]) > portion) {
                times[5] = times[4] + portion;
            }
        }

        for (i = 0; i < times.length; ++i) {
            // Offsets are stored in minutes and converted to hours here.
            times[i] += this.offsets[i] / 60.0D;
        }

        ArrayList<String> result = new ArrayList<>();

        // Raw output returns all seven doubles, including sunset; formatted output drops sunset
        // below and has six entries.
        if (this.timeFormat == this.formatRaw) {
            for (i = 0; i < times.length; ++i) {
                result.add(String.valueOf(times[i]));
            }
        } else {
            for (i = 0; i < 7; ++i) {
                if (this.timeFormat == this.formatTwelveHour) {
                    formatted[i] = this.formatTime(times[i], false);
                } else if (this.timeFormat == this.formatTwentyFour) {
                    formatted[i] = this.formatTime(times[i], true);
                } else {
                    if (Double.isNaN(times[i])) {
                        formatted[i] = this.emptyTime;
                    } else {
                        double time = fixHour(times[i] + 0.008333333333333333D);
                        int hour = (int) Math.floor(time);
                        double minutes = Math.floor((time - hour) * 60.0D);
                        if (hour >= 0 && hour <= 9 && minutes >= 0.0D && minutes <= 9.0D) {
                            formatted[i] = "0" + hour + ":0" + Math.round(minutes);
                        } else if (hour >= 0 && hour <= 9) {
                            formatted[i] = "0" + hour + ":" + Math.round(minutes);
                        } else if (minutes >= 0.0D && minutes <= 9.0D) {
                            formatted[i] = hour + ":0" + Math.round(minutes);
                        } else {
                            formatted[i] = hour + ":" + Math.round(minutes);
                        }
                    }
                }
                result.add(formatted[i]);
            }
            // Removes sunset (index 4), leaving Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha.
            result.remove(4);
        }

        return result;
    }

    /**
     * Takes six minute offsets and maps them around the sunset slot, which is forced to 0. An
     * array shorter than six entries throws ArrayIndexOutOfBoundsException.
     */
    public final void setOffsets(int[] minutes) {
        offsets[0] = minutes[0];  // Fajr
        offsets[1] = minutes[1];  // Sunrise
        offsets[2] = minutes[2];  // Dhuhr
        offsets[3] = minutes[3];  // Asr
        offsets[4] = 0;  // Sunset
        offsets[5] = minutes[4];  // Maghrib
        offsets[6] = minutes[5];  // Isha
    }

}
