package com.smart.scan.processor;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.text.TextUtils;

import com.smart.scan.os.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The apps on the device (those with a launcher entry, other than this one) that the user has not
 * opened for 30 days, from Android's usage statistics. The statistics need the user's usage-access
 * grant for this app; without it no app counts as unused.
 */
public class UnusedAppHelper {

    static final long UNUSED_MILLIS = 30L * 24 * 60 * 60 * 1000;

    /**
     * The unused apps' package names, comma-separated ("" for none).
     */
    public static String getUnusedApps() {
        return TextUtils.join(",", unusedApps());
    }

    public static int getUnusedCount() {
        return unusedApps().size();
    }

    private static List<String> unusedApps() {
        Context context = AppContext.getContext();
        if (!hasUsageAccess(context)) {
            return new ArrayList<>();
        }
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        Map<String, UsageStats> stats = manager.queryAndAggregateUsageStats(now - UNUSED_MILLIS, now);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        TreeSet<String> unused = new TreeSet<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (packageName.equals(context.getPackageName())) {
                continue;
            }
            UsageStats used = stats.get(packageName);
            if (used == null || used.getLastTimeUsed() < now - UNUSED_MILLIS) {
                unused.add(packageName);
            }
        }
        return new ArrayList<>(unused);
    }

    private static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
