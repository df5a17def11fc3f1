/*
 * Confirms the pick made in the list dialog and closes the dialog. The summary view shows a fixed
 * prefix followed by the dhikrTexts entry at the fragment's adjustment, and keeps that index as
 * its tag.
 */
package app.azan;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

public final class SelectionConfirmListener implements View.OnClickListener {
    public final TextView view;

    public final Dialog dialog;
    public final AzanSettingsFragment fragment;

    public SelectionConfirmListener(AzanSettingsFragment fragment, TextView view, Dialog dialog) {
        this.fragment = fragment;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        StringBuilder text = new StringBuilder();

        AzanSettingsFragment fragment = this.fragment;
        TextView targetView = this.view;
        // adjustment is the index ItemHighlightListener last set, or the starting value
        // StationPickerClickListener stored.
        text.append("إلى: ").append(fragment.dhikrTexts[fragment.adjustment]);
        targetView.setText(text.toString());
        targetView.setTag(fragment.adjustment);
        dialog.dismiss();
    }
}
