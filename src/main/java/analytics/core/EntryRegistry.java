/*
 * Keeps one process-wide map from string keys to EntryRecord objects. A record is created on first
 * lookup, so getEntry and recordValue hand back an entry for any key.
 */
package analytics.core;

import java.util.HashMap;
import java.util.Map;

public final class EntryRegistry {
    public static EntryRegistry INSTANCE = null;
    
    public volatile Map<String, EntryRecord> entries;

    public EntryRegistry() {
        this.entries = new HashMap<>();
    }

    /**
     * The unsynchronized null check is repeated inside the synchronized createInstance, so two
     * racing callers still create only one registry.
     */
    public static EntryRegistry getInstance() {
        if (EntryRegistry.INSTANCE == null) {
            createInstance();
        }
        return EntryRegistry.INSTANCE;
    }

    public final EntryRecord getEntry(String key) {
        if(!this.entries.containsKey(key)) {
            this.entries.put(key, new EntryRecord());
        }

        return this.entries.get(key);
    }

    public static synchronized void createInstance() {
        if(EntryRegistry.INSTANCE == null) {
            EntryRegistry.INSTANCE = new EntryRegistry();
        }
    }

    /**
     * Stores the value as the entry's last update and returns that same entry.
     */
    public EntryRecord recordValue(String key, long value) {
        EntryRecord entry = this.getEntry(key);
        entry.setLastUpdate(value);
        return entry;
    }
}
