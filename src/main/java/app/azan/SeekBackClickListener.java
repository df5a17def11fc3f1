/*
 * One listener class serves two unrelated clicks, chosen by the action fixed at construction; both
 * act on the given fragment.
 */
package app.azan;

import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Action 0 pops the settings screen off the back stack. Any other action rewinds the fragment's
 * media player by 5000 ms.
 */
public final class SeekBackClickListener implements View.OnClickListener {

    public final int action;
    public final AzanSettingsFragment fragment;

    @Override
    public final void onClick(View view) {

        int i = action;
        AzanSettingsFragment fragment = this.fragment;
        switch (i) {
            case 0:
                FragmentManager fragmentManager = fragment.getParentFragmentManager();
                // PopBackStackState with id -1 and flags 0 removes only the top back-stack entry.
                // The pop is queued on the parent manager rather than run immediately, and the
                // false argument means it is not allowed after state has been saved.
                fragmentManager.enqueueAction(fragmentManager.new PopBackStackState(-1, 0), false);
                break;

            default:
                MediaPlayer mp = fragment.mediaPlayer;
                // For example, from 12000 ms this seeks to 7000 ms.
                mp.seekTo(mp.getCurrentPosition() - 5000);
                break;
        }
    }

    public SeekBackClickListener(AzanSettingsFragment ff, int action) {
        this.action = action;
        this.fragment = ff;
    }

}
