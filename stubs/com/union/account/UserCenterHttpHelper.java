// Stand-in for the sign-in SDK's UserCenterHttpHelper (the SDK and its user-center server are not
// served): fetchLoginConfig asks the user center which sign-in ways its page offers. Without that
// server the stand-in answers its own sign-in way (the device's account, see UserCenterSDK) and
// keeps the answer in the SDK's store under "loginConfig".
package com.union.account;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.usercenter2345.library1.util.DataUtil;

public class UserCenterHttpHelper {

    public static void fetchLoginConfig(Context context, String configKey) {
        JsonObject config = new JsonObject();
        config.addProperty("configKey", configKey);
        JsonArray ways = new JsonArray();
        ways.add("device");
        config.add("loginWays", ways);
        DataUtil.setSharePreData(context, "loginConfig", config.toString());
    }
}
