package app.azan;

import android.media.MediaPlayer;

/**
 * Lazily created shared holder of the azan player that the alarm receiver starts.
 */
public final class MediaPlayerHolder {
    public static MediaPlayerHolder instance;
    public MediaPlayer player;

    public static MediaPlayerHolder getInstance() {
        if (instance == null) {
            instance = new MediaPlayerHolder();
        }
        return instance;
    }

    public final void stopPlayback() {
        if (this.player != null) {
            // stop() then reset() returns the player to idle, ready for a new data source.
            this.player.stop();
            this.player.reset();
        }
    }
}
