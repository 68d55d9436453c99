package com.drarelio.android.models.middleware.wechatpay;

/** Model class used by Post to WeChat Pay API
 */
public class WeChatPayRequest {
    /**
     * Both booleans default to false when the caller leaves them unset.
     */
    public boolean isSmsPurchased;
    public boolean isInsurancePurchased;
    public String transactionId;
    public String itemDescription;
    public String pnr;
    public String insuranceToken;
}
