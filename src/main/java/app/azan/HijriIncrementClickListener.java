/*
 * Steps the shown Hijri date forward one day on each click. It increments selectedIndex in the
 * given AzanSettingsFragment, copies the new value into the static HijriDateHelper.hijriOffset,
 * and then shows the helper's getDateText result in the TextView. Because the count lives in the
 * fragment, this listener and the decrement listener move the same value.
 */
package app.azan;

import android.view.View;
import android.widget.TextView;

public final class HijriIncrementClickListener implements View.OnClickListener {
    public final HijriDateHelper hijriHelper;
    public final TextView textView;
    public final AzanSettingsFragment settingsFragment;

    public HijriIncrementClickListener(AzanSettingsFragment settingsFragment, HijriDateHelper hijriHelper, TextView textView) {
        this.settingsFragment = settingsFragment;
        this.hijriHelper = hijriHelper;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        AzanSettingsFragment azanSettingsFragment = settingsFragment;
        // Changes the pending day offset kept in the fragment and mirrors it into the static
        // offset that every helper uses. There is no bound. Nothing is saved until
        // SaveOffsetClickListener runs.
        int offset = ++azanSettingsFragment.selectedIndex;
        HijriDateHelper helper = hijriHelper;
        HijriDateHelper.hijriOffset = offset;
        String text = helper.getDateText();
        textView.setText(text);
    }
}
