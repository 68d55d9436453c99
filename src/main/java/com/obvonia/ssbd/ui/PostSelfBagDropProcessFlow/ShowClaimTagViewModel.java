/*
 * Turns alert events from the core into LiveData for the claim tag screen. The constructor
 * registers a listener on the core. onCleared removes it again, but only if the core still holds
 * this model's listener, so a newer model's registration stays in place.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class ShowClaimTagViewModel extends ViewModel {
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();
    private SelfBagDropCore selfBagDropCore;
    private ShowClaimTagEventListener showClaimTagEventListener;

    public ShowClaimTagViewModel(SelfBagDropCore kioskCore)
    {
        selfBagDropCore = kioskCore;
        showClaimTagEventListener = new ShowClaimTagEventListener() {
            @Override
            public void onDisplayAlertEvent(AlertModel eventModel) {
                // postValue may be called from any thread, and the alert reaches observers later
                // on the main thread.
                displayAlertResult.postValue(eventModel);
            }
        };
        selfBagDropCore.mShowClaimTagEventListener = showClaimTagEventListener;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (selfBagDropCore.mShowClaimTagEventListener == showClaimTagEventListener) {
            selfBagDropCore.mShowClaimTagEventListener = null;
        }
    }

    public LiveData<AlertModel> getAlertModelResult() { return displayAlertResult; }
}
