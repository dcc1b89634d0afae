package com.smart.scan.library.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.smart.scan.library.util.Prefs;
import com.smart.scan.os.AppContext;
import com.usercenter2345.library1.util.DataUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * The device's and the signed-in user's identifiers. A value the system does not give (no
 * permission, no such hardware or service) is "".
 */
public class PhoneUtil {

    private static final String STORE = "phone";
    private static final String KEY_UUID = "uuid";

    // Read with the phone permission; kept until clearPhoneState
    private static String imei;
    private static String imsi;

    /**
     * The uid of the user signed in with the sign-in SDK.
     */
    public static String getUid() {
        return DataUtil.getSharePreData(AppContext.getContext(), "uid");
    }

    /**
     * An id of this installation, made on first use and kept.
     */
    public static synchronized String getUuid() {
        String uuid = Prefs.getString(STORE, KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            Prefs.putString(STORE, KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * The vendor's advertising id. It comes from the phone maker's id service, for which Android
     * has no API, so this build has none.
     */
    public static String getOaid() {
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static synchronized String getImei() {
        if (imei == null) {
            imei = readTelephony(true);
        }
        return imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static synchronized String getImsi() {
        if (imsi == null) {
            imsi = readTelephony(false);
        }
        return imsi;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The Wi-Fi interface's hardware address as aa:bb:..., or "".
     */
    public static String getMac() {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = network.getHardwareAddress();
                if (!"wlan0".equals(network.getName()) || address == null) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Forgets the values read with the phone permission, so that they are read again.
     */
    public static synchronized void clearPhoneState() {
        imei = null;
        imsi = null;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readTelephony(boolean deviceId) {
        try {
            TelephonyManager manager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String value = deviceId ? manager.getImei() : manager.getSubscriberId();
            return value == null ? "" : value;
        } catch (Exception e) {
            // No permission, or an app may not read it on this Android version.
            return "";
        }
    }
}
