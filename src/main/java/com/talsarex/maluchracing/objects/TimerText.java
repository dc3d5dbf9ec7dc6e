/*
 * On-screen race clock, shown as "time: MM:SS:cc". While running, each frame adds the wall-clock
 * milliseconds since the last frame, taken from System.nanoTime, to a running total and to a
 * minute, second and millisecond breakdown. start begins counting, and stop freezes it. resume
 * continues only after start has been called and resets the reference time, so paused intervals
 * are never counted.
 */
package com.talsarex.maluchracing.objects;

import java.util.Locale;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TimerText extends Text {

    private static final String TIME_PREFIX = "time: ";
    private static final String TIME_FORMAT = "00:00:00";
    /**
     * The text buffer holds exactly the prefix plus eight characters, which every "MM:SS:cc"
     * string fits.
     */
    private static final int TIME_CHARACTER_COUNT = TIME_PREFIX.length() + TIME_FORMAT.length();

    /**
     * Divides System.nanoTime down to milliseconds.
     */
    private final int million = 1_000_000;
    private long lastTimeMillis;

    private int milliSecondsAll = 0;

    private int miliSecondsSum = 0;
    private int secondsSum = 0;
    private int minutesSum = 0;
    private boolean stopFlag = true;
    private boolean started = false;

    public TimerText(float pX, float pY, IFont pFont, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pFont, TIME_PREFIX + TIME_FORMAT, TIME_CHARACTER_COUNT, pVertexBufferObjectManager);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Counting halts once minutes reach 99, so the two-digit minute field never grows to three
        // digits.
        if (!stopFlag && minutesSum < 99) {
            long nowMillis = System.nanoTime() / million;
            long diffMillis = nowMillis - lastTimeMillis;
            miliSecondsSum += diffMillis;
            milliSecondsAll += diffMillis;
            lastTimeMillis = nowMillis;

            // Overflow past 1000 is carried, so e.g. 1040 ms becomes a new second with 40 ms and
            // the display keeps up with getMilliSecondsAll.
            while (miliSecondsSum >= 1000) {
                secondsSum++;
                miliSecondsSum -= 1000;
            }
            // Example: 59 s plus a carried second gives 60, which becomes one more minute and 0
            // seconds.
            if (secondsSum >= 60) {
                minutesSum++;
                secondsSum -= 60;
            }

            // Milliseconds divided by 10 show hundredths, e.g. 1 min 5 s 437 ms displays as "time:
            // 01:05:43".
            this.setText(TIME_PREFIX + String.format(Locale.US, "%02d:%02d:%02d", minutesSum, secondsSum, miliSecondsSum / 10));
        }

        super.onManagedUpdate(pSecondsElapsed);
    }

    public void start() {
        lastTimeMillis = System.nanoTime() / million;
        stopFlag = false;
        started = true;
    }

    public void stop() {
        stopFlag = true;
    }

    /**
     * Before start has run there is no reference time, so resume does nothing.
     */
    public void resume() {
        if (started) {
            lastTimeMillis = System.nanoTime() / million;
            stopFlag = false;
        }
    }

    public int getMilliSecondsAll() {
        return milliSecondsAll;
    }

    public int getMinutesSum() {
        return minutesSum;
    }

    public int getSecondsSum() {
        return secondsSum;
    }

    /**
     * Returns only the millisecond remainder, 0–999, not the running total.
     */
    public int getTysieczneSekundy() {
        return miliSecondsSum;
    }
}
