/*
 * Opens the fragment's method dialog with 3; SecondModeClickListener passes 2 and
 * DialogActionListener passes 1.
 */
package app.azan;

import android.view.View;

public final class ThirdModeClickListener implements View.OnClickListener {
    public final AzanSettingsFragment fragment;

    public ThirdModeClickListener(AzanSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showMethodDialog(3);
    }
}
