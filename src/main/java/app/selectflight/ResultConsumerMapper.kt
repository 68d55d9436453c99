package app.selectflight

import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import kotlin.jvm.functions.Function1
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * Passes received values to a wrapped function, or maps a network response
 * through a [NetworkBoundFlowableResource].
 */
class ResultConsumerMapper(val delegate: Any?, val kind: Int) : Consumer<Any?>, Function<Any?, Any?> {
    /**
     * As a consumer, delegate must be a one-argument function.
     */
    override fun accept(o: Any?) {
        (this.delegate as Function1<Any?, Any?>).invoke(o)
    }

    /**
     * As a mapper, delegate must be a NetworkBoundFlowableResource.
     */
    override fun apply(o: Any): Any {
        return (this.delegate as NetworkBoundFlowableResource<Any?>).handleResult(o as Response<Any?>)
    }
}
