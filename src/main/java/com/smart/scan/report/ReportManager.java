package com.smart.scan.report;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports that are sent once for each user.
 */
public class ReportManager {

    public static class Reporter {

        private static final Set<String> REPORTED = ConcurrentHashMap.newKeySet();

        /**
         * Forgets what was reported, so that a newly signed-in user is reported afresh.
         */
        public static void reset() {
            REPORTED.clear();
        }
    }
}
