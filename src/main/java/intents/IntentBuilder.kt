/*
 * createIntent sets the target class on a new Intent and adds each pair as an extra. The putExtra
 * overload is chosen by the value's runtime type. create builds the same Intent with no extras.
 */
package intents

import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.Serializable

/** Builds an explicit Intent for a screen, with extras from name/value pairs. */
object IntentBuilder {
    @JvmStatic
    fun createIntent(context: Context, target: Class<out Any>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(context, target)
        params.forEach { (name, value) ->
            when (value) {
                // A null value is stored through the Serializable overload, so the key exists and
                // holds null. Int, Long, Boolean and String are also Serializable, so their
                // branches must stay above that one to keep their own overloads.
                null -> intent.putExtra(name, null as Serializable?)
                is Int -> intent.putExtra(name, value)
                is Long -> intent.putExtra(name, value)
                is Boolean -> intent.putExtra(name, value)
                is String -> intent.putExtra(name, value)
                is Bundle -> intent.putExtra(name, value)
                is Serializable -> intent.putExtra(name, value)
                else -> throw IllegalArgumentException("Intent extra $name has type ${value.javaClass.name}")
            }
        }
        return intent
    }

    @JvmStatic
    fun create(context: Context, target: Class<out Any>): Intent = createIntent(context, target, emptyArray())
}
