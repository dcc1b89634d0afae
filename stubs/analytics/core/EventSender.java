// Stands in for the SDK's upload to its collector server (an outside host). Nothing in the tree
// names that server or gives a setting for it, so the sender stays plain: it hands the type and
// the built data on to the log (Logger2, tag "hmsSdk").
package analytics.core;

public class EventSender {

    public static void sendEvent(String type, String data) {
        Logger2.info("hmsSdk", "upload " + type + ": " + data);
    }
}
