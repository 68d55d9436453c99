/*
 * Wraps applicant data, a campaign key, tracking info and partner attributes into one request.
 * newRequest fills those four fields, while prescreenId and productAttributes keep their defaults.
 */
package com.pritarel.tma.base.models.barclays

class BarclayDecisionRequest {
    companion object {
        fun newRequest(data: BarclayDecisionRequestData, campaignCode: String, trackingInfo: BarclayTrackingInfo, partnerData: MutableList<BarclayPartnerDataAttribute>): BarclayDecisionRequest {
            var barclayDecisionRequest = BarclayDecisionRequest()
            barclayDecisionRequest.campaignKey = campaignCode
            barclayDecisionRequest.encryptedRequest = data
            barclayDecisionRequest.trackingInfo = trackingInfo
            barclayDecisionRequest.partnerDataAttributes = partnerData

            return barclayDecisionRequest
        }
    }

    var campaignKey: String? = null

    var encryptedRequest: BarclayDecisionRequestData? = null

    var trackingInfo: BarclayTrackingInfo = BarclayTrackingInfo()

    /**
     * Starts as an empty string rather than null, unlike the other optional strings in this class.
     */
    var prescreenId: String? = ""

    var partnerDataAttributes: MutableList<BarclayPartnerDataAttribute> = ArrayList()

    var productAttributes: MutableList<BarclayProductAttribute> = ArrayList()
}
