// Stand-in for the WeChat SDK's IWXAPI (WeChat Pay is a billing service that is not rebuilt; see
// WXAPIFactory).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Hands the order to WeChat. The real SDK's answer comes back to the app's WXPayEntryActivity
     * through handleIntent; this stand-in has no WeChat to come back from and answers the given
     * handler instead, on the main thread.
     */
    boolean sendReq(PayReq req, IWXAPIEventHandler handler);
}
