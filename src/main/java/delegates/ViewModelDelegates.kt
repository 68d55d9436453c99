package delegates

/**
 * Base of the module that provides the data layer (database, DAOs, repositories); the provider
 * bodies in app/di take it as their module argument.
 */
open class ViewModelDelegates {
    companion object {
        /** A provider may not hand out null. */
        @JvmStatic
        fun <T> requireProvided(value: T?): T =
            value ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
