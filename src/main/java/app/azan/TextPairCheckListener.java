/*
 * Keeps two text views in step with a compound button. Each check change enables both when checked
 * and disables both otherwise, through the fragment's static setViewEnabled.
 */
package app.azan;

import android.widget.CompoundButton;
import android.widget.TextView;

public final class TextPairCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TextView secondText;
    public final AzanSettingsFragment fragment;
    public final TextView firstText;

    public TextPairCheckListener(AzanSettingsFragment fragment, TextView firstText, TextView secondText) {
        this.fragment = fragment;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AzanSettingsFragment.setViewEnabled(firstText, isChecked);
        AzanSettingsFragment.setViewEnabled(this.secondText, isChecked);
    }
}
