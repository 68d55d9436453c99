/*
 * Exposes alerts and session status results from the core as LiveData for the attach bag tag
 * screen. The listener is created first and only then stored in the core's field. onCleared
 * detaches it only while the core still refers to this same listener.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class AttachBagTagViewModel extends ViewModel {

    /**
     * Alerts arrive through postValue, so they may come from any thread.
     */
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();
    /**
     * Filled with setValue, so the core must report session status on the main thread.
     */
    private MutableLiveData<String> getSessionStatusResultJson = new MutableLiveData<>();
    private SelfBagDropCore selfBagDropCore;
    private AttachBagTagEventListener attachBagTagEventListener;

    public AttachBagTagViewModel(SelfBagDropCore kioskCore)
    {
        selfBagDropCore = kioskCore;
        attachBagTagEventListener = new AttachBagTagEventListener() {
            @Override
            public void onDisplayAlertEvent(AlertModel eventModel) {
                displayAlertResult.postValue(eventModel);
            }

            @Override
            public void onGetSessionStatusFinish(String json) {
                getSessionStatusResultJson.setValue(json);
            }
        };
        selfBagDropCore.mAttachBagTagEventListener = attachBagTagEventListener;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The identity check keeps a listener registered by a newer model in place.
        if (selfBagDropCore.mAttachBagTagEventListener == attachBagTagEventListener) {
            selfBagDropCore.mAttachBagTagEventListener = null;
        }
    }

    public LiveData<AlertModel> getAlertModelResult() { return displayAlertResult; }
    public LiveData<String> getSessionStatusResult() { return getSessionStatusResultJson; }
}
