package app.azan;

import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Keeps the "stnNtfi" preference, the alarms and the label's enabled state in step with the
 * switch.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AzanSettingsFragment owner;
    public final TextView label;

    public CheckedChangeListener(AzanSettingsFragment owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    /**
     * Called when the checked state of a compound button has changed.
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceStore prefs = owner.prefs;
        TextView label = this.label;
        // The preference is written before alarms are reset. If battery optimization is not
        // ignored, showLocationDialog is shown.
        if (isChecked) {
            prefs.editor.putBoolean("stnNtfi", true).apply();
            owner.resetAlarms();
            AzanSettingsFragment.setViewEnabled(label, true);
            if (!owner.isBatteryOptimizationIgnored()) {
                owner.showLocationDialog();
            }
        } else {
            // Turning off cancels the alarms as well as clearing the flag.
            prefs.editor.putBoolean("stnNtfi", false).apply();
            owner.azanScheduler.cancelAlarms();
            AzanSettingsFragment.setViewEnabled(label, false);
        }
    }
}
