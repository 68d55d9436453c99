/*
 * Holds a list of tracking attributes that starts empty rather than null.
 */
package com.pritarel.tma.base.models.barclays

class BarclayTrackingInfo {
    var trackingAttributes: List<BarclaysTrackingAttribute> = mutableListOf()
}
