package grs.expiry;

/**
 * Tells whether a cached routing answer is due for a refresh. The times are absolute expiry times
 * in epoch milliseconds.
 */
public class ExpiryChecker {

    /**
     * Whether no expiry time is known.
     */
    public static boolean isNull(Long expireTime) {
        return expireTime == null;
    }

    /**
     * Whether the expiry time is less than margin milliseconds away, or has passed.
     */
    public static boolean isExpired(Long expireTime, long margin) {
        return expireTime - System.currentTimeMillis() < margin;
    }
}
