/*
 * Passes events from the shared SelfBagDropCore to the UI as LiveData. The constructor installs
 * one listener on the core, and each callback writes its argument into a matching MutableLiveData.
 * The public accessors return those same objects typed as read-only LiveData. onCleared removes
 * the listener so the core stops calling into a finished ViewModel.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class SelfBagDropProcessViewModel extends ViewModel {

    private SelfBagDropCore selfBagDropCore;
    private SelfBagDropProcessEventListener selfBagDropProcessEventListener;

    private MutableLiveData<Boolean> weightChanged = new MutableLiveData<Boolean>();
    private MutableLiveData<Boolean> flightAndPaxUpdated = new MutableLiveData<Boolean>();
    private MutableLiveData<Boolean> beltStatusChanged = new MutableLiveData<Boolean>();
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<AlertModel>();
    private MutableLiveData<String> getSessionStatusResultJson = new MutableLiveData<String>();

    public SelfBagDropProcessViewModel(SelfBagDropCore instance) {
        this.selfBagDropCore = instance;
        // The chained assignment puts this listener on the core, replacing any listener already
        // there, and also keeps it in a field so onCleared can compare by identity.
        selfBagDropCore.mSelfBagDropProcessEventListener = selfBagDropProcessEventListener = new SelfBagDropProcessEventListener() {
            @Override
            public void onWeightChangeEvent(Boolean event) {
                // setValue throws when called off the main thread, so the core must call this
                // callback there.
                weightChanged.setValue(event);
            }

            @Override
            public void onFlightAndPaxUpdateEvent(Boolean event) {
                flightAndPaxUpdated.setValue(event);
            }

            @Override
            public void onBeltStatusChangedEvent(Boolean event) {
                beltStatusChanged.setValue(true);
            }

            @Override
            public void onDisplayAlertEvent(AlertModel event) {
                // postValue accepts any thread and delivers on the main thread later; if several
                // alerts arrive before then, only the last is kept.
                displayAlertResult.postValue(event);
            }

            @Override
            public void onGetSessionStatusFinish(String resultJsonString) {
                getSessionStatusResultJson.setValue(resultJsonString);
            }
        };
    }

    public LiveData<Boolean> beltStatusChangedResult() {
        return beltStatusChanged;
    }

    public LiveData<Boolean> flightAndPaxUpdatedResult() {
        return flightAndPaxUpdated;
    }

    public LiveData<AlertModel> getAlertModelResult() {
        return displayAlertResult;
    }

    public LiveData<String> getSessionStatusResult() {
        return getSessionStatusResultJson;
    }

    public LiveData<Boolean> weightChangedResult() {
        return weightChanged;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The slot is cleared only if it still holds this ViewModel's listener, so a newer
        // listener installed since stays attached.
        if (selfBagDropCore.mSelfBagDropProcessEventListener == selfBagDropProcessEventListener) {
            selfBagDropCore.mSelfBagDropProcessEventListener = null;
        }
    }
}
