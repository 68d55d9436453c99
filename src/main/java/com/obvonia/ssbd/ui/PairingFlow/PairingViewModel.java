/*
 * Relays pairing results, belt-status completion and alerts from SelfBagDropCore to the UI through
 * LiveData. The constructor installs an anonymous PairingEventListener in mPairingEventListener.
 * Pairing JSON passes through unchanged, but the belt-status callback reduces its event to a true
 * flag. onCleared unregisters only if no newer instance has replaced the listener.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class PairingViewModel extends ViewModel {
    private MutableLiveData<String> pairingRespJson;
    /**
     * This holds only true once a belt-status event has arrived; before that it has no value.
     */
    private MutableLiveData<Boolean> beltStatusFinish;
    private MutableLiveData<AlertModel> displayAlertResult;

    private SelfBagDropCore selfBagDropCore;
    private PairingEventListener pairingEventListener;

    public PairingViewModel(SelfBagDropCore selfBagDropCore) {

        pairingRespJson = new MutableLiveData<>();
        beltStatusFinish = new MutableLiveData<>();
        displayAlertResult = new MutableLiveData<>();
        this.selfBagDropCore = selfBagDropCore;
        this.selfBagDropCore.mPairingEventListener = pairingEventListener = new PairingEventListener() {
            @Override
            public void onPairingResultEvent(String respJson) {
                // setValue requires the main thread.
                pairingRespJson.setValue(respJson);
            }

            @Override
            public void onCheckBeltStatus(String respJson) {
                // The respJson payload is dropped, and observers learn only that a check finished.
                // Repeated events set true again, and each call still notifies active observers.
                beltStatusFinish.setValue(true);
            }

            @Override
            public void onDisplayAlertEvent(AlertModel alertMode) {
                // postValue permits any thread, and of alerts posted before delivery only the last
                // is kept.
                displayAlertResult.postValue(alertMode);
            }
        };
    }

    public LiveData<String> getParingResult(){
        return pairingRespJson;
    }
    public LiveData<Boolean> getBeltStatusFinishResult(){
        return beltStatusFinish;
    }
    public LiveData<AlertModel> getAlertModelResult(){return displayAlertResult;}

    @Override
    protected void onCleared() {
        super.onCleared();
        // The identity test keeps a newer PairingViewModel's listener registered.
        if (selfBagDropCore.mPairingEventListener == pairingEventListener) {
            selfBagDropCore.mPairingEventListener = null;
        }
    }
}
