/*
 * Models a payment response that Gson fills from JSON, with keys such as "WeChatPay::Sign" mapped
 * onto provider-prefixed properties for WeChat Pay, UnionPay and AliPay, next to the TDS request,
 * status strings, the payment object, error text and balance due. Kotlin-side construction falls
 * back to the declared defaults for omitted arguments. The class overrides equals and hashCode by
 * hand, using the same property list in both so that equal objects always hash alike.
 */
package com.pritarel.tma.base.models.payment

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Only tds and payment lack defaults, so a Kotlin caller must always supply those two; alipayPnr
 * is the only nullable property.
 */
data class PaymentResponseMap(
    var tds : TDSRequest,
    var status : String = "",
    var paidStatus : String = "",
    //region wechat
    @SerializedName("WeChatPay::Noncestr")
    val wcNoncestr : String = "",
    @SerializedName("WeChatPay::Sign")
    val wcSign : String = "",
    @SerializedName("WeChatPay::OutOrderNo")
    val wcOutOrderNo : String = "",
    @SerializedName("WeChatPay::AppId")
    val wcAppId : String = "",
    @SerializedName("WeChatPay::PrepayId")
    val wcPrepayId : String = "",
    @SerializedName("WeChatPay::PartnerId")
    val wcPartnerId : String = "",
    @SerializedName("WeChatPay::Timestamp")
    val wcTimestamp : String = "",
    //endregion
    //region union pay
    @SerializedName("UnionPay::RedirectUrl")
    val unionRedirectUrl : String = "",
    @SerializedName("UnionPay::PNR")
    val unionPnr : String = "",
    //endregion
    //region Alipay
    @SerializedName("AliPay::OutOrderNo")
    val aliPayOutOrderNo : String = "",
    @SerializedName("AliPay::PartnerId")
    val aliPayPartnerId : String = "",
    @SerializedName("AliPay::PrepayId")
    val aliPayPrepayId : String = "",
    @SerializedName("AliPay::AppId")
    val aliPayAppId : String = "",
    @SerializedName("AliPay::Noncestr")
    val aliPayNoncestr : String = "",
    @SerializedName("AliPay::Sign")
    val aliPaySign : String = "",
    @SerializedName("AliPay::PayUrl")
    val aliPayUrl : String = "",
    @SerializedName("AliPay::PNR")
    val alipayPnr: String?= "",
    //endregion
    var  payment: PaymentResponsePayment,
    var Error: String = "",
    var balanceDue : BigDecimal = BigDecimal.ZERO)
{
    // Returns true at once for the same reference and false for any non-PaymentResponseMap, then
    // compares the properties one by one in declaration order and stops at the first difference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentResponseMap) return false

        if (tds != other.tds) return false
        if (status != other.status) return false
        if (paidStatus != other.paidStatus) return false
        if (wcNoncestr != other.wcNoncestr) return false
        if (wcSign != other.wcSign) return false
        if (wcOutOrderNo != other.wcOutOrderNo) return false
        if (wcAppId != other.wcAppId) return false
        if (wcPrepayId != other.wcPrepayId) return false
        if (wcPartnerId != other.wcPartnerId) return false
        if (wcTimestamp != other.wcTimestamp) return false
        if (unionRedirectUrl != other.unionRedirectUrl) return false
        if (unionPnr != other.unionPnr) return false
        if (aliPayOutOrderNo != other.aliPayOutOrderNo) return false
        if (aliPayPartnerId != other.aliPayPartnerId) return false
        if (aliPayPrepayId != other.aliPayPrepayId) return false
        if (aliPayAppId != other.aliPayAppId) return false
        if (aliPayNoncestr != other.aliPayNoncestr) return false
        if (aliPaySign != other.aliPaySign) return false
        if (aliPayUrl != other.aliPayUrl) return false
        // The nullable comparison counts two nulls as equal and treats null and a non-null string
        // as different.
        if (alipayPnr != other.alipayPnr) return false
        if (payment != other.payment) return false
        if (Error != other.Error) return false
        // BigDecimal equality includes scale, so a balance of 1.0 and one of 1.00 make two
        // responses unequal.
        if (balanceDue != other.balanceDue) return false

        return true
    }

    // Starts from the hash of tds, then multiplies the running value by 31 and adds each next
    // property's hash, so the order of fields affects the result. Int overflow wraps silently.
    override fun hashCode(): Int {
        var result = tds.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + paidStatus.hashCode()
        result = 31 * result + wcNoncestr.hashCode()
        result = 31 * result + wcSign.hashCode()
        result = 31 * result + wcOutOrderNo.hashCode()
        result = 31 * result + wcAppId.hashCode()
        result = 31 * result + wcPrepayId.hashCode()
        result = 31 * result + wcPartnerId.hashCode()
        result = 31 * result + wcTimestamp.hashCode()
        result = 31 * result + unionRedirectUrl.hashCode()
        result = 31 * result + unionPnr.hashCode()
        result = 31 * result + aliPayOutOrderNo.hashCode()
        result = 31 * result + aliPayPartnerId.hashCode()
        result = 31 * result + aliPayPrepayId.hashCode()
        result = 31 * result + aliPayAppId.hashCode()
        result = 31 * result + aliPayNoncestr.hashCode()
        result = 31 * result + aliPaySign.hashCode()
        result = 31 * result + aliPayUrl.hashCode()
        // A null alipayPnr adds 0, which keeps the hash defined for the one nullable field.
        result = 31 * result + (alipayPnr?.hashCode() ?: 0)
        result = 31 * result + payment.hashCode()
        result = 31 * result + Error.hashCode()
        // BigDecimal's hash also depends on scale, which matches the scale-sensitive check in
        // equals.
        result = 31 * result + balanceDue.hashCode()
        return result
    }
}
