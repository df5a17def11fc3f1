/*
 * Marks a one-time dialog as seen by storing OneTimeApp = 1 through the activity's shared
 * preference editor, then closes the dialog.
 */
package app.azan;

import android.app.Dialog;
import android.view.View;

import com.dorvovio.azantime.MainActivity;

public final class OneTimeClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public OneTimeClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // apply updates the in-memory value at once and writes the file in the background.
        this.activity.settings.editor.putInt("OneTimeApp", 1).apply();
        this.dialog.dismiss();
    }
}
