/*
 * Holds one shared version number chosen from a list of supported versions; it is 1 until
 * selectVersion runs, and getSelectedVersion returns the latest choice.
 */
package com.huawei.hms.api;

import java.util.List;

public class VersionSelector {
    private static VersionSelector instance = new VersionSelector();
    private int selectedVersion = 1;

    public static VersionSelector getInstance() {
        return instance;
    }

    public int getSelectedVersion() {
        return this.selectedVersion;
    }

    /**
     * Prefers 2 when listed, else takes the last element: [1,3] gives 3, [3,2] gives 2, and null
     * or empty resets to 1.
     */
    public int selectVersion(List<Integer> supportedVersions) {
        if (supportedVersions == null || supportedVersions.isEmpty()) {
            this.selectedVersion = 1;
            return 1;
        }
        if (!supportedVersions.contains(2)) {
            this.selectedVersion = supportedVersions.get(supportedVersions.size() - 1).intValue();
        } else {
            this.selectedVersion = 2;
        }
        return this.selectedVersion;
    }
}
