/*
 * Records one choice from a sound list dialog and then closes the dialog. The name at this index
 * in the fragment's soundNames is shown in the target text view, and the position itself goes into
 * the view's tag.
 */
package app.azan;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

public final class ArrayPickListener implements View.OnClickListener {
    public final TextView view;
    public final int index;
    public final Dialog dialog;
    public final AzanSettingsFragment fragment;

    public ArrayPickListener(AzanSettingsFragment fragment, TextView view, int index, Dialog dialog) {
        this.fragment = fragment;
        this.view = view;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View clicked) {
        TextView target = this.view;
        AzanSettingsFragment owner = this.fragment;
        target.setText(owner.soundNames[this.index]);
        target.setTag(this.index);
        dialog.dismiss();
    }
}
