/*
 * Passes bag tag results and alerts from the core to the security consent screen. The constructor
 * installs one listener in the core's field, and its two callbacks fill separate LiveData streams
 * that the screen observes. onCleared detaches the listener only when the core still holds this
 * model's instance, leaving a newer model's listener untouched.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class SecurityConsentViewModel extends ViewModel {
    private MutableLiveData<String> getBagTagResultJson = new MutableLiveData<>();
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();
    private SelfBagDropCore selfBagDropCore;
    private SecurityConsentEventListener securityConsentEventListener;

    public SecurityConsentViewModel(SelfBagDropCore kioskCore)
    {
        selfBagDropCore = kioskCore;
        selfBagDropCore.mSecurityConsentEventListener = securityConsentEventListener = new SecurityConsentEventListener() {
            @Override
            public void onDisplayAlertEvent(AlertModel eventModel) {
                // Delivered through postValue, so any thread may call it.
                displayAlertResult.postValue(eventModel);
            }

            @Override
            public void onGetBagTagResultEvent(String json) {
                // Uses setValue, which requires a caller on the main thread.
                getBagTagResultJson.setValue(json);
            }
        };
    }

    public LiveData<AlertModel> getAlertModelResult() { return displayAlertResult; }
    public LiveData<String> getBagTagResult() { return getBagTagResultJson; }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (selfBagDropCore.mSecurityConsentEventListener == securityConsentEventListener) {
            selfBagDropCore.mSecurityConsentEventListener = null;
        }
    }
}
