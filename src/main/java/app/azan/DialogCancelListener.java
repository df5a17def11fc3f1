/*
 * Cancels the dialog for any button it is attached to, ignoring which one was pressed.
 */
package app.azan;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
