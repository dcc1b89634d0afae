package analytics.core;

/**
 * What EntryRegistry keeps for one key: the value last recorded, e.g. a report time.
 */
public class EntryRecord {

    public long lastUpdate;

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
