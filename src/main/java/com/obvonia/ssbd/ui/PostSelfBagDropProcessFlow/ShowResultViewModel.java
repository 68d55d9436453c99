/*
 * Relays three kinds of core events to the result screen through LiveData: alerts, the end of a
 * flight info request and the end of a new bag request. The last two arrive as JSON. The
 * constructor registers one listener on the core for all three, and onCleared unregisters it only
 * if the core still points at it.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class ShowResultViewModel extends ViewModel{
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();
    private MutableLiveData<String> geFlightInfoFinishRespJson = new MutableLiveData<>();
    private MutableLiveData<String> newBagFinishRespJson = new MutableLiveData<>();
    private SelfBagDropCore selfBagDropCore;
    private ShowResultEventListener showResultEventListener;

    public ShowResultViewModel(SelfBagDropCore kioskCore)
    {
        selfBagDropCore = kioskCore;
        selfBagDropCore.mShowResultEventListener = showResultEventListener = new ShowResultEventListener() {
            @Override
            public void onDisplayAlertEvent(AlertModel eventModel) {
                // postValue lets the core raise alerts from any thread, and delivery happens later
                // on the main thread.
                displayAlertResult.postValue(eventModel);
            }

            @Override
            public void onGetFlightInfoFinishEvent(String json) {
                // Unlike alerts, setValue requires the core to call from the main thread, or
                // LiveData throws.
                geFlightInfoFinishRespJson.setValue(json);
            }

            @Override
            public void onNewBagFinishEvent(String json) {
                newBagFinishRespJson.setValue(json);
            }
        };
    }

    public LiveData<AlertModel> getAlertModelResult() { return displayAlertResult; }
    public LiveData<String> getFlightInfoFinishResult() { return geFlightInfoFinishRespJson; }
    public LiveData<String> getNewBagFinishResult() { return newBagFinishRespJson; }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (selfBagDropCore.mShowResultEventListener == showResultEventListener) {
            selfBagDropCore.mShowResultEventListener = null;
        }
    }
}
