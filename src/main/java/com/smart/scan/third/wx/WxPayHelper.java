package com.smart.scan.third.wx;

import com.google.gson.JsonObject;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticReporter;
import com.smart.scan.library.util.GsonUtils;
import com.smart.scan.os.AppConfig;
import com.smart.scan.os.AppContext;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays an order with WeChat Pay. The order comes from the app server through a page, with the
 * fields WeChat names (appid, partnerid, prepayid, package, noncestr, timestamp, sign). The answer
 * is shown to the user and reported; a page learns of a payment from the server.
 */
public class WxPayHelper {

    /**
     * @throws IllegalArgumentException without an order
     */
    public static void pay(JsonObject order) {
        if (order == null) {
            throw new IllegalArgumentException("no order");
        }
        PayReq req = new PayReq();
        req.appId = GsonUtils.getString(order, "appid", AppConfig.WX_APPID);
        req.partnerId = GsonUtils.getString(order, "partnerid", "");
        req.prepayId = GsonUtils.getString(order, "prepayid", "");
        req.packageValue = GsonUtils.getString(order, "package", "Sign=WXPay");
        req.nonceStr = GsonUtils.getString(order, "noncestr", "");
        req.timeStamp = GsonUtils.getString(order, "timestamp", "");
        req.sign = GsonUtils.getString(order, "sign", "");

        IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getContext(), req.appId);
        api.registerApp(req.appId);
        api.sendReq(req, WxPayHelper::onPayResult);
    }

    private static void onPayResult(BaseResp resp) {
        String result;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            result = "success";
            ToastCompat.showShort("支付成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            result = "cancel";
            ToastCompat.showShort("支付已取消");
        } else {
            result = "fail";
            ToastCompat.showShort("支付失败");
        }
        StatisticReporter.report(new StatisticEvent.Builder().setAction("pay").setModule("wxpay")
                .setLabel(result).build());
    }
}
