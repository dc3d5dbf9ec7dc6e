package app.sprite;

import com.talsarex.maluchracing.scene.GameScene;

import java.util.Locale;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Shows a running race time as "time: MM:SS:hh", counting real elapsed milliseconds between frames
 * rather than the engine's frame delta. It counts only after start() and while not paused, and
 * resume() does nothing before the first start().
 */
public class TimerText extends Text {
    /**
     * The text's character capacity; "time: 00:00:00" is exactly 14 characters.
     */
    private static final int fontSize = 14;
    private final int maxTime = 1000000;
    private int elapsedMillis = 0;
    private int milliseconds = 0;
    private int seconds = 0;
    private int minutes = 0;

    private long lastTickMillis;
    private boolean paused = true;
    private boolean started = false;

    public TimerText(float x, float y, IFont font, VertexBufferObjectManager vBOM) {
        super(x, y, font, "time: 00:00:00", fontSize, vBOM);
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getMilliseconds() {
        return milliseconds;
    }

    public void resume() {
        // Resets the tick base so the paused time is not counted.
        if (started) {
            lastTickMillis = System.nanoTime() / 1000000;
            paused = false;
        }
    }

    public void start() {
        lastTickMillis = System.nanoTime() / 1000000;
        paused = false;
        started = true;
    }

    public void pause() {
        paused = true;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Counting stops while paused or once 99 minutes are reached.
        if (paused | minutes >= 99) {
        } else {
            long millis = System.nanoTime() / 1000000;
            // The wall-clock gap since the last tick is added, and the tick base is then moved
            // forward.
            milliseconds += millis - lastTickMillis;
            elapsedMillis += millis - lastTickMillis;
            lastTickMillis = millis;
            while (milliseconds >= 1000) {
                seconds++;
                // The remainder is carried over, so every second lasts 1000 ms.
                milliseconds -= 1000;
            }
            // The seconds carry into minutes once per frame.
            if (seconds >= 60) {
                minutes++;
                seconds -= 60;
            }
            setText("time: " +
                    String.format(Locale.US, "%02d:%02d:%02d", minutes, seconds, milliseconds / 10)
            );
            GameScene.shrinkText(this);
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
