/*
 * Checks nothing. It builds MainActivity through its whole start-up and prints the weekday, the
 * hijri and gregorian dates, the place, and each prayer's shown time, for someone to read by eye.
 */
package com.dorvovio.azantime;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android's launcher does and prints what its main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] names = {"الفجر", "الشروق", "الظهر", "العصر", "المغرب", "العشاء"};
        System.out.println(text(activity, R.id.txt_day_nm) + " | " + text(activity, R.id.txt_hjr));
        System.out.println(text(activity, R.id.txt_mldy) + " | " + text(activity, R.id.txt_loc));
        for (int i = 0; i < 6; i++) {
            // Only the next prayer, currentPrayerIndex, gets its countdown text appended.
            String mark = i == activity.currentPrayerIndex ? "  <- " + activity.remainingViews[i].getText() : "";
            System.out.println(names[i] + "  " + activity.prayerNameViews[i].getText() + mark);
        }
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
