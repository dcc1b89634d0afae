// Stand-in for the WeChat SDK's IWXAPIEventHandler (WeChat Pay is a billing service that is not
// rebuilt; see WXAPIFactory): receives WeChat's answers.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
