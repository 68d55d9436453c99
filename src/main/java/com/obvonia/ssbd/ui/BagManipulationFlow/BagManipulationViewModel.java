/*
 * Forwards bag move, verify, dispatch, flight-info and alert callbacks from SelfBagDropCore to
 * screens as LiveData. The constructor installs an anonymous listener in the core's
 * mBagManipulationEventListener field. Each callback stores its payload in its own
 * MutableLiveData, which screens read through the getters. That core field is the only shared
 * state: a later instance overwrites it, and onCleared removes only this instance's listener.
 */
package com.obvonia.ssbd.ui.BagManipulationFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class BagManipulationViewModel extends ViewModel {

    /**
     * Each holder keeps the latest unparsed JSON from one event, and LiveData hands that value to
     * observers that subscribe afterwards.
     */
    private MutableLiveData<String> bagMoveFinishRespJson;
    private MutableLiveData<String> bagVerifyFinishRespJson;
    private MutableLiveData<String> bagDispatchFinishRespJson;
    private MutableLiveData<String> geFlightInfoFinishRespJson;
    private MutableLiveData<AlertModel> displayAlertResult;

    private SelfBagDropCore selfBagDropCore;
    private BagManipulationEventListener bagManipulationEventListener;

    public BagManipulationViewModel(SelfBagDropCore selfBagDropCore) {
        bagMoveFinishRespJson = new MutableLiveData<>();
        bagVerifyFinishRespJson = new MutableLiveData<>();
        bagDispatchFinishRespJson = new MutableLiveData<>();
        geFlightInfoFinishRespJson = new MutableLiveData<>();
        displayAlertResult = new MutableLiveData<>();
        this.selfBagDropCore = selfBagDropCore;
        // The chained assignment keeps the listener in a field so onCleared can compare identity.
        // The four result callbacks use setValue, which LiveData permits only on the main thread.
        this.selfBagDropCore.mBagManipulationEventListener = bagManipulationEventListener = new BagManipulationEventListener() {
            @Override
            public void onBagMoveFinishEvent(String respJson) {
                bagMoveFinishRespJson.setValue(respJson);
            }

            @Override
            public void onBagVerifyFinishEvent(String respJson) {
                bagVerifyFinishRespJson.setValue(respJson);
            }

            @Override
            public void onBagDispatchFinishEvent(String respJson) {
                bagDispatchFinishRespJson.setValue(respJson);
            }

            @Override
            public void onGetFlightInfoFinishEvent(String respJson) {
                geFlightInfoFinishRespJson.setValue(respJson);
            }

            @Override
            public void onDisplayAlertEvent(AlertModel alertModel) {
                // postValue lets alerts arrive from any thread; if several are posted before the
                // main thread runs, observers get only the last one.
                displayAlertResult.postValue(alertModel);
            }
        };
    }
    public LiveData<String> getBagMoveFinishResult(){
        return bagMoveFinishRespJson;
    }
    public LiveData<String> getBagVerifyFinishResult(){

        return bagVerifyFinishRespJson;
    }

    public LiveData<String> getBagDispatchFinishResult(){
        return bagDispatchFinishRespJson;
    }

    public LiveData<String> getFlightInfoFinishResult(){
        return geFlightInfoFinishRespJson;
    }

    public LiveData<AlertModel> getAlertModelResult(){return displayAlertResult;}

    @Override
    protected void onCleared() {
        super.onCleared();
        // If another instance has since installed its own listener, that newer one stays in place.
        if (selfBagDropCore.mBagManipulationEventListener == bagManipulationEventListener) {
            selfBagDropCore.mBagManipulationEventListener = null;
        }
    }
}
