/*
 * Holds one user's uid and three flags, and writes them out under the same four keys (uid,
 * isLogin, isVip, hasPhone), either as a Gson JsonObject or as a React Native WritableMap.
 */
package com.smart.scan.rn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;

/**
 * The signed-in user as the app's pages (H5 and RN) see it; uid is "" for a guest.
 */
public class BUserInfo {

    private final String uid;
    private final boolean login;
    private final boolean vip;
    private final boolean hasPhone;

    public BUserInfo(String uid, boolean login, boolean vip, boolean hasPhone) {
        // A null uid is stored as "", so getUid and both outputs never carry null.
        this.uid = uid == null ? "" : uid;
        this.login = login;
        this.vip = vip;
        this.hasPhone = hasPhone;
    }

    public String getUid() {
        return uid;
    }

    public JsonObject toJsonObject() {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("isLogin", login);
        o.addProperty("isVip", vip);
        o.addProperty("hasPhone", hasPhone);
        return o;
    }

    /**
     * Builds a new map on each call, with keys that must stay the same as in toJsonObject so both
     * kinds of page read one shape.
     */
    public WritableMap toRNMap() {
        WritableMap map = Arguments.createMap();
        map.putString("uid", uid);
        map.putBoolean("isLogin", login);
        map.putBoolean("isVip", vip);
        map.putBoolean("hasPhone", hasPhone);
        return map;
    }
}
