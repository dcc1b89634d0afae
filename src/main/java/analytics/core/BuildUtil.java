/*
 * Yields "-dev" as the version suffix when the constant DEBUG flag is true, otherwise an empty
 * string.
 */
package analytics.core;

public class BuildUtil {
    public static final Boolean DEBUG = false;

    public BuildUtil() {
    }

    public static String getVersionSuffix() {
        if(DEBUG.booleanValue()) {
            return "-dev";
        }

        return "";
    }
}
