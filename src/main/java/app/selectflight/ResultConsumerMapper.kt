package app.selectflight

import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import kotlin.jvm.functions.Function1
import rj.b_2
import rj.c_2
import vp.a0_2

/**
 * Passes received values to a wrapped function, or maps a network response
 * through a [NetworkBoundFlowableResource].
 */
class ResultConsumerMapper(val delegate: Any?, val kind: Int) : b_2, c_2 {
    /**
     * As a consumer, delegate must be a one-argument function.
     */
    override fun accept(o: Any?) {
        (this.delegate as Function1<Any?, Any?>).invoke(o)
    }

    /**
     * As a mapper, delegate must be a NetworkBoundFlowableResource.
     */
    override fun apply(o: Any?): Any? {
        return NetworkBoundFlowableResource.d(this.delegate as NetworkBoundFlowableResource, o as a0_2)
    }
}
