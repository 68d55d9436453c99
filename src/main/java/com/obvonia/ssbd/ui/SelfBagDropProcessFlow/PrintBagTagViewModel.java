/*
 * Connects bag tag printing in the core to the screen. The constructor stores a listener in the
 * core's field and keeps its own reference, and the core's alert and print-result calls land in
 * two LiveData streams. onCleared first detaches the listener, if the core still holds this one,
 * and then calls the superclass.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class PrintBagTagViewModel extends ViewModel {
    private MutableLiveData<String> printBagTagResultJson = new MutableLiveData<>();
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();
    private SelfBagDropCore selfBagDropCore;
    private PrintBagTagEventListener printBagTagEventListener;

    public PrintBagTagViewModel(SelfBagDropCore kioskCore)
    {
        selfBagDropCore = kioskCore;
        selfBagDropCore.mPrintBagTagEventListener = printBagTagEventListener = new PrintBagTagEventListener() {
            @Override
            public void onDisplayAlertEvent(AlertModel eventModel) {
                // postValue can be called from any thread and is delivered later on the main
                // thread.
                displayAlertResult.postValue(eventModel);
            }

            @Override
            public void onPrintBagTagResultEvent(String json) {
                // Uses setValue, so the core must call this on the main thread.
                printBagTagResultJson.setValue(json);
            }
        };
    }

    @Override
    protected void onCleared() {
        if (selfBagDropCore.mPrintBagTagEventListener == printBagTagEventListener) {
            selfBagDropCore.mPrintBagTagEventListener = null;
        }
        super.onCleared();
    }

    public LiveData<AlertModel> getAlertModelResult() { return displayAlertResult; }
    public LiveData<String> printBagTagResult() { return printBagTagResultJson; }
}
