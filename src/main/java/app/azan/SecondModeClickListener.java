/*
 * Opens the fragment's method dialog with 2, where DialogActionListener passes 1 and
 * ThirdModeClickListener passes 3.
 */
package app.azan;

import android.view.View;

public final class SecondModeClickListener implements View.OnClickListener {
    public final AzanSettingsFragment fragment;

    public SecondModeClickListener(AzanSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showMethodDialog(2);
    }
}
