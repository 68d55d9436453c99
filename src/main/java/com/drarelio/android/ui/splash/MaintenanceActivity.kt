/*
 * Shows the maintenance layout as the whole screen; it loads no data, and its refresh hooks do
 * nothing.
 */
package com.drarelio.android.ui.splash

import android.os.Bundle
import androidx.activity.viewModels
import app.base.BaseHiltActivity
import com.drarelio.android.R
import com.drarelio.android.ui.main.MainViewModel

/** Shown instead of the app while the remote switch "maintenance" is on. */
class MaintenanceActivity : BaseHiltActivity() {

    val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance)
    }

    override fun onSessionRefresh() {
    }

    override fun onDataRefresh() {
    }

    companion object { const val defaultCounter = 0 }
}
