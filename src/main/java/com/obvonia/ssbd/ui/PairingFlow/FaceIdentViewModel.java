/*
 * Exposes face identification results and alerts as LiveData. The constructor registers an
 * anonymous FaceIdentEventListener in the core's mFaceIdentEventListener field, and each callback
 * feeds its MutableLiveData. The core keeps one listener, so the newest instance wins; onCleared
 * detaches only its own.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class FaceIdentViewModel extends ViewModel {
    private MutableLiveData<String> faceIdentRespJson;
    private MutableLiveData<AlertModel> displayAlertResult;

    private SelfBagDropCore selfBagDropCore;
    private FaceIdentEventListener faceIdentEventListener;

    public FaceIdentViewModel(SelfBagDropCore selfBagDropCore) {
        faceIdentRespJson = new MutableLiveData<>();
        displayAlertResult = new MutableLiveData<>();
        this.selfBagDropCore = selfBagDropCore;
        // The listener is kept in a field so onCleared can check identity. The result callback
        // uses setValue, which must run on the main thread.
        this.selfBagDropCore.mFaceIdentEventListener = faceIdentEventListener = new FaceIdentEventListener() {
            @Override
            public void onFaceIdentResultEvent(String respJson) {
                faceIdentRespJson.setValue(respJson);
            }

            @Override
            public void onDisplayAlertEvent(AlertModel alertMode) {
                // postValue accepts alerts from any thread, and alerts posted before delivery
                // collapse to the last one.
                displayAlertResult.postValue(alertMode);
            }
        };
    }
    public LiveData<String> getFaceIdentResult(){
            return faceIdentRespJson;
    }
    public LiveData<AlertModel> getAlertModelResult(){return displayAlertResult;}

    @Override
    protected void onCleared() {
        super.onCleared();
        // This keeps a listener installed by a newer FaceIdentViewModel.
        if (selfBagDropCore.mFaceIdentEventListener == faceIdentEventListener) {
            selfBagDropCore.mFaceIdentEventListener = null;
        }
    }
}
