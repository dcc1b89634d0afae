package analytics.core;

import android.util.Log;

/**
 * Log wrapper in hatool
 */
public class Logger2 {
    /**
     * Shared by all callers, so setLevel changes the threshold everywhere.
     */
    public static LogBackend logger = new LogBackend();

    /**
     * Outputs info logs.
     *
     * @param tag tag
     * @param msg message
     */
    public static void info(String tag, String msg) {
        // A null tag or message is dropped silently instead of logged.
        if (!isInfoEnabled()) {
            return;
        }
        if (tag == null || msg == null) {
            return;
        }
        logger.log(Log.INFO, tag, msg);
    }

    /**
     * Outputs info formatted logs.
     *
     * @param tag tag
     * @param format format
     * @param args format arguments
     */
    public static void infoFormat(String tag, String format, Object... args) {
        // The level is checked before formatting, so String.format is skipped when INFO is
        // disabled.
        if (!isInfoEnabled()) {
            return;
        }
        if (tag == null || format == null) {
            return;
        }
        String msg = String.format(format, args);
        logger.log(Log.INFO, tag, msg);
    }

    /**
     * Outputs print logs.
     *
     * @param tag tag
     * @param msg message
     */
    public static void printInfo(String tag, String msg) {
        // Unlike info, this skips the isInfoEnabled check and only drops null arguments.
        if (tag == null || msg == null) {
            return;
        }
        logger.log(Log.INFO, tag, msg);
    }

    /**
     * Outputs info formatted logs.
     *
     * @param tag tag
     * @param format format
     * @param args format arguments
     */
    public static void printInfoFormat(String tag, String format, Object... args) {
        // Formats before printInfo's null check, so a null format throws from String.format
        // instead of being dropped.
        printInfo(tag, String.format(format, args));
    }

    /**
     * Outputs warning logs.
     *
     * @param tag tag
     * @param msg message
     */
    public static void warn(String tag, String msg) {
        if (!isWarnEnabled()) {
            return;
        }
        if (tag == null || msg == null) {
            return;
        }
        logger.log(Log.WARN, tag, msg);
    }

    /**
     * Outputs print logs.
     *
     * @param tag tag
     * @param msg message
     */
    public static void printWarn(String tag, String msg) {
        // Unlike warn, this skips the isWarnEnabled check.
        if (tag == null || msg == null) {
            return;
        }
        logger.log(Log.WARN, tag, msg);
    }

    /**
     * Outputs error logs.
     *
     * @param tag tag
     * @param msg message
     */
    public static void error(String tag, String msg) {
        if (!isErrorEnabled()) {
            return;
        }
        if (tag == null || msg == null) {
            return;
        }
        logger.log(Log.ERROR, tag, msg);
    }

    /**
     * Outputs debug logs.
     *
     * @param tag tag
     * @param msg message
     */
    public static void debug(String tag, String msg) {
        if (!isDebugEnabled()) {
            return;
        }
        if (tag == null || msg == null) {
            return;
        }
        logger.log(Log.DEBUG, tag, msg);
    }

    /**
     * Sets the print level to be printed.
     *
     * @param i Log level, for example, Log.INFO
     *
     */
    public static void setLevel(int i) {
        // Affects every is*Enabled check, since they all ask the same backend.
        logger.setLevel(i);
    }

    /**
     * Checks whether DEBUG-level logs can be printed.
     *
     * @return Returns true if the debug log can be printed;returns false otherwise.
     */
    public static boolean isDebugEnabled() {
        return logger.isLoggable(Log.DEBUG);
    }

    /**
     * Checks whether INFO-level logs can be printed.
     *
     * @return Returns true if the info log can be printed;returns false otherwise.
     */
    public static boolean isInfoEnabled() {
        return logger.isLoggable(Log.INFO);
    }

    /**
     * Checks whether WARN-level logs can be printed.
     *
     * @return Returns true if the warn log can be printed;returns false otherwise.
     */
    public static boolean isWarnEnabled() {
        return logger.isLoggable(Log.WARN);
    }

    /**
     * Checks whether ERROR-level logs can be printed.
     *
     * @return Returns true if the error log can be printed;returns false otherwise.
     */
    public static boolean isErrorEnabled() {
        return logger.isLoggable(Log.ERROR);
    }
}
