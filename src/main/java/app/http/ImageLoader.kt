package app.http

import android.content.Context
import app.extensions.fullName
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.shared.Passenger
import com.squareup.picasso.Picasso
import kotlinx.coroutines.yield

/**
 * Shared helpers of the newer screens: image requests (Picasso), the cart check before the cart
 * sheet opens, and the pause before saved boarding passes are read.
 */
object ImageLoader {

    /** The image loader: Picasso's shared instance, built on the app's context when its provider has not set it up. */
    fun with(context: Context?): Picasso = shared ?: Picasso.Builder(context!!.applicationContext).build().also { shared = it }

    private var shared: Picasso? = null

    /** True while the cart holds no journey: there is nothing to show in the cart sheet yet. */
    fun isValid(request: CartRequest): Boolean = request.journeys.isEmpty()

    /** Lets other work on the dispatcher run before the saved passes are read; cancellable here. */
    suspend fun awaitReady() = yield()

    /** A passenger's display title: the first and last name. */
    fun titleFor(passenger: Passenger): String = passenger.fullName()
}
