/*
 * Stops the shared azan player, if one exists, and hides the activity's stop-sound view.
 */
package app.azan;

import android.view.View;

import com.dorvovio.azantime.MainActivity;

public final class StopAudioClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public StopAudioClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity target = this.activity;

        MediaPlayerHolder.getInstance().stopPlayback();
        // 8 is View.GONE, so the view also gives up its layout space.
        target.stopSoundView.setVisibility(8);
    }
}
