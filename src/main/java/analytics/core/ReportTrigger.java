/*
 * Both methods only pass a number to Logger2.setLevel; flushDefault passes 3.
 */
package analytics.core;

public class ReportTrigger {
    public static void flushDefault() {
        flushType(3);
    }

    public static void flushType(int i) {
        Logger2.setLevel(i);
    }
}
