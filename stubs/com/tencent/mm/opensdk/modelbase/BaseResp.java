// Stand-in for the WeChat SDK's BaseResp (WeChat Pay is a billing service that is not rebuilt;
// see openapi.WXAPIFactory): the answer to a request, with its error code.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
