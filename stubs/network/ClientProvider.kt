// Stand-in for the event SDK's API client provider: there is no event endpoint here.
package network

object ClientProvider {
    @JvmStatic
    fun getApiClient(): Any = this
}
