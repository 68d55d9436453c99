/*
 * Carries heavy tag print results and alerts from the core to the screen as LiveData. A single
 * listener, created in the constructor and assigned to both the core's field and this model's,
 * feeds both streams. onCleared removes it from the core only if the core has not since been given
 * another.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class PrintHeavyTagViewModel extends ViewModel {
    private MutableLiveData<String> printHeavyTagResultJson = new MutableLiveData<>();
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();
    private SelfBagDropCore selfBagDropCore;
    private PrintHeavyTagEventListener printHeavyTagEventListener;

    public PrintHeavyTagViewModel(SelfBagDropCore kioskCore)
    {
        selfBagDropCore = kioskCore;
        selfBagDropCore.mPrintHeavyTagEventListener = printHeavyTagEventListener = new PrintHeavyTagEventListener() {
            @Override
            public void onDisplayAlertEvent(AlertModel eventModel) {
                // Alerts use postValue, so the core may raise them off the main thread.
                displayAlertResult.postValue(eventModel);
            }

            @Override
            public void onPrintHeavyTagResultEvent(String json) {
                // setValue throws unless the core calls it on the main thread.
                printHeavyTagResultJson.setValue(json);
            }
        };
    }

    public LiveData<AlertModel> getAlertModelResult() { return displayAlertResult; }
    public LiveData<String> printHeavyTagResult() { return printHeavyTagResultJson; }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (selfBagDropCore.mPrintHeavyTagEventListener == printHeavyTagEventListener) {
            selfBagDropCore.mPrintHeavyTagEventListener = null;
        }
    }
}
