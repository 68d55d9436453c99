/*
 * Provides the default FirebaseFirestore and FirebaseAuth instances and a new SchedulersFacade on
 * each call. checkNonnegative returns its value unchanged or throws IllegalArgumentException
 * naming it; checkNonnegative(-1, "count") fails with "count cannot be negative but was: -1".
 */
package core

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.utils.SchedulersFacade

/** Provides the Firebase clients and the schedulers. */
class CoreModule {
    fun provideFirebaseFirestore(): FirebaseFirestore = FirebaseFirestore.getInstance()

    fun provideFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()

    fun provideSchedulersFacade(): SchedulersFacade = SchedulersFacade()

    companion object {
        @JvmStatic
        fun checkNonnegative(value: Int, name: String): Int {
            require(value >= 0) { "$name cannot be negative but was: $value" }
            return value
        }
    }
}
