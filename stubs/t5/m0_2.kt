// Stand-in for an unnamed class of a crash-reporting SDK (an obfuscated name) that is not served:
// b() tells whether the SDK may send reports; no SDK runs here, so it never may.
package t5

object m0_2 {
    @JvmStatic
    fun b(): Boolean = false
}
