/*
 * Stateless helpers for clock strings: splitting, reading the current time, converting to seconds
 * and formatting for display.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts the "HH:mm" and "HH:mm:ss" clock strings that the prayer calculations give and
 * compare.
 */
public final class TimeParser {

    /**
     * "04:30" gives {"04", "30"}.
     */
    public final String[] splitTime(String time) {
        return time.split(":");
    }

    /**
     * Now, as "HH:mm:ss" on the 24-hour clock.
     */
    public final String currentTime() {
        // A new formatter on each call picks up the current default time zone, and Locale.US keeps
        // the digits ASCII so that toSeconds can parse them.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Seconds since midnight: "01:02:03" gives 3723.
     */
    public final int toSeconds(String time) {
        // Needs all three parts: an "HH:mm" string has no parts[2] and throws.
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /**
     * The 12-hour display form with the Arabic morning or evening mark: "13:05" gives "01:05 م",
     * "00:10" gives "12:10 ص".
     */
    public static String format(String time) {
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0]);
        String mark = hour < 12 ? "ص" : "م";
        // Noon stays 12, because (12 + 11) % 12 + 1 = 12, and it takes the evening mark because 12
        // is not below 12.
        return String.format(Locale.US, "%02d:%s %s", (hour + 11) % 12 + 1, parts[1], mark);
    }
}
