package com.smart.scan.jsbridge;

import com.google.gson.JsonObject;
import com.smart.scan.account.AccountManager;
import com.smart.scan.library.util.ChannelUtils;
import com.smart.scan.os.AppConfig;
import com.smart.scan.processor.TrialDialogs;

/**
 * The data the app's pages are given.
 */
public class BridgeDataProvider {

    /**
     * What a page's developer sees of the app's state: the server, the channel, the sign-in and
     * the trial.
     */
    public static class DebugData {

        public JsonObject toJsonObject() {
            JsonObject o = new JsonObject();
            o.addProperty("serverUrl", AppConfig.getServerUrl());
            o.addProperty("channel", ChannelUtils.getChannel());
            o.addProperty("isLogin", AccountManager.isLogin());
            o.addProperty("isVip", AccountManager.isVip());
            o.addProperty("trialMode", TrialDialogs.TrialLogic.getTrialMode());
            return o;
        }
    }

    public static DebugData getDebugData() {
        return new DebugData();
    }
}
