/*
 * Turns flight-selection alerts from SelfBagDropCore into LiveData. The constructor builds a
 * listener, then stores it in the core's mFlightSelectionEventListener. Alerts go through
 * postValue, so they may come from any thread. onCleared removes the registration only if it is
 * still this instance's.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class FlightSelectionViewModel extends ViewModel {
    private MutableLiveData<AlertModel> displayAlertResult;

    private SelfBagDropCore selfBagDropCore;
    private FlightSelectionEventListener flightSelectionEventListener;
    public FlightSelectionViewModel(SelfBagDropCore selfBagDropCore) {

        displayAlertResult = new MutableLiveData<>();
        this.selfBagDropCore = selfBagDropCore;
        flightSelectionEventListener = new FlightSelectionEventListener() {
            @Override
            public void onDisplayAlertEvent(AlertModel alertMode) {
                displayAlertResult.postValue(alertMode);
            }
        };
        // The listener is assigned to this field before it is published to the core, so the
        // identity test in onCleared always has it.
        this.selfBagDropCore.mFlightSelectionEventListener = flightSelectionEventListener;
    }

    public LiveData<AlertModel> getAlertModelResult(){return displayAlertResult;}

    @Override
    protected void onCleared() {
        super.onCleared();
        // This leaves alone a listener installed by a newer instance.
        if (selfBagDropCore.mFlightSelectionEventListener == flightSelectionEventListener) {
            selfBagDropCore.mFlightSelectionEventListener = null;
        }
    }
}
