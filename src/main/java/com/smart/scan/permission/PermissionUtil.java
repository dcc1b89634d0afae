/*
 * Wraps the EPermission library to run runtime permission requests and the privacy-consent dialog
 * for this app. Each request*Permission method fills a PermissionRequest, and for camera, location
 * and audio also a retention dialog and settings-guide text, then hands it to requestPermission.
 * That method lays an explanatory overlay over the activity's content view before calling
 * EPermission, and handlePermissionResult removes the overlay and turns the result into exactly
 * one onGranted or onDenied call. Two boolean flags kept through Prefs make the first-start and
 * function-entrance phone prompts run only once each. The privacy path builds its dialog text from
 * string resources and, on agreement, records consent and initializes the app before reporting
 * success.
 */
package com.smart.scan.permission;

import android.Manifest;
import android.app.Application;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.mobile2345.epermission.EPermission;
import com.mobile2345.permissionsdk.bean.PrivacyConfig;
import com.mobile2345.permissionsdk.listener.OnConfirmClickListener;
import com.mobile2345.permissionsdk.listener.OnPrivacyCallback;
import com.smart.scan.R;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.util.ActivityUtil;
import com.smart.scan.library.util.Prefs;
import com.smart.scan.os.AppConstants;
import com.smart.scan.os.AppContext;
import com.smart.scan.os.AppInitializer;
import com.smart.scan.platform.PlatformFeatures;
import com.smart.scan.utils.ArConstant;
import com.smart.scan.utils.ActiveTimeUtils;

import java.util.ArrayList;
import java.util.List;

import permissionbean.PermissionItem;
import permissionbean.PermissionRequest;

import permissioncallback.PermissionCallback;

import permissionui.PermissionUIConfig;
import permissionui.PrivacyUIConfig;

import privacy.PrivacyState;

/**
 * 权限申请工具类
 *
 * android.Manifest.permission_group.STORAGE
 * group:android.permission-group.STORAGE
 *   permission:android.permission.WRITE_EXTERNAL_STORAGE
 *   permission:android.permission.READ_EXTERNAL_STORAGE
 * group:android.permission-group.PHONE
 *   permission:android.permission.READ_PHONE_STATE
 *
 */
public class PermissionUtil {
    /** 存储权限 */
    public static final int TYPE_STORAGE = 1;
    /** 相机权限 */
    public static final int TYPE_CAMERA = 2;
    /** 设备权限 */
    public static final int TYPE_PHONE = 3;
    /** 定位权限 */
    public static final int TYPE_LOCATION = 4;
    /** 麦克风 */
    public static final int TYPE_AUDIO = 5;

    /**
     * Prefs key read with a default of true and set to false before the first-start phone prompt,
     * so the prompt is offered at most once while the stored value survives.
     */
    private static final String FIRST_START_KEY = "p_first_start";
    /**
     * Separate Prefs key for the function-entrance prompt, so it is tracked independently of the
     * first-start flag and each can fire once.
     */
    private static final String FUNC_ENTRANCE_KEY = "p_func_entrance";

    /** Storage 存储 */
    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /** 相机权限 */
    public static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    /** 设备权限 */
    public static final String[] PHONE_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};
    /** 音频 */
    public static final String[] AUDIO_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * Requested as one PermissionRequest in requestLocationPermission, so both coarse and fine
     * location are granted or denied together from this code's point of view.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Outcome-free continuation: the first-start and function-entrance flows call onResult whether
     * the permission was granted or denied, and callers only learn that the flow finished.
     */
    public interface Callback {
        void onResult();
    }

    /**
     * Opens the full privacy policy in the in-app web activity with a title bar and dark
     * status-bar text; setAppendCommonParams(false) keeps the shared query parameters off the
     * protocol URL.
     */
    public static void showPrivacyPage() {
        BridgeWebActivity.start(
                ArConstant.ProtocolUrl.PRIVACY,
                WebConfig.create()
                        .setShowTitleBar(true)
                        .setTitle(R.string.str_user_secret)
                        .setStatusBarFontDark(true)
                        .setAppendCommonParams(false));
    }

    /**
     * Same page setup as showPrivacyPage but for the privacy summary URL; it is reached through
     * openPrivacySummary from the privacy dialog callback.
     */
    private static void showPrivacySummaryPage(){
        BridgeWebActivity.start(
                ArConstant.ProtocolUrl.PRIVACY_SUMMARY,
                WebConfig.create()
                        .setShowTitleBar(true)
                        .setTitle(R.string.str_summary_secret)
                        .setStatusBarFontDark(true)
                        .setAppendCommonParams(false));
    }

    /**
     * Opens the user agreement page with the same web configuration as the other protocol pages;
     * called from the privacy dialog when the user taps the agreement link.
     */
    public static void showUserProtocolPage(){
        BridgeWebActivity.start(
                ArConstant.ProtocolUrl.USER_PROTOCOL,
                WebConfig.create()
                        .setShowTitleBar(true)
                        .setTitle(R.string.str_user_agree)
                        .setStatusBarFontDark(true)
                        .setAppendCommonParams(false));
    }

    /**
     * Opens the teenager protocol page; the privacy dialog routes its teenager-link click here
     * after confirming the activity is still usable.
     */
    public static void showTeenagerProtocolPage(){
        BridgeWebActivity.start(
                ArConstant.ProtocolUrl.TEENAGER_PROTOCOL,
                WebConfig.create()
                        .setShowTitleBar(true)
                        .setTitle(R.string.str_youth_user_secret)
                        .setStatusBarFontDark(true)
                        .setAppendCommonParams(false));
    }

    /**
     * Runs the phone-state request once per stored flag and then always continues through the
     * callback, whether the user grants or denies. If the activity is invalid,
     * requestPhonePermission returns early and the callback is not invoked at all.
     */
    public static void requestPermissionsOnFirstStart(FragmentActivity activity, Callback callback) {
        // Missing key means true, so a fresh install takes the prompt branch; any later call reads
        // false and skips straight to the callback.
        boolean showRetention = Prefs.getBoolean(FIRST_START_KEY, true);
        if (showRetention) {
            // Written before the request starts, so even if the dialog is interrupted or the
            // process dies the prompt is not repeated.
            Prefs.putBoolean(FIRST_START_KEY, false);
            // Grant and denial are handled the same way here: the request is only an opportunity
            // to ask, and the app continues either way.
            PermissionUtil.requestPhonePermission(activity, new PermissionCallback() {
                @Override
                public void onDenied(List<String> grantedList, List<String> deniedList) {
                    if (callback != null) {
                        callback.onResult();
                    }
                }

                @Override
                public void onGranted(List<String> notRequestList) {
                    if (callback != null) {
                        callback.onResult();
                    }
                }
            });
        } else if (callback != null) {
            // Flag already cleared: no prompt, continue immediately. A null callback makes this
            // method a no-op after the first run.
            callback.onResult();
        }
    }

    /**
     * Chains two requests: storage is asked first and camera only after storage is granted. The
     * caller's callback fires only when both are granted; any denial shows a toast and stops the
     * chain without calling back.
     */
    public static void requestStorageAndCameraPermissions(final FragmentActivity activity, final Callback callback) {
        // An invalid activity ends the whole chain silently, and the callback is never reached.
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        // Storage Permission 需要优先展示
        PermissionUtil.requestStoragePermission(activity, new PermissionCallback() {
            // Storage denial shows a toast and ends the chain here, so the camera prompt is never
            // shown and the caller is not notified.
            @Override
            public void onDenied(List<String> grantedList, List<String> deniedList) {
                ToastCompat.showShort("使用该功能需要存储权限！");
            }

            @Override
            public void onGranted(List<String> notRequestList) {
                // Nested inside the storage grant so the two system prompts and their overlays
                // never appear at the same time.
                PermissionUtil.requestCameraPermission(activity, new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> grantedList, List<String> deniedList) {
                        ToastCompat.showShort("使用该功能需要相机权限！");
                    }

                    @Override
                    public void onGranted(List<String> notRequestList) {
                        // Reached only when storage and then camera were both granted.
                        if (callback != null) {
                            callback.onResult();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same once-only pattern as requestPermissionsOnFirstStart but keyed on FUNC_ENTRANCE_KEY, so
     * the phone prompt can be offered once at launch and once more at a feature entrance.
     */
    public static void requestPermissionsOnFuncEntrance(final FragmentActivity activity, final Callback callback) {
        boolean showRetention = Prefs.getBoolean(FUNC_ENTRANCE_KEY, true);

        if (showRetention) {
            // Cleared before asking so the entrance prompt is never repeated, whatever the user
            // chooses.
            Prefs.putBoolean(FUNC_ENTRANCE_KEY, false);
            PermissionUtil.requestPhonePermission(activity, new PermissionCallback() {
                @Override
                public void onDenied(List<String> grantedList, List<String> deniedList) {
                    if (callback != null) {
                        callback.onResult();
                    }
                }

                @Override
                public void onGranted(List<String> notRequestList) {
                    if (callback != null) {
                        callback.onResult();
                    }
                }
            });
        } else if (callback != null) {
            // Later entrances skip the prompt and continue at once.
            callback.onResult();
        }
    }

    /**
     * Common entry for every typed request. It returns silently, without any callback, when the
     * activity is invalid, the callback is null or the request is null; otherwise it shows the
     * overlay for the given type and starts EPermission.
     */
    public static void requestPermission(final FragmentActivity activity,
                                         PermissionRequest permission,
                                         final PermissionCallback callback,
                                         int type) {
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        if (callback == null) {
            return;
        }

        if (permission == null) {
            return;
        }

        // The overlay goes up before the system dialog so the explanation is visible behind it;
        // handlePermissionResult removes it when the result arrives.
        addPermissionAddView(activity, type);

        // EPermission reports per-request granted and denied arrays plus an all-granted flag; only
        // the denied array is used to decide the outcome.
        EPermission.requestPermission(
                activity,
                (grantedList, deniedList, isAllGranted) ->
                        handlePermissionResult(activity, permission, callback, grantedList, deniedList, isAllGranted),
                permission);
    }

    /**
     * Removes the overlay, then reports denial if any denied entry matches the request that was
     * sent, otherwise grant. isAllGranted and the granted array are not consulted, and both
     * callback methods are given null lists.
     */
    private static void handlePermissionResult(final FragmentActivity activity,
                                               PermissionRequest permission,
                                               PermissionCallback callback,
                                               PermissionRequest[] grantedList,
                                               PermissionRequest[] deniedList,
                                               boolean isAllGranted) {
        // Removed first so the overlay is gone whichever callback runs, including when that
        // callback starts another request such as camera after storage.
        removePermissionAddView(activity);

        // A null or empty denied array goes straight to onGranted.
        if (deniedList != null && deniedList.length > 0) {
            for (PermissionRequest one : deniedList) {
                // Evaluated as (same permissions array object) OR (same non-empty name), since &&
                // binds tighter than ||. The first form matches only when EPermission hands back
                // the very array that was set on the request; the requests built here set no name,
                // so the second form matters only when one is set elsewhere.
                if (one.permissions != null && one.permissions == permission.permissions
                        || !TextUtils.isEmpty(one.name)
                        && one.name.equals(permission.name)) {
                    // First match ends the loop, so at most one onDenied is sent even if several
                    // denied entries match.
                    callback.onDenied(null, null);
                    return;
                }
            }
        }

        // Also the result when nothing was denied or no denied entry matched this request.
        callback.onGranted(null);
    }

    /**
     * No retention dialog (showRetention false) but a settings guide; there is no null check on
     * callback here, so a null callback makes requestPermission return without asking.
     */
    public static void requestStoragePermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        PermissionRequest permission = new PermissionRequest();

        // Copies both storage permissions into a new array, so this request never holds the shared
        // STORAGE_PERMISSIONS instance itself.
        permission.permissions = new String[]{STORAGE_PERMISSIONS[0], STORAGE_PERMISSIONS[1]};
        permission.showSettingGuide = true;
        permission.showRetention = false;

        // TYPE_STORAGE selects the storage icon and explanation in the overlay.
        requestPermission(activity, permission, callback, TYPE_STORAGE);
    }

    /**
     * Builds a one-element list describing the storage permission at level 1 with retention and
     * settings texts from resources. Every string is read through the application context, so the
     * texts follow the app's current locale.
     */
    private static ArrayList<PermissionInfo> createStoragePermissionInfos() {
        ArrayList<PermissionInfo> list = new ArrayList<>();
        PermissionInfo info = new PermissionInfo();
        info.level = 1;
        info.name = "STORAGE";
        info.retentionTitle = AppContext.getContext().getString(R.string.permission_title);
        info.retentionSubTitle = AppContext.getContext().getString(R.string.permission_storage_retention_subtitle);
        info.retentionContent = AppContext.getContext().getString(R.string.permission_storage_retention_content);
        info.settingTitle = AppContext.getContext().getString(R.string.permission_title);
        info.settingSubTitle = AppContext.getContext().getString(R.string.permission_storage_setting_subtitle);
        info.settingContent = AppContext.getContext().getString(R.string.permission_storage_setting_content);
        info.appNameHolder = AppContext.getContext().getString(R.string.permission_appname_holder);
        list.add(info);
        return list;
    }

    /**
     * Inflates layout_permission_add with an icon, title and description chosen by type and adds
     * it full-size on top of the activity's content FrameLayout. Any missing piece (invalid
     * activity, no window, no decor view, unknown type, non-FrameLayout content) makes it return
     * without adding anything.
     */
    private static void addPermissionAddView(FragmentActivity activity, int type) {
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        Window window = activity.getWindow();

        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();

        if (decorView == null) {
            return;
        }

        // Zero is the no-drawable sentinel; the switch overwrites it only for the five known
        // types.
        @DrawableRes
        int resId = 0;
        String title = null;
        String desc = null;

        // Each known type sets all three values. For an unmapped type, say 9, default leaves resId
        // 0 and title null, so the check below returns and no overlay is shown.
        switch (type) {
            case TYPE_STORAGE: {
                resId = R.drawable.pms_icon_storage;
                title = "我们将申请存储权限";
                desc = "对您已经进行过扫描的文件进行保存，方便您后续的结果回看，且能够让您保存文件至相册";
            }break;

            case TYPE_CAMERA: {
                resId = R.drawable.pms_icon_camera;
                title = "我们将申请相机权限";
                desc = "您将使用相机对文件进行拍摄，以达成您需要的功能目的（如转电子版等）";
            }break;

            case TYPE_LOCATION: {
                resId = R.drawable.pms_icon_location;
                title = "我们将申请定位权限";
                desc = "为了能否定位您的位置便于您使用地图进行亩数测量";
            }break;

            case TYPE_PHONE: {
                resId = R.drawable.pms_icon_phone;
                title = "我们将申请设备权限";
                desc = "对您的设备进行确认，以确认您的会员身份信息";
            }break;

            case TYPE_AUDIO: {
                resId = R.drawable.pms_icon_audio;
                title = "我们将申请麦克风权限";
                desc ="需要开放麦克风权限，获取周围声音源以判定噪音强度";
            }

            default:break;
        }

        // Guards against unknown types; the three values are always set together for known types,
        // so this is effectively a known-type check.
        if (resId == 0 || title == null || desc == null) {
            return;
        }

        // android.R.id.content is the activity's content root; adding to it places the overlay
        // above the activity's own layout without touching that layout.
        View root = decorView.findViewById(android.R.id.content);

        // Only a FrameLayout is handled because the overlay is added with full-size
        // FrameLayout-style stacking.
        if (!(root instanceof FrameLayout)) {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        FrameLayout container = (FrameLayout) root;

        // Passing the container with attachToRoot false resolves the layout's own params against
        // it without attaching; the explicit addView below then attaches it.
        View permissionAddView = layoutInflater.inflate(
                R.layout.layout_permission_add, container, false);

        ImageView permissionImageView = (ImageView) permissionAddView.findViewById(R.id.iv_add);
        TextView permissionTitleView = (TextView) permissionAddView.findViewById(R.id.tv_title);
        TextView permissionContentView = (TextView) permissionAddView.findViewById(R.id.tv_desc);

        permissionImageView.setImageResource(resId);
        permissionTitleView.setText(title);
        permissionContentView.setText(desc);

        // Added last in child order, so it draws over everything already in the content view.
        container.addView(permissionAddView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Undoes addPermissionAddView by finding the overlay under the content view by id. It returns
     * quietly when nothing is found, so calling it more than once, or without an overlay present,
     * is harmless.
     */
    private static void removePermissionAddView(FragmentActivity activity) {
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        Window window = activity.getWindow();

        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();

        if (decorView == null) {
            return;
        }

        View root = decorView.findViewById(android.R.id.content);

        if (!(root instanceof FrameLayout)) {
            return;
        }

        // Removal depends on the inflated overlay carrying the id fl_permission_add_view; if
        // several overlays were added, only the first one found is removed per call.
        View permissionAddView = root.findViewById(R.id.fl_permission_add_view);

        if (permissionAddView == null) {
            return;
        }

        FrameLayout container = (FrameLayout) root;
        // Removed from the same FrameLayout it was added to, since findViewById searched only
        // within that root.
        container.removeView(permissionAddView);
    }

    /**
     * Package-level access to overlay removal, used by the dialog listeners in this class.
     */
    static void hidePermissionAddView(FragmentActivity activity) {
        removePermissionAddView(activity);
    }

    /**
     * Grants with a null list; every success path in the privacy flow goes through here.
     */
    private static void notifyGranted(PermissionCallback callback) {
        callback.onGranted(null);
    }

    /**
     * Camera request with a custom retention dialog and settings-guide texts, with the app-name
     * placeholder in them replaced by the real app name. The dialog's negative button reports
     * denial directly, without waiting for handlePermissionResult.
     */
    public static void requestCameraPermission(final FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        // Checked here as well as in requestPermission because the dialog listener below calls
        // callback.onDenied and needs a non-null callback.
        if (callback == null) {
            return;
        }

        PermissionRequest permission = new PermissionRequest();

        // Uses the shared CAMERA_PERMISSIONS array itself, so the array-identity test in
        // handlePermissionResult can match a denied entry that carries this same array.
        permission.permissions = CAMERA_PERMISSIONS;
        permission.showSettingGuide = true;
        // Enables the retention step, whose content comes from retentionConfig and its
        // customDialog set below.
        permission.showRetention = true;

        PermissionUIConfig permissionRetention = new PermissionUIConfig();

        // The placeholder token as stored in resources; replaceAppName swaps it for the app name
        // in each text.
        String replaceAppName = AppContext.getContext().getString(R.string.permission_appname_holder);

        permissionRetention.title = AppContext.getContext().getString(R.string.permission_camera_retention_subtitle);
        // Example: if the content resource contains the placeholder token twice, both occurrences
        // become the app name, because replaceAll replaces every match.
        permissionRetention.content = replaceAppName(AppContext.getContext().getString(R.string.permission_camera_retention_content), replaceAppName);
        permissionRetention.image = ContextCompat.getDrawable(activity, R.drawable.bg_permission_camera);

        // The dialog gets the same config object that is later stored on the request, so title,
        // content and image set above are what it displays.
        CustomPermissionWarningDialog dialog = new CustomPermissionWarningDialog();
        dialog.setUIConfig(permissionRetention);
        dialog.setOnConfirmClickListener(new OnConfirmClickListener(){

            @Override
            public void onPositiveClick(View view) {
                // Accepting only clears the overlay; the library continues the request and reports
                // through handlePermissionResult.
                hidePermissionAddView(activity);
            }

            @Override
            public void onNegativeClick(View view) {
                // Dismissed only while the activity is usable and the dialog is showing;
                // dismissAllowingStateLoss avoids a state-loss exception if state was already
                // saved.
                if (!ActivityUtil.isInvalid(activity) && dialog.isShowing()) {
                    dialog.dismissAllowingStateLoss();
                }

                hidePermissionAddView(activity);
                // Camera denial reported from the dialog here; the overlay has already been hidden
                // on the line above.
                callback.onDenied(null, null);
            }
        });

        // The config refers to the dialog and the dialog to the config, which is how the library
        // finds the custom dialog to show.
        permissionRetention.customDialog = dialog;

        permission.retentionConfig = permissionRetention;

        // Text for the settings guide, used because showSettingGuide is true.
        PermissionUIConfig permissionSetting = new PermissionUIConfig();

        permissionSetting.title = AppContext.getContext().getString(R.string.permission_title);
        permissionSetting.subTitle = replaceAppName(AppContext.getContext().getString(R.string.permission_camera_setting_subtitle), replaceAppName);
        permissionSetting.content = replaceAppName(AppContext.getContext().getString(R.string.permission_camera_setting_content), replaceAppName);

        permission.settingConfig = permissionSetting;

        // TYPE_CAMERA selects the camera icon and text for the overlay shown while the system
        // dialog is up.
        requestPermission(activity, permission, callback, TYPE_CAMERA);
    }

    public static void requestPhonePermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        PermissionRequest permission = new PermissionRequest();

        // New one-element array built from PHONE_PERMISSIONS, so the request never holds the
        // shared array itself.
        permission.permissions = new String[]{PHONE_PERMISSIONS[0]};
        permission.showSettingGuide = true;
        // No retention dialog for the phone permission; only the settings guide may appear.
        permission.showRetention = false;

        // Like the storage variant, there is no callback null check here; requestPermission
        // returns silently on a null callback.
        requestPermission(activity, permission, callback, TYPE_PHONE);
    }

    /**
     * Same structure as requestCameraPermission for coarse and fine location, with location texts
     * and image.
     */
    public static void requestLocationPermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        if (callback == null) {
            return;
        }

        PermissionRequest permission = new PermissionRequest();

        // Both location permissions go in one request, using the shared LOCATION_PERMISSIONS
        // array.
        permission.permissions = LOCATION_PERMISSIONS;
        permission.showSettingGuide = true;
        permission.showRetention = true;

        PermissionUIConfig permissionRetention = new PermissionUIConfig();

        String replaceAppName = AppContext.getContext().getString(R.string.permission_appname_holder);

        permissionRetention.title = AppContext.getContext().getString(R.string.permission_location_retention_subtitle);
        permissionRetention.content = replaceAppName(AppContext.getContext().getString(R.string.permission_location_retention_content), replaceAppName);
        // Loaded through Resources.getDrawable without a theme, unlike the camera variant's
        // ContextCompat call.
        permissionRetention.image = activity.getResources().getDrawable(R.drawable.bg_permission_location);

        CustomPermissionWarningDialog dialog = new CustomPermissionWarningDialog();
        dialog.setUIConfig(permissionRetention);
        // Negative button reports denial before hiding the overlay; positive button only hides it
        // and leaves the outcome to the library.
        dialog.setOnConfirmClickListener(new OnConfirmClickListener(){

            @Override
            public void onPositiveClick(View view) {
                hidePermissionAddView(activity);
            }

            @Override
            public void onNegativeClick(View view) {
                if (!ActivityUtil.isInvalid(activity) && dialog.isShowing()) {
                    dialog.dismissAllowingStateLoss();
                }

                // Denial reported here, before the overlay is hidden on the next line.
                callback.onDenied(null, null);
                hidePermissionAddView(activity);
            }
        });

        permissionRetention.customDialog = dialog;

        permission.retentionConfig = permissionRetention;

        PermissionUIConfig permissionSetting = new PermissionUIConfig();

        permissionSetting.title = AppContext.getContext().getString(R.string.permission_title);
        permissionSetting.subTitle = replaceAppName(AppContext.getContext().getString(R.string.permission_location_setting_subtitle), replaceAppName);
        permissionSetting.content = replaceAppName(AppContext.getContext().getString(R.string.permission_location_setting_content), replaceAppName);

        permission.settingConfig = permissionSetting;

        requestPermission(activity, permission, callback, TYPE_LOCATION);
    }

    /**
     * Same flow as the location request for RECORD_AUDIO, with the audio texts, image and overlay.
     */
    public static void requestAudioPermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        if (callback == null) {
            return;
        }

        PermissionRequest permission = new PermissionRequest();

        // Shared AUDIO_PERMISSIONS array, so identity matching in handlePermissionResult can apply
        // as it does for camera.
        permission.permissions = AUDIO_PERMISSIONS;
        permission.showSettingGuide = true;
        permission.showRetention = true;

        PermissionUIConfig permissionRetention = new PermissionUIConfig();

        String replaceAppName = AppContext.getContext().getString(R.string.permission_appname_holder);

        permissionRetention.title = AppContext.getContext().getString(R.string.permission_audio_retention_subtitle);
        permissionRetention.content
                = replaceAppName(AppContext.getContext().getString(R.string.permission_audio_retention_content),
                replaceAppName);
        // Drawable fetched through the activity's resources; the activity was already checked to
        // be valid above.
        permissionRetention.image = activity.getResources().getDrawable(R.drawable.bg_permission_audio);

        CustomPermissionWarningDialog dialog = new CustomPermissionWarningDialog();
        dialog.setUIConfig(permissionRetention);
        dialog.setOnConfirmClickListener(new OnConfirmClickListener(){

            @Override
            public void onPositiveClick(View view) {
                hidePermissionAddView(activity);
            }

            @Override
            public void onNegativeClick(View view) {
                if (!ActivityUtil.isInvalid(activity) && dialog.isShowing()) {
                    dialog.dismissAllowingStateLoss();
                }

                // Denial reported before the overlay is hidden on the next line, the same order as
                // the location request.
                callback.onDenied(null, null);
                hidePermissionAddView(activity);
            }
        });

        permissionRetention.customDialog = dialog;

        permission.retentionConfig = permissionRetention;

        PermissionUIConfig permissionSetting = new PermissionUIConfig();

        permissionSetting.title = AppContext.getContext().getString(R.string.permission_title);
        permissionSetting.subTitle = replaceAppName(AppContext.getContext().getString(R.string.permission_audio_setting_subtitle), replaceAppName);
        permissionSetting.content = replaceAppName(AppContext.getContext().getString(R.string.permission_audio_setting_content), replaceAppName);

        permission.settingConfig = permissionSetting;

        // TYPE_AUDIO selects the microphone icon and noise-level text in the overlay.
        requestPermission(activity, permission, callback, TYPE_AUDIO);
    }

    /**
     * Replaces every occurrence of the placeholder with the app_name string. Empty or null input
     * and an empty placeholder return the text unchanged.
     */
    private static String replaceAppName(String str, String replace) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(replace)) {
            return str;
        }

        // String.replaceAll treats the placeholder as a regular expression and the app name as a
        // replacement pattern, so both are interpreted by regex rules rather than matched
        // literally.
        return str.replaceAll(replace, AppContext.getContext().getString(R.string.app_name));
    }

    /**
     * 显示隐私协议弹窗
     */
    public static void showPrivacyDialog(FragmentActivity activity, PermissionCallback callback) {
        // Without an activity no dialog can be shown, so the flow is treated as agreed and
        // continues at once.
        if (activity == null) {
            if (callback != null) {
                callback.onGranted(null);
            }
            return;
        }

        // Any exception while building or showing the dialog is swallowed, in which case the
        // callback is not called.
        try {
            doShowPrivacyDialog(activity, callback);
        } catch (Exception e) {
            // Logged only; the caller receives no signal.
            e.printStackTrace();
        }
    }

    /**
     * Collects the privacy dialog texts from string resources into one PolicyInfo; both link
     * fields are left null.
     */
    private static PolicyInfo createPolicyInfo() {
        PolicyInfo info = new PolicyInfo();

        info.title = AppContext.getContext().getString(R.string.policy_title);
        // The content resource is formatted with POLICY_SUBJECT twice, parsed as HTML, then turned
        // into a String, which keeps the visible text and drops the markup.
        info.text = String.valueOf(Html.fromHtml(AppContext.getContext().getString(R.string.policy_content_new,
                AppConstants.POLICY_SUBJECT, AppConstants.POLICY_SUBJECT)));
        info.replaceHolder = AppContext.getContext().getString(R.string.policy_replace_holder);
        info.privacyPolicyText = AppContext.getContext().getString(R.string.policy_privacy_text);
        info.userAgreementText = AppContext.getContext().getString(R.string.policy_user_agreement_text);
        info.teenagerText = AppContext.getContext().getString(R.string.policy_youth_privacy_text);
        info.privacySummaryText = AppContext.getContext().getString(R.string.policy_summary_text);
        // Links are null, and the policy and agreement clicks are handled by the callbacks in
        // doShowPrivacyDialog, which open the protocol pages.
        info.privacyPolicyLink = null;
        info.userAgreementLink = null;
        info.retentionText = AppContext.getContext().getString(R.string.policy_retention_text);
        info.appNameHolder = AppContext.getContext().getString(R.string.policy_appname_holder);
        info.supplementText = AppContext.getContext().getString(R.string.policy_request_permission);

        return info;
    }

    /**
     * Builds the privacy and retention configs and hands them to EPermission, or grants at once
     * when consent is already recorded.
     */
    private static void doShowPrivacyDialog(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }

        // Stored consent skips the dialog entirely, so later launches continue straight to the
        // callback.
        if (PrivacyState.isAgreed()) {  // 假如已经同意了，直接回调
            notifyGranted(callback);
            return;
        }

        // The same PolicyInfo feeds both the main dialog and the retention warning config, so they
        // share title and link texts.
        PolicyInfo policyInfo = createPolicyInfo();

        PrivacyConfig privacyConfig = new PrivacyConfig();

        // The main consent dialog config; it takes the full policy text, while the warning config
        // below takes the retention text.
        PrivacyUIConfig privacy = new PrivacyUIConfig();
        privacy.title = policyInfo.title;
        privacy.content = policyInfo.text;
        privacy.replaceHolder = policyInfo.replaceHolder;
        privacy.privacyPolicyText = policyInfo.privacyPolicyText;
        privacy.userAgreementText = policyInfo.userAgreementText;
        privacy.supplementText = policyInfo.supplementText;
        privacy.teenagerText = policyInfo.teenagerText;
        privacy.privacySummaryText = policyInfo.privacySummaryText;

        // Custom dialog object; it gets the UI config here and the full PrivacyConfig further
        // down, once that is complete.
        CleanPmsPrivacyDialog privacyCustomCleanDialog = new CleanPmsPrivacyDialog();
        // Fixed hint text naming the four documents that can be opened from the dialog.
        privacyCustomCleanDialog.setTipText("请您阅读并同意《隐私政策》、《用户协议》与《青少年个人信息保护协议》,我们也向您提供《隐私协议摘要》");
        privacyCustomCleanDialog.setUIConfig(privacy);
        // Linked both ways, as with the permission warning dialogs; useCustomDialog tells the
        // config to use it.
        privacy.customDialog = privacyCustomCleanDialog;
        privacy.useCustomDialog = true;
        // The permission list and button settings are filled only when resources are available;
        // otherwise the dialog gets neither.
        Resources resources = activity.getResources();
        if (resources != null) {
            // Initial capacity 3 is only a sizing hint; the list grows to four or five items.
            ArrayList<PermissionItem> permissions = new ArrayList<>(3);
            PermissionItem permissionInfo = new PermissionItem();
            permissionInfo.description = resources.getString(R.string.policy_storage_des);
            permissionInfo.name = resources.getString(R.string.policy_storage_name);
            permissionInfo.icon = resources.getDrawable(R.drawable.pms_icon_storage);
            permissions.add(permissionInfo);
            permissionInfo = new PermissionItem();
            permissionInfo.description = resources.getString(R.string.policy_camera_des);
            permissionInfo.name = resources.getString(R.string.policy_camera_name);
            permissionInfo.icon = resources.getDrawable(R.drawable.pms_icon_camera);
            permissions.add(permissionInfo);
            // Assigned before the phone, audio and location items are added, but the config keeps
            // this same list object, so those later adds are still shown.
            privacy.permissionItems = permissions;

            permissionInfo = new PermissionItem();
            permissionInfo.description = resources.getString(R.string.policy_phone_des);
            permissionInfo.name = resources.getString(R.string.policy_phone_name);
            permissionInfo.icon = resources.getDrawable(R.drawable.pms_icon_phone);
            permissions.add(permissionInfo);

            permissionInfo = new PermissionItem();
            permissionInfo.description = resources.getString(R.string.policy_record_des);
            permissionInfo.name = resources.getString(R.string.policy_record_name);
            permissionInfo.icon = resources.getDrawable(R.drawable.pms_icon_audio);
            permissions.add(permissionInfo);

            // The location entry appears only for the legacy variant, so the list has five items
            // there and four otherwise.
            if (PlatformFeatures.isLegacyVariant()) {
                permissionInfo = new PermissionItem();
                permissionInfo.description = resources.getString(R.string.policy_location_des);
                permissionInfo.name = resources.getString(R.string.policy_location_name);
                permissionInfo.icon = resources.getDrawable(R.drawable.pms_icon_location);
                permissions.add(permissionInfo);
            }

            // Button labels and matching corner radii are set only inside this resources block.
            privacy.negativeText = resources.getString(R.string.policy_disagree);
            privacy.positiveText = resources.getString(R.string.policy_agree);
            // getDimension returns pixels as a float; the cast truncates it to whole pixels.
            privacy.positiveButtonRadius = (int) resources.getDimension(R.dimen.default_fivedp);
            privacy.negativeButtonRadius = (int) resources.getDimension(R.dimen.default_fivedp);
        }

        // Retention warning config shown by the library after the main dialog; it reuses the
        // policy texts but has no teenager text.
        PrivacyUIConfig warning = new PrivacyUIConfig();
        warning.title = policyInfo.title;
        // Uses the retention text instead of the full policy content.
        warning.content = policyInfo.retentionText;
        warning.replaceHolder = policyInfo.replaceHolder;
        warning.privacyPolicyText = policyInfo.privacyPolicyText;
        warning.userAgreementText = policyInfo.userAgreementText;
        warning.privacySummaryText = policyInfo.privacySummaryText;

        // Both configs are attached before the dialog receives the PrivacyConfig, so it sees a
        // complete object.
        privacyConfig.privacyUIConfig = privacy;
        privacyConfig.privacyWarningUIConfig = warning;
        // forceShow true asks the library to show the dialog even though this method has already
        // done its own consent check.
        privacyConfig.userFromUpdateShow = false;
        privacyConfig.forceShow = true;

        // Given only now that the configuration is complete.
        privacyCustomCleanDialog.setPrivacyConfig(privacyConfig);

        // Each link callback checks the activity before opening a page; only the agreement
        // callback reports to the caller, and disagreement finishes the activity without calling
        // back.
        EPermission.checkAndShowPrivacyDialogIfNeed(activity, privacyConfig, new OnPrivacyCallback() {
            @Override
            public void onPrivacyAndProtocolAgreed() {
                // Consent is saved first, so a later call to doShowPrivacyDialog grants at once
                // even if initialization below fails.
                PrivacyState.setAgreed(true);
                ActiveTimeUtils.recordActiveTime();
                // App-wide initialization runs only after consent. The cast assumes AppContext
                // holds the Application instance.
                AppInitializer.init((Application) AppContext.getContext());

                // Caller continues only after initialization has run.
                notifyAfterPrivacyAgreed(callback);
            }

            @Override
            public void onTeenagerProtocolClick() {
                // Guards against opening a page from a dialog whose activity is finishing or gone.
                if (!ActivityUtil.isInvalid(activity)) {
                    showTeenagerProtocolPage();
                }
            }

            @Override
            public void onPrivacySummaryClick() {
                if (!ActivityUtil.isInvalid(activity)) {
                    openPrivacySummary();
                }
            }

            @Override
            public void onPrivacyPolicyClick() {
                if (!ActivityUtil.isInvalid(activity)) {
                    showPrivacyPage();
                }
            }

            @Override
            public void onUserProtocolClick() {
                if (!ActivityUtil.isInvalid(activity)) {
                    showUserProtocolPage();
                }
            }

            @Override
            public void onDisagreeClick() {
                // If the activity is already invalid there is nothing to finish.
                if (ActivityUtil.isInvalid(activity)) {
                    return;
                }

                // Disagreement ends the activity; the callback is never invoked on this path.
                activity.finish();
            }

            // Left empty; the agreement outcome is handled in onPrivacyAndProtocolAgreed.
            @Override
            public void onAgreeClick() {
            }

            // Left empty, so a library error ends the flow with no callback.
            @Override
            public void onError() {
            }
        });
    }

    /**
     * Package-level access to the private summary page opener, used by the privacy dialog
     * callback.
     */
    static void openPrivacySummary() {
        showPrivacySummaryPage();
    }

    /**
     * Success path after consent; it grants with a null list, the same as the already-agreed path.
     */
    static void notifyAfterPrivacyAgreed(PermissionCallback callback) {
        notifyGranted(callback);
    }
}
