/*
 * Forwards a click to onMealSelect with the SSR and selected flag fixed at construction.
 */
package eldeza

import android.view.View
import com.pritarel.tma.base.models.ssr.SSR

class MealClickListener(
    val onMealSelect: (SSR, Boolean) -> Unit,
    val ssr: SSR,
    val selected: Boolean,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        onMealSelect.invoke(ssr, selected)
    }
}
