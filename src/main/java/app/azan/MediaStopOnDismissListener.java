/*
 * Frees the fragment's shared MediaPlayer when the sound dialog closes, so no preview player
 * outlives the dialog.
 */
package app.azan;

import android.content.DialogInterface;
import android.media.MediaPlayer;

public final class MediaStopOnDismissListener implements DialogInterface.OnDismissListener {
    public final AzanSettingsFragment settingsFragment;

    public MediaStopOnDismissListener(AzanSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        MediaPlayer mediaPlayer = settingsFragment.mediaPlayer;
        if (null != mediaPlayer) {
            // The field is set to null after release, so the null check prevents a second release
            // on a later dismiss.
            mediaPlayer.reset();
            settingsFragment.mediaPlayer.release();
            settingsFragment.mediaPlayer = null;
        }
    }
}
