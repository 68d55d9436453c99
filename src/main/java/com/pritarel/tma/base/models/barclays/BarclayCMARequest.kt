/*
 * Builds a request that carries an application id, an acceptance choice and tracking info.
 * newRequest fills those three and leaves productAttributes null.
 */
package com.pritarel.tma.base.models.barclays

class BarclayCMARequest {
    companion object {
        fun newRequest(accept: Boolean, applId: String, trackingInfo: BarclayTrackingInfo): BarclayCMARequest {
            var barclayCMARequest = BarclayCMARequest()
            barclayCMARequest.applicationId = applId
            // True maps to CMAACCEPTED and false to CMADECLINED; no other value is set here.
            barclayCMARequest.cmaAcceptance = if (accept) "CMAACCEPTED" else "CMADECLINED"
            barclayCMARequest.trackingInfo = trackingInfo

            return barclayCMARequest
        }
    }

    var applicationId: String? = null
    var cmaAcceptance: String? = null
    var productAttributes: String? = null
    var trackingInfo: BarclayTrackingInfo = BarclayTrackingInfo()
}
