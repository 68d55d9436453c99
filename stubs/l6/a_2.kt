// Stand-in for an unnamed class of a crash-reporting SDK (an obfuscated name) that is not served:
// a(t) hands a caught error to the SDK's analyzer; with no SDK it does nothing.
package l6

object a_2 {
    @JvmStatic
    fun a(t: Throwable?) {
    }
}
