/*
 * Stops the shared azan player when run, for code that takes a Runnable.
 */
package app.azan;

public final class StopPlayerRunnable implements Runnable {

    @Override
    public final void run() {
        MediaPlayerHolder.getInstance().stopPlayback();
    }
}
