// Stand-in for the LINE SDK's login scopes (the SDK is not served here; sign-in providers are not
// rebuilt): the three scopes that the app asks for.
package linescope

enum class LoginScope { PRIMARY, SECONDARY, TERTIARY }
