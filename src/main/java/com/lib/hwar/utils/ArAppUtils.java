/*
 * Static helpers for an AR feature: device and model checks from system properties and the build
 * model, screen metrics, AR Engine plane tests and session config, accessibility and layout
 * queries, and small conversions. initialize must run first with a context. It stores that context
 * and fills the shared screen fields, which dpToPx, the color getters, isTablet, isTalkBackEnabled
 * and others read afterwards. Screen data is cached in preferences as a comma-separated record. It
 * is restored on later starts unless the stored density or orientation disagrees with the current
 * device or the stored display rescaling flag is 1.
 */
package com.lib.hwar.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import com.huawei.hiar.ARCamera;
import com.huawei.hiar.AREnginesApk;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.huawei.hiar.ARTrackable;
import com.huawei.hiar.ARWorldTrackingConfig;
import com.lib.hwar.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class ArAppUtils {
    private static final String TAG = "OSGI_NCAM_" + ArAppUtils.class.getSimpleName();

    private static final String HUAWEI_MANUFACTURER = "HUAWEI";

    /**
     * Tolerance for floatEquals; restore uses it to compare the stored density with the current
     * one.
     */
    private static final float EPSILON = 1e-6f;

    // Half of the rotation step, used to round to the nearest step.
    private static final int ROTATION_HALF_STEP = 45;

    // Rotation granularity (degrees).
    private static final int ROTATION_STEP = 90;

    // Max rotation angle.
    private static final int FULL_ROTATION = 360;

    private static final String[] RESTRICTED_MODEL_PREFIXES = {
            "TAH", "TET"};

    /**
     * Model prefixes checked by isThermalSpecialPhone with an exact, case-sensitive prefix match.
     */
    private static final List<String> THERMAL_SPECIAL_MODEL_PREFIXES = Collections.singletonList("BAL");

    /**
     * Package and service class pairs of two screen readers; isTalkBackEnabled flattens each pair
     * to package/class form and looks for it in the enabled-services setting.
     */
    private static final String TALKBACK_PACKAGE = "com.google.android.marvin.talkback";

    private static final String TALKBACK_SERVICE = "com.google.android.marvin.talkback.TalkBackService";

    private static final String SCREEN_READER_PACKAGE = "com.bjbyhd.screenreader_huawei";

    private static final String SCREEN_READER_SERVICE = "com.bjbyhd.screenreader_huawei.ScreenReaderService";

    private static final String AR_ENGINE_SERVICE_PACKAGE = "com.huawei.arengine.service";

    /**
     * Settings.Global key read by isNavigationBarEnabled; a value of 0, or the key being absent,
     * counts as not minimized.
     */
    private static final String NAVIGATION_BAR_MIN_KEY = "navigationbar_is_min";

    /**
     * Added before the int cast in dpToPx so positive results round to nearest instead of
     * truncating.
     */
    private static final float ROUNDING_OFFSET = 0.5f;

    /**
     * Height-to-width limit used by isFoldDeviceInUse; a ratio of exactly 2 still passes.
     */
    private static final float MAX_ASPECT_RATIO = 2.0f;

    private static final int INVALID_VALUE = -1;

    private static final int UNUSED_VALUE_191 = 191;

    private static final int DEFAULT_CODE = 159;

    private static final int UNUSED_VALUE_147 = 147;

    private static final int DEFAULT_DELAY_MS = 1000;

    private static final String MEASURE_PACKAGE = "com.huawei.ar.measure";

    /**
     * Bound to the main looper so runOnMainThread can post from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Context of application
    private static Context appContext;

    /**
     * Model prefixes for which isModelSupported returns false.
     */
    private static final List<String> UNSUPPORTED_MODEL_PREFIXES = Collections.singletonList("LYA");

    /**
     * Real display size in pixels, swapped to match the product orientation, set by initialize or
     * restored from preferences; null until then.
     */
    private static Size screenSize;

    /**
     * Stays 0 until initialize or restore sets it, so dpToPx returns 0 before that.
     */
    private static float screenDensity = 0.f;

    /**
     * Display rescaling flag from getRogSupport; only 0 lets initialize persist the screen record,
     * and -1 means it could not be read.
     */
    private static int rogSupport = 0;

    private static float scaledDensity = 0.f;

    /**
     * Width and height follow the product orientation: landscape products keep width >= height,
     * portrait ones width <= height.
     */
    private static int screenHeight = 0;

    private static int screenWidth = 0;

    /**
     * The result is compared case-insensitively in isHuaweiDevice; any non-String result becomes
     * "default".
     */
    private static String getManufacturer() {
        Object obj = SystemPropertyReader.getProperty("ro.product.manufacturer", "default",
                String.class).orElse("");
        return (obj instanceof String) ? (String) obj : "default";
    }

    /**
     * 判断当前华为设备是否配置了折叠屏显示
     *
     * @return 是否支持折叠屏显示
     */
    public static boolean isFoldDisplaySupported() {
        // The fold property is only read on devices whose manufacturer matches
        // HUAWEI_MANUFACTURER; elsewhere the answer is false.
        if (!isHuaweiDevice()) {
            Log.w(TAG, "not support isFold");
            return false;
        }
        Object foldProp = SystemPropertyReader.getProperty("ro.config.hw_fold_disp",
                null,
                String.class).orElse(null);
        // Any non-blank property value counts as fold support, and a missing one gives false.
        return foldProp instanceof String && (!isBlank((String) foldProp));
    }

    /**
     * Determine whether the current product is a Huawei device.
     *
     * @return true means that it is a Huawei device
     */
    public static boolean isHuaweiDevice() {
        return HUAWEI_MANUFACTURER.equalsIgnoreCase(getManufacturer());
    }

    /**
     * str is null or has only space string
     *
     * @param str input
     * @return boolean
     */
    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank because trim removes them first.
        return str == null || str.trim().equals("");
    }

    /**
     * Signed distance from camera to plane: the plane's local Y axis (axis index 1, scale 1)
     * rotated into world space is the normal, and the result is its dot product with the vector
     * from plane centre to camera. Example: normal (0,1,0), plane centre y 0, camera y 1.4 gives
     * 1.4; a negative value means the camera is behind the plane. Null input yields 0.
     */
    public static float calculateDistanceToPlane(ARPose planePose, ARPose cameraPose) {
        if (planePose == null || cameraPose == null) {
            Log.w(TAG, "calculateDistanceToPlane param null");
            return 0f;
        }
        float[] normal = new float[3];
        float cameraX = cameraPose.tx();
        float cameraY = cameraPose.ty();
        float cameraZ = cameraPose.tz();
        planePose.getTransformedAxis(1, 1.0f, normal, 0);
        return (cameraX - planePose.tx()) * normal[0] + (cameraY - planePose.ty()) * normal[1]
                + (cameraZ - planePose.tz()) * normal[2];
    }

    /**
     * Uses the cached density, not the current resources. With density 3.0, 16 dp gives 48 + 0.5 =
     * 48.5, cast to 48; before initialize the density is 0 so every input gives 0.
     */
    public static int dpToPx(float dpValue) {
        return (int) (dpValue * screenDensity + ROUNDING_OFFSET);
    }

    /**
     * compare float value
     *
     * @param value value
     * @param expected expected
     * @return true if they are equal
     */
    public static boolean floatEquals(float value, float expected) {
        // True when the absolute difference is under 1e-6, so 2.75 and 2.7500005 compare equal.
        return Math.abs(value - expected) < EPSILON;
    }

    /**
     * finish activity
     *
     * @param activity  activity need to finish
     */
    public static void finishActivity(Activity activity) {
        if (activity == null) {
            Log.w(TAG, "finish activity input null");
            return;
        }
        // Finishing can throw BadParcelableException; it is logged and swallowed so callers never
        // see it.
        try {
            activity.finish();
        } catch (BadParcelableException ignore) {
            Log.w(TAG, "activity finish exception");
        }
    }

    /**
     * convert Integer to int
     *
     * @param value value, may be null
     * @return  int, 0 if value is null
     */
    static int toIntOrZero(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * Reads the color through the stored application context, so initialize or setAppContext must
     * have run first.
     */
    public static int getMainBlueColor() {
        return ContextCompat.getColor(appContext, R.color.main_blue);
    }

    /**
     * Version code of the measure app, or -1 when there is no context or the package is not
     * installed.
     */
    public static int getArMeasureVersionCode() {
        int versionCode = -1;
        try {
            if (getAppContext() == null) {
                Log.w(TAG, "getServerVersion context null");
                return versionCode;
            }
            PackageManager pm = getAppContext().getPackageManager();
            if (pm != null) {
                PackageInfo packageInfo = pm.getPackageInfo(MEASURE_PACKAGE, 0);
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ignore) {
            // do nothing
        }
        return versionCode;
    }

    /**
     * get main theme blue
     *
     * @return color int
     */
    public static int getThemeBlueColor() {
        // Resolves the same color resource as getMainBlueColor, through the same stored context.
        return ContextCompat.getColor(appContext, R.color.main_blue);
    }

    /**
     * get the build characteristics property
     *
     * @return the value of ro.build.characteristics
     */
    private static String getBuildCharacteristics() {
        // Source of the value that isTablet compares with "tablet".
        Object roCharacteristics = SystemPropertyReader.getProperty("ro.build.characteristics",
                "default", String.class).orElse("");
        return (roCharacteristics instanceof String) ? (String) roCharacteristics : "default";
    }

    /**
     * Navigation bar height in pixels from the framework dimension. The branch depends on whether
     * the config_showNavigationBar resource identifier exists, not on that boolean's value; a null
     * context gives 0.
     */
    public static int getNavigationBarHeight2(Context context) {
        if (context == null) {
            return 0;
        }
        int resourceId = 0;
        int height = 0;
        boolean hasNavigationBar = context.getResources().getIdentifier("config_showNavigationBar",
                "bool", "android") != 0;
        if (hasNavigationBar) {
            resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen",
                    "android");
            height = context.getResources().getDimensionPixelSize(resourceId);
            Log.d(TAG, "getNavigationBarHeight() = " + height);
        } else {
            Log.d(TAG, "getNavigationBarHeight() = 0");
        }
        return height;
    }

    /**
     * obtain the screen height
     *
     * @param context   context
     * @param hasStatusBar true to use the real display metrics
     */
    public static int getScreenHeight(Context context, boolean hasStatusBar) {
        // Returns 0 when the context, window manager or display is missing. With hasStatusBar true
        // the real metrics include system decorations; false gives the app's usable area, which
        // can be smaller.
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        final Display display = wm.getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (hasStatusBar) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    /**
     * obtain the real screen width
     *
     * @param context   context
     */
    public static int getScreenWidth(Context context) {
        // Always uses real metrics, so the width includes system decorations; 0 when any service
        // is missing.
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        final Display display = wm.getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Resolves the theme attribute, following references, and reads the resulting resource id as a
     * color; returns 0 for a null context, theme or resources.
     */
    public static int getThemeColor(Context context, int themeAttr) {
        if (context == null) {
            return 0;
        }
        Resources.Theme theme = context.getTheme();
        Resources resources = context.getResources();
        if (theme == null || resources == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(themeAttr, typedValue, true);
        int resId = typedValue.resourceId;
        int color = resources.getColor(resId, theme);
        return color;
    }

    /**
     * Version code of the AR Engine service: 0 with no context or package manager, -1 when the
     * package is not installed.
     */
    public static int getArEngineVersionCode() {
        int versionCode = 0;
        try {
            if (getAppContext() == null) {
                Log.w(TAG, "getServerVersion context null");
                return versionCode;
            }
            PackageManager pm = getAppContext().getPackageManager();
            if (pm != null) {
                PackageInfo packageInfo = pm.getPackageInfo(AR_ENGINE_SERVICE_PACKAGE, 0);
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ignore) {
            versionCode = -1;
        }
        return versionCode;
    }

    /**
     * Status bar height in pixels when the framework dimension exists, else 0.
     */
    public static int getStatusBarHeight2(Context context) {
        int height = 0;
        if (context == null) {
            return 0;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
            Log.d(TAG, "getStatusBarHeight() = " + height);
        } else {
            Log.d(TAG, "getNavigationBarHeight() = 0");
        }
        return height;
    }

    /**
     * A plane counts as floor only if every test passes in order: floor label, actively tracked
     * and not merged into another plane, camera on its front side (signed distance >= 0), and an
     * extent area of at least 0.4.
     */
    public static boolean isValidFloorPlane(ARPlane plane, ARPose cameraPose) {
        if (plane == null || cameraPose == null) {
            Log.d(TAG, "isFloorPlaneValid plane or cameraPose is null");
            return false;
        }
        if (plane.getLabel() != ARPlane.SemanticPlaneLabel.PLANE_FLOOR) {
            Log.d(TAG, "isFindFloor not floor:" + plane.getLabel());
            return false;
        }
        // A plane with getSubsumedBy set has been absorbed into another plane, so only the
        // surviving plane is tested further.
        if (plane.getTrackingState() != ARTrackable.TrackingState.TRACKING
                || plane.getSubsumedBy() != null) {
            Log.d(TAG, "isFindFloor plane not tracking or getSubsumedBy not null.");
            return false;
        }
        if (calculateDistanceToPlane(plane.getCenterPose(), cameraPose) < 0.f) {
            Log.d(TAG, "isFindFloor plane is back facing");
            return false;
        }
        // the min area of a valid floor
        if ((plane.getExtentX() * plane.getExtentZ()) < 0.4f) {
            // Example: extents 0.5 by 0.7 give an area of 0.35, below 0.4, so the plane is
            // rejected.
            Log.d(TAG, "isFindFloor plane less than MIN_PLANE_THRESHOLD, x:"
                    + plane.getExtentX() + " y:" + plane.getExtentZ());
            return false;
        }
        return true;
    }

    /**
     * is AREngine apk ready
     *
     * @param context context
     * @return boolean
     */
    public static boolean isAREngineReady(Context context) {
        return AREnginesApk.isAREngineApkReady(context);
    }

    /**
     * Initialize the application context and the screen display info
     */
    public static void initialize(Context context) {
        // Order matters: the context is stored first because restore and the measuring path both
        // read appContext, and a successful restore returns early, skipping measurement and the
        // ROG lookup.
        Log.d(TAG, "AppUtil.initialize");
        if (context == null) {
            return;
        }
        setAppContext(context);
        if (restoreScreenAndDisplayInfo()) {
            Log.d(TAG, "AppUtil.initialize");
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        if (windowManager == null) {
            Log.e(TAG, "initialize windowManager invalid!");
            return;
        }
        final Display display = windowManager.getDefaultDisplay();
        // Landscape products take real metrics from the display; portrait ones use the resource
        // metrics, which exclude system decorations.
        if (SystemPropertyReader.isLandscape()) {
            display.getRealMetrics(displayMetrics);
        } else {
            displayMetrics = appContext.getResources().getDisplayMetrics();
        }
        Point point = new Point();
        // The real size is swapped together with width and height below, so screenSize follows the
        // same orientation rule.
        display.getRealSize(point);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // judge sScreenWidth and sScreenHeight
        // If the display is landscape but the width is smaller than the height, it indicates that the width and height
        // need to be switched,If the display is portrait but the width is larger than the height, it indicates that the
        // width and height need to be switched.
        // (容错)判断tablet和折叠屏拉屏的宽高与横竖屏是否一致，不一致进行交换
        if ((SystemPropertyReader.isLandscape() && screenWidth < screenHeight)
                || (!SystemPropertyReader.isLandscape() && screenWidth > screenHeight)) {
            // Example: a landscape product reporting 1600 by 2560 ends up with width 2560 and
            // height 1600.
            Log.d(TAG, "swapWidthAndHeight CustomConfigurationUtil.isLandscapeProduct()="
                    + SystemPropertyReader.isLandscape() + "sScreenWidth=" + screenWidth
                    + ",sScreenHeight=" + screenHeight);
            swapScreenWidthAndHeight();
            // swap point.x point.y
            int temp = point.x;
            point.x = point.y;
            point.y = temp;

        }
        Log.d(TAG, "initialize sScreenWidth = " + screenWidth + "sScreenHeight = " + screenHeight);
        screenDensity = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        screenSize = new Size(point.x, point.y);
        // The record is saved only when the ROG flag reads 0; 1 or an unreadable -1 leaves the
        // preferences untouched, so the next start measures again.
        rogSupport = getRogSupport();
        if (rogSupport == 0) {
            saveScreenAndDisplayInfo();
        }
        Log.d(TAG, "AppUtil.initialize");
        Log.d(TAG, "AppUtil.initialize");
    }

    /**
     * This function is used to determine whether there is a floor to provide to AR.
     * @param arSession arSession
     * @param arCamera arCamera
     */
    public static boolean hasFloorPlane(ARSession arSession, ARCamera arCamera) {
        // Stops at the first plane that passes isValidFloorPlane, tested against the camera's
        // display-oriented pose; a null session or camera gives false.
        boolean hasFloor = false;
        if (arSession == null || arCamera == null) {
            Log.d(TAG, "isFindFloor arSession or camera is null");
            return hasFloor;
        }
        for (ARPlane arPlane : arSession.getAllTrackables(ARPlane.class)) {
            if (isValidFloorPlane(arPlane, arCamera.getDisplayOrientedPose())) {
                hasFloor = true;
                break;
            }
        }
        Log.i(TAG, "isFindFloor:" + hasFloor);
        return hasFloor;
    }

    /**
     * 判断当前设备是否为折叠屏手机，并且屏幕高宽比不超过2
     */
    public static boolean isFoldDeviceInUse() {
        // True only with an application context, positive width and height, fold display support,
        // and a height-to-width ratio of at most 2. Example: width 2200 and height 2480 give about
        // 1.13, so true; 1080 by 2340 gives about 2.17, so false. Height comes from non-real
        // metrics while width is real.
        Context context = getAppContext();
        if (context == null) {
            return false;
        }
        int width = getScreenWidth(context);
        int height = getScreenHeight(context, false);
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (!isFoldDisplaySupported()) {
            return false;
        }
        return !((float) height / width > MAX_ASPECT_RATIO);
    }

    public static boolean isTablet() {
        // False without a stored context or on fold-display devices; otherwise true only when the
        // build characteristics property equals "tablet".
        return appContext == null ? false : !isFoldDisplaySupported()
                && "tablet".equals(getBuildCharacteristics());
    }

    /**
     * Check whether the navigation bar is not minimized
     *
     * @param context    Context
     * @return true if navigationbar_is_min is 0
     */
    public static boolean isNavigationBarEnabled(Context context) {
        // A missing key defaults to 0, so the bar counts as enabled unless the setting holds a
        // nonzero value.
        return (context != null
                && Settings.Global.getInt(context.getContentResolver(), NAVIGATION_BAR_MIN_KEY, 0)
                == 0);
    }

    public static boolean isThermalSpecialPhone() {
        String phoneModel = Build.MODEL;
        if (phoneModel == null) {
            Log.e(TAG, "isThermalSpecialPhone: Failed to get phone mode.");
            return false;
        }
        Log.i(TAG, "isThermalSpecialPhone: phoneModel is " + phoneModel);
        // Models shorter than a prefix are skipped so substring cannot throw; a null model gives
        // false.
        for (String prefix : THERMAL_SPECIAL_MODEL_PREFIXES) {
            int prefixLen = prefix.length();
            if (phoneModel.length() < prefixLen) {
                continue;
            }
            String realPrefix = phoneModel.substring(0, prefixLen);
            if (realPrefix.equals(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * TalkBack is open
     *
     * @return TalkBack is open
     */
    public static boolean isTalkBackEnabled() {
        // Requires the accessibility switch to be 1, then a plain substring match of either screen
        // reader's package/class name in the enabled services list; any missing value gives false.
        if (appContext == null) {
            return false;
        }
        boolean accessibilityEnabled = Settings.Secure.getInt(appContext.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
        if (!accessibilityEnabled) {
            return false;
        }

        String services = Settings.Secure.getString(appContext.getContentResolver(), Settings
                .Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            return false;
        }
        ComponentName expectedTalkBackName = new ComponentName(TALKBACK_PACKAGE,
                TALKBACK_SERVICE);
        ComponentName expectedScreenReaderName = new ComponentName(SCREEN_READER_PACKAGE,
                SCREEN_READER_SERVICE);
        final String talkBackServiceName = expectedTalkBackName.flattenToString();
        final String screenReaderName = expectedScreenReaderName.flattenToString();
        return services.contains(talkBackServiceName) || services.contains(screenReaderName);
    }

    /**
     * Return {@code true} when the default locale uses a Right-to-Left (RTL) layout.
     *
     * @return true means RTL layout
     */
    public static boolean isRtlLayout() {
        // The context is only checked for null; the answer comes from the default locale, so an
        // Arabic locale gives true.
        Context context = getAppContext();
        if (context == null) {
            Log.w(TAG, "isRtl context null");
            return false;
        }
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View
                .LAYOUT_DIRECTION_RTL;
    }

    /**
     * The cached value comes first: any stored value other than -1 is returned without reflection.
     * Otherwise SurfaceControl.isRogSupport is invoked reflectively as a static method and, on
     * success, stored for later starts. Each reflective failure is logged and leaves -1, which is
     * not stored, so the lookup repeats next time.
     */
    private static int getRogSupport() {
        String invokeClassName = "android.view.SurfaceControl";
        String invokeMethodName = "isRogSupport";
        int value = readRogSupportInfo();
        if (value != -1) {
            Log.i(TAG, "readRogInfo value = " + value);
            return value;
        }
        try {
            Class<?> rogClass = Class.forName(invokeClassName);
            Method isRogSupport = rogClass.getDeclaredMethod(invokeMethodName);
            value = (int) isRogSupport.invoke(null);
            saveRogSupportInfo(value);
            Log.i(TAG, "isSupportRog value = " + value);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "isSupportRog class name invalid!");
        } catch (SecurityException e) {
            Log.e(TAG, "isSupportRog operation unsafe!");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "isSupportRog method name invalid!");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "isSupportRog input invalid!");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "isSupportRog operation inaccessible!");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "isSupportRog target invalid!");
        }
        return value;
    }

    /**
     * Start an Activity in a new task
     *
     * @param context context
     * @param intent  Activity intent
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // The flag is added to the caller's intent object itself so a non-activity context can
        // launch it; launch failures are logged, not thrown.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException | SecurityException ignore) {
            Log.e(TAG, "startActivity exception.");
        }
    }

    /**
     * Restores the cached screen fields. It returns false, so initialize measures again, when the
     * stored ROG flag is 1, the record is empty, lacks exactly six comma fields, fails to parse,
     * has a density differing from the current one, or has width and height contradicting the
     * product orientation. Fields are assigned before the density and orientation checks; on
     * false, initialize's measuring path overwrites them.
     */
    private static boolean restoreScreenAndDisplayInfo() {
        if (readRogSupportInfo() == 1) {
            Log.w(TAG, "readScreenAndDisplayInfo Support ROG feature not save display info");
            return false;
        }
        String displayInfo = PreferencesUtil.readString("persist_never_restore", "screen_display_info", "");
        if (displayInfo == null || displayInfo.isEmpty()) {
            Log.w(TAG, "readScreenAndDisplayInfo DisplayInfo is isEmpty");
            return false;
        }
        Log.i(TAG, "readScreenAndDisplayInfo DisplayInfo: " + displayInfo);
        // A record such as 1080,2340,3.000000,3.000000,1080,2340 splits into the six expected
        // parts.
        String[] infoArray = displayInfo.split(",");
        if (infoArray.length != 6) {
            Log.w(TAG, "readScreenAndDisplayInfo Display infoArray.length: " + infoArray.length);
            return false;
        }
        try {
            screenWidth = Integer.parseInt(infoArray[0]);
            screenHeight = Integer.parseInt(infoArray[1]);
            screenDensity = Float.parseFloat(infoArray[2]);
            scaledDensity = Float.parseFloat(infoArray[3]);
            screenSize = new Size(Integer.parseInt(infoArray[4]), Integer.parseInt(infoArray[5]));
            DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
            if (!floatEquals(displayMetrics.density, screenDensity)) {
                Log.w(TAG, "readScreenAndDisplayInfo displayDensity is changed ");
                return false;
            }
            if ((SystemPropertyReader.isLandscape() && screenWidth < screenHeight)
                    || (!SystemPropertyReader.isLandscape() && screenWidth > screenHeight)) {
                Log.w(TAG, "readScreenAndDisplayInfo persist screen info is error ");
                return false;
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "readScreenAndDisplayInfo read displayInfo error!");
            return false;
        }
        return true;
    }

    /**
     * The preference value is parsed as an int; the default and any unparsable text both give -1,
     * meaning unknown.
     */
    private static int readRogSupportInfo() {
        int value = -1;
        String defaultValue = String.valueOf(-1);
        try {
            String rogSupport = PreferencesUtil.readString("persist_never_restore", "rog_support_info", defaultValue);
            value = Integer.parseInt(rogSupport);
        } catch (NumberFormatException e) {
            Log.d(TAG, "readRogInfo parse Int failed");
            return value;
        }
        return value;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so repeated calls on the same bitmap are
        // harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Creates an AccessibilityDelegate that disables long click in the accessibility node info.
     *
     * @return AccessibilityDelegate
     */
    public static View.AccessibilityDelegate createAccessibilityDelegate() {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                if (host == null || info == null) {
                    return;
                }
                // super runs first so the default actions exist before the long-click action and
                // flag are removed; a null host or info leaves the node untouched.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
            }
        };
    }

    public static int normalizeRotation(int rotation) {
        // Rounds to the nearest multiple of 90 by adding 45 and integer-dividing by 90. Examples:
        // 44 gives 89/90 = 0, so 0; 46 gives 1, so 90; 320 gives 365/90 = 4, then 360 % 360 = 0.
        // Division truncates toward zero, so -50 gives -5/90 = 0.
        return (ROTATION_HALF_STEP + rotation) / ROTATION_STEP * ROTATION_STEP % FULL_ROTATION;
    }

    /**
     * Reset the text size based on the system font scaling.
     * If the font scale exceeds the limit, adjust the text size accordingly.
     *
     * @param context      The context of the application.
     * @param textView     The TextView whose text size needs to be adjusted.
     * @param fontScaleMax The maximum allowed font scale.
     */
    public static void resetTextViewSize(Context context, TextView textView, float fontScaleMax) {
        if (context == null) {
            Log.w(TAG, "resetTextViewSize: context null");
            return;
        }
        if (textView == null) {
            Log.w(TAG, "resetTextViewSize: view null");
            return;
        }
        Resources resources = context.getResources();
        float fontScale = resources.getConfiguration().fontScale;
        // If the current font scale exceeds the maximum, adjust the text size
        if (fontScale > fontScaleMax) {
            // Scales the current pixel size by max over current scale, undoing the excess.
            // Example: 48 px at scale 2.0 with a max of 1.5 becomes 48 * 1.5 / 2.0 = 36 px. At or
            // under the max nothing changes.
            float targetTextSize = textView.getTextSize() * fontScaleMax / fontScale;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        }
    }

    /**
     * Scales every value of the array in place
     *
     * @param rect  values to scale
     * @param scale Scaling
     * @return Updated rect
     */
    public static int[] scaleArray(int[] rect, float scale) {
        // Null input gets a new empty array; otherwise the caller's array is modified and
        // returned. Each product is truncated: {10, 15} scaled by 0.5 becomes {5, 7}.
        if (rect == null) {
            return new int[0];
        }
        for (int i = 0; i < rect.length; i++) {
            rect[i] = (int) (rect[i] * scale);
        }
        return rect;
    }

    /**
     * Runs a task on the main thread.
     *
     * @param runnable The task to run.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the task runs immediately and synchronously; from other threads it is
        // posted and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Verify whether the current phone model is supported
     *
     * @return true: supported, false: not supported
     */
    public static boolean isModelSupported() {
        String phoneModel = Build.MODEL;
        // A null model counts as supported; otherwise false only when the model starts with an
        // unsupported prefix.
        if (phoneModel == null) {
            Log.e(TAG, "Failed to get phone mode.");
            return true;
        }
        Log.i(TAG, "Model of the current phone is: " + phoneModel);
        for (String unsupportedModel : UNSUPPORTED_MODEL_PREFIXES) {
            int prefixLen = unsupportedModel.length();
            if (phoneModel.length() < prefixLen) {
                continue;
            }
            String realPrefix = phoneModel.substring(0, prefixLen);
            if (realPrefix.equals(unsupportedModel)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Obtain application context
     *
     * @return application context
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        // Stored in a static field until replaced; the getters here read it with at most a null
        // check.
        appContext = context;
    }

    public static Optional<ARWorldTrackingConfig> createWorldTrackingConfig(ARSession arSession) {
        // Empty Optional for a null session; otherwise a new config bound to that session.
        if (arSession == null) {
            Log.d(TAG, "configBaseSession arSession null");
            return Optional.empty();
        }
        return Optional.of(new ARWorldTrackingConfig(arSession));
    }

    private static void saveScreenAndDisplayInfo() {
        Log.d(TAG, "writeScreenAndDisplayInfo");
        // Locale.ROOT keeps '.' as the decimal separator, so floats never add commas that would
        // break the six-field split in restore; screenSize must already be set.
        String writeDisplayInfo = String.format(Locale.ROOT, "%d,%d,%f,%f,%d,%d", screenWidth,
                screenHeight, screenDensity, scaledDensity, screenSize.getWidth(), screenSize.getHeight());
        Log.i(TAG, "writeScreenAndDisplayInfo: " + writeDisplayInfo);
        PreferencesUtil.writeDefaultScreenShotString("persist_never_restore", "screen_display_info", writeDisplayInfo);
        Log.d(TAG, "writeScreenAndDisplayInfo");
    }

    private static void swapScreenWidthAndHeight() {
        // Called from initialize when the measured shape contradicts the product orientation.
        int tmp = screenWidth;
        screenWidth = screenHeight;
        screenHeight = tmp;
    }

    private static void saveRogSupportInfo(int value) {
        // Same preference group and key that readRogSupportInfo reads, stored as decimal text.
        PreferencesUtil.writeDefaultScreenShotString("persist_never_restore", "rog_support_info", String.valueOf(value));
    }
}
