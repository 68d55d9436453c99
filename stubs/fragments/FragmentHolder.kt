// Stand-in for the Facebook SDK's fragment wrapper (a sign-in service, not rebuilt): holds the
// support or the platform fragment that starts the login.
package fragments

class FragmentHolder private constructor(val supportFragment: Any?, val nativeFragment: Any?) {
    constructor(fragment: androidx.fragment.app.Fragment) : this(fragment, null)
    constructor(fragment: android.app.Fragment) : this(null, fragment)
}
