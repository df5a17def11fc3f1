/*
 * Steps the shown Hijri date back one day on each click. It decrements selectedIndex in the given
 * AzanSettingsFragment, copies the new value into the static HijriDateHelper.hijriOffset, and
 * writes the helper's getDateText result into the TextView. The running count lives in the
 * fragment, so listeners that share it all change the same value.
 */
package app.azan;

import android.view.View;
import android.widget.TextView;

public final class HijriDecrementClickListener implements View.OnClickListener {
    public final AzanSettingsFragment settingsFragment;
    public final HijriDateHelper hijriHelper;
    public final TextView textView;

    public HijriDecrementClickListener(AzanSettingsFragment settingsFragment, HijriDateHelper hijriHelper, TextView textView) {
        this.settingsFragment = settingsFragment;
        this.hijriHelper = hijriHelper;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        AzanSettingsFragment azanSettingsFragment = settingsFragment;
        // Same as the increment listener, one day back. The offset can go below zero without
        // limit, and nothing is saved here.
        int offset = --azanSettingsFragment.selectedIndex;
        HijriDateHelper helper = hijriHelper;
        HijriDateHelper.hijriOffset = offset;
        String text = helper.getDateText();
        textView.setText(text);
    }
}
