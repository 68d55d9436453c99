// Stand-in for the passport scanner SDK's settings (a camera device, not rebuilt): the guide
// message the scanner screen shows.
package vendor.mobile.scanner

class PassportScanConfig {
    companion object {
        var guideMessage: String? = null
    }
}
