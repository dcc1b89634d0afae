// Stand-in for the WeChat SDK's PayReq (WeChat Pay is a billing service that is not rebuilt; see
// openapi.WXAPIFactory): an order to pay, as the app's server signed it.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
