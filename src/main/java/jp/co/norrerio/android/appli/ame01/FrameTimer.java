/*
 * Computes how long the game loop should sleep after each frame to hold a target rate. It measures
 * the time since the previous sleep was expected to end.
 */
package jp.co.norrerio.android.appli.ame01;

import java.util.concurrent.TimeUnit;

public class FrameTimer {

    private static long ONE_SECOND_NANOS = TimeUnit.SECONDS.toNanos(1L);
    private static long ONE_MILLI_NANOS = TimeUnit.MILLISECONDS.toNanos(1L);

    private long lastTime;
    private long elapsedNanos;
    private long sleepNanos;

    private int historySize;
    private int index;
    private int[] fpsHistory;

    /**
     * 1フレームあたりの時間 (ナノ秒)
     */
    private long frameNanos;

    /**
     * fps sets both the frame length and the history size. With 16, frameNanos is 62,500,000 ns,
     * or 62.5 ms.
     */
    public FrameTimer(int fps) {
        historySize = fps;
        fpsHistory = new int[historySize];
        index = 0;
        lastTime = System.nanoTime();
        frameNanos = (long) Math.floor((double) ONE_SECOND_NANOS / historySize);
    }

    public long nextSleep() {
        index++;
        if (historySize <= index) {
            index = 0;
        }

        elapsedNanos = System.nanoTime() - lastTime;
        sleepNanos = frameNanos - elapsedNanos;

        //スリープ時間が1ms未満の場合は1msにする
        if (sleepNanos < ONE_MILLI_NANOS) {
            // Example: a frame that took 70 ms against 62.5 ms would give a negative sleep, so it
            // is raised to 1 ms.
            sleepNanos = ONE_MILLI_NANOS;
        }
        int fps = (int) (ONE_SECOND_NANOS / (elapsedNanos + sleepNanos));
        fpsHistory[index] = fps;

        // Set to the expected end of this sleep, so the next call measures only the work done
        // after waking.
        lastTime = System.nanoTime() + sleepNanos;

        return sleepNanos;
    }
}
