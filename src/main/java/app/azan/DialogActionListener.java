/*
 * Routes a click either to the settings fragment's method dialog (kind 0, passing 1) or to
 * dismissing a dialog (any other kind).
 */
package app.azan;

import android.app.Dialog;
import android.view.View;

public final class DialogActionListener implements android.view.View.OnClickListener {

    // 0 opens the method dialog on a fragment, any other value dismisses a dialog
    public final int kind;

    /**
     * Typed as OnCreateContextMenuListener because both Fragment and Dialog implement it; kind
     * must match what is stored here, or the cast in onClick throws ClassCastException.
     */
    public final View.OnCreateContextMenuListener target;

    public DialogActionListener(View.OnCreateContextMenuListener target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        if (kind == 0) {

            AzanSettingsFragment fragment = (AzanSettingsFragment) target;
            fragment.showMethodDialog(1);

        } else {
            Dialog dialog = (Dialog) target;
            dialog.dismiss();
        }
    }
}
