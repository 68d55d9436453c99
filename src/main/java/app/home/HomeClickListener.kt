/*
 * Handles two home-screen buttons chosen by selector: 0 opens settings with a fade transition, and
 * any other value opens the member screen.
 */
package app.home

import android.content.Intent
import android.view.View
import com.drarelio.android.R
import com.drarelio.android.ui.home.HomeFragment
import com.drarelio.android.ui.member.MemberActivity
import com.drarelio.android.ui.settings.SettingsActivity
import org.jetbrains.anko.intentFor

class HomeClickListener(
    private val fragment: HomeFragment,
    private val selector: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (selector) {
            0 -> {
                val activity = fragment.activity

                // A detached fragment has no activity, so the click is dropped.
                if (activity != null) {
                    val intent: Intent = activity.intentFor<SettingsActivity>()
                    activity.startActivity(intent)
                    // Called right after startActivity so the fade animations apply to that
                    // transition.
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            }
            else -> {
                // requireContext throws IllegalStateException if the fragment is detached, unlike
                // the null check in the settings branch.
                val intent: Intent = Intent(fragment.requireContext(), MemberActivity::class.java)
                fragment.startActivity(intent)
            }
        }
    }
}
