/*
 * Shows a blocking screen: onCreate inflates its layout, loads a string resource into the text
 * view and passes it to setBoldLinkText with a one-entry link list. Views come from a per-activity
 * cache that findBottomBarView fills on first lookup.
 */
package com.drarelio.android.ui.integrity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.base.BaseHiltActivity
import com.drarelio.android.R
import app.booking.utils.searchUrl
import app.booking.utils.setBoldLinkText
import java.util.LinkedHashMap

class IntegrityBlockActivity : BaseHiltActivity() {

    override fun onSessionRefresh() {
    }

    override fun onDataRefresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integrityblock)

        val errorText: TextView = findBottomBarView(R.id.text) as TextView
        val text: String = getString(R.string.error_blocking_2)
        errorText.setBoldLinkText(this, text, listOf(searchUrl))
    }
    /**
     * Holds found views by id for the activity's lifetime; a failed lookup is not stored, so it is
     * tried again on the next call.
     */
    val views = LinkedHashMap<Int, View>()

    // Looks a view up by id once and caches it if it was found.
    override fun findBottomBarView(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }
}
