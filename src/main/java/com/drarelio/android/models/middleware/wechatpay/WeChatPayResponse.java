package com.drarelio.android.models.middleware.wechatpay;

/**
 * WeChatPayResponse is the response back from the middleware containing the order details
 * required to use the WeChat SDK
 */
public class WeChatPayResponse {
    /**
     * Every field, timeStamp included, is held as a String rather than a number.
     */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
