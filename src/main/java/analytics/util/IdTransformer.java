package analytics.util;

import java.util.Locale;

public class IdTransformer {

    /**
     * A device id in its upload form: trimmed and in upper case; null gives "".
     */
    public static String transform(String id) {
        if (id == null) {
            return "";
        }
        return id.trim().toUpperCase(Locale.ROOT);
    }
}
