/*
 * Holds the key/value pairs of an analytics event and turns them into an Android Bundle or a JSON
 * object. The keys value, tax and total_cost are written to the Bundle as doubles, and every other
 * key is written as its string form.
 */
package eventparams

import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

class EventParams : ArrayList<EventParam>() {
    fun toBundle(): Bundle {
        val mappedBundle = Bundle()
        for (r in this) {
            if (r.key == "value" || r.key == "tax" || r.key == "total_cost") {
                // A string that does not parse, a null and any other non-number become 0.0; for
                // example, "12.5" gives 12.5 and "abc" gives 0.0.
                val doublevalue = when (val value = r.value) {
                    is String -> {
                        try {
                            value.toDouble()
                        } catch (e: NumberFormatException) {
                            0.0
                        }
                    }

                    is Number -> value.toDouble()
                    else -> {
                        0.0
                    }
                }
                mappedBundle.putDouble(r.key, doublevalue)
            } else {
                mappedBundle.putString(r.key, r.stringValue())
            }
        }
        return mappedBundle
    }


    fun toJsonObject(): JSONObject {
        val obj = JSONObject()
        for (r in this) {
            // A put that fails is logged and skipped, so the remaining keys still go into the
            // object.
            try {
                obj.put(r.key, r.value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return obj
    }

    object EventParamsFactory {
        fun of(vararg param: EventParam): EventParams {
            val params = EventParams()
            params.addAll(listOf(*param))
            return params
        }
    }

    companion object {
        const val INITIAL_COUNT = 0
    }

}
