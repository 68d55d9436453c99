/*
 * Callback set on each destination item binding; it receives the clicked view and its station.
 */
package com.drarelio.android.fragments.destination.listeners

import android.view.View
import com.drarelio.android.models.json.Station

interface DestinationItemClickListener {

    fun onDestinationItemClick(view: View, destination: Station)
}
