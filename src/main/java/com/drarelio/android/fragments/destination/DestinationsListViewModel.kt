/*
 * Builds the destination list: it loads stations, looks up the station for each destination's
 * code, and publishes the matches through the destinations LiveData. refresh is the only public
 * entry point, and it starts this work inside launch.
 */
package com.drarelio.android.fragments.destination

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.drarelio.android.commons.viewmodels.BaseViewModel
import com.drarelio.android.dao.StationDAO
import com.drarelio.android.dao.content.DestinationDAO
import com.drarelio.android.models.json.Station
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class DestinationsListViewModel(application: Application) : BaseViewModel(application) {
    private val disposable = CompositeDisposable()
    val destinations = MutableLiveData<List<Station>>()

    private fun fetchFromS3() {
        launch {
            // Runs before the getStation lookups below, which read from StationDAO.
            StationDAO.loadStations()

            val destinationList = DestinationDAO.getAllDestinations()
            val selectStations = mutableListOf<Station>()
            for (destination in destinationList) {
                // Codes with no station are dropped, so three destinations with one unknown code
                // publish two stations. Order follows destinationList.
                StationDAO.getStation(destination.stationCode)?.let {
                    selectStations.add(it)
                }
            }
            stationsRetrieved(ArrayList(selectStations))
        }
    }

    private fun stationsRetrieved(stationList: ArrayList<Station>) {
        // The value is set directly rather than posted, which LiveData only allows on the main
        // thread.
        destinations.value = stationList
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    fun refresh() {
        fetchFromS3()
    }
}
