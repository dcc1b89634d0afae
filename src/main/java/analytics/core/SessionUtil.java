package analytics.core;

import java.util.UUID;

public class SessionUtil {

    public static String sessionPrefix;

    /**
     * A random prefix made once per process, so tokens of one run share it.
     */
    public static synchronized String getSessionPrefix() {
        if (sessionPrefix == null) {
            sessionPrefix = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionPrefix;
    }
}
