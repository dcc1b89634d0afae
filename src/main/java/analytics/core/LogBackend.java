package analytics.core;

import android.util.Log;

/**
 * Writes Logger2's lines to the Android log, from a level up (INFO until setLevel).
 */
public class LogBackend {

    public int level = Log.INFO;

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isLoggable(int priority) {
        return priority >= level;
    }

    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
