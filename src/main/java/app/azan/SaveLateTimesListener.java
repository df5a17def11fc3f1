/*
 * Saves the late-time values shown in a dialog, then recomputes prayer times, resets alarms and
 * closes the dialog, in that order.
 */
package app.azan;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dorvovio.azantime.MainActivity;

public final class SaveLateTimesListener implements View.OnClickListener {

    public final AzanSettingsFragment fragment;
    public final TextView[] lateViews;
    public final Dialog dialog;

    public SaveLateTimesListener(AzanSettingsFragment azanSettingsFragment, TextView[] lateViews, Dialog dialog) {
        this.fragment = azanSettingsFragment;
        this.lateViews = lateViews;
        this.dialog = dialog;

    }

    @Override
    public final void onClick(View view) {
        AzanSettingsFragment fragment = this.fragment;

        StringBuilder sb = new StringBuilder();
        TextView[] lateViews = this.lateViews;
        // Each value is followed by "#", the last one included, so "5" and "10" give "5#10#"; an
        // empty array stores "".
        for (TextView textView : lateViews) {
            sb.append(textView.getText().toString());
            sb.append("#");
        }
        PreferenceStore preferenceStore = fragment.prefs;
        String lateValue = sb.toString();
        SharedPreferences.Editor editor = preferenceStore.editor;
        // apply updates the in-memory preferences at once and writes to disk later, so code that
        // runs after it and reads these preferences sees the new value.
        editor.putString("lateVal", lateValue).apply();

        ((MainActivity) fragment.context).updatePrayerTimes();

        fragment.resetAlarms();
        this.dialog.dismiss();

    }

}
