/*
 * Feeds the scan bag tag screen with alerts and session status JSON from the core. The constructor
 * registers one listener on the core that writes into two LiveData fields. Because LiveData keeps
 * its latest value, an observer that attaches later still sees the last result. onCleared
 * unregisters the listener only if it is still the core's current one.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class ScanBagTagViewModel extends ViewModel {
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();
    private MutableLiveData<String> getSessionStatusResultJson = new MutableLiveData<>();
    private SelfBagDropCore selfBagDropCore;
    private ScanBagTagEventListener scanBagTagEventListener;

    public ScanBagTagViewModel(SelfBagDropCore kioskCore)
    {
        selfBagDropCore = kioskCore;
        selfBagDropCore.mScanBagTagEventListener = scanBagTagEventListener = new ScanBagTagEventListener() {
            @Override
            public void onDisplayAlertEvent(AlertModel eventModel) {
                // postValue can be called from any thread and is delivered later on the main
                // thread.
                displayAlertResult.postValue(eventModel);
            }

            @Override
            public void onGetSessionStatusFinish(String json) {
                // Uses setValue, so the core must call this on the main thread.
                getSessionStatusResultJson.setValue(json);
            }
        };
    }

    public LiveData<AlertModel> getAlertModelResult() { return displayAlertResult; }
    public LiveData<String> getSessionStatusResult() { return getSessionStatusResultJson; }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (selfBagDropCore.mScanBagTagEventListener == scanBagTagEventListener) {
            selfBagDropCore.mScanBagTagEventListener = null;
        }
    }
}
