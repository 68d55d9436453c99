/*
 * Holds one per-platform switch for each of three payment methods.
 */
package com.drarelio.android.models.json.arbitrary;

public class PaymentMethods {
    public PlatformConfigs alipay;
    public PlatformConfigs wechatpay;
    public PlatformConfigs unionpay;
}
