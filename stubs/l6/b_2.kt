// Stand-in for an unnamed class of a crash-reporting SDK (an obfuscated name) that is not served:
// a report of one caught error, of a kind; c() would store it for upload, which no SDK does here.
package l6

class b_2(val t: Throwable?, val type: a_2) {
    enum class a_2 { CrashShield }

    fun c() {
    }
}
