// Stand-in for the WeChat SDK's PayResp (WeChat Pay is a billing service that is not rebuilt; see
// openapi.WXAPIFactory): the answer to a PayReq.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;
}
