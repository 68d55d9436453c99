/*
 * Carries claim tag print results from the shared core to the screen. The constructor registers a
 * listener on the core, and the listener pushes each JSON result into LiveData that the screen
 * observes.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;

public class PrintClaimTagViewModel extends ViewModel {
    private MutableLiveData<String> printClaimTagResultJson = new MutableLiveData<>();
    private SelfBagDropCore selfBagDropCore;
    private PrintClaimTagEventListener printClaimTagEventListener;

    public PrintClaimTagViewModel(SelfBagDropCore kioskCore)
    {
        selfBagDropCore = kioskCore;
        selfBagDropCore.mPrintClaimTagEventListener = printClaimTagEventListener = new PrintClaimTagEventListener() {
            @Override
            public void onPrintClaimTagResultEvent(String json) {
                // Uses setValue, so the core must deliver this on the main thread.
                printClaimTagResultJson.setValue(json);
            }
        };
    }

    public LiveData<String> printClaimTagResult() { return printClaimTagResultJson; }

    @Override
    protected void onCleared() {
        // Clears the core's listener only if it is still this model's own, so a listener
        // registered by a newer model is kept.
        if (selfBagDropCore.mPrintClaimTagEventListener == printClaimTagEventListener) {
            selfBagDropCore.mPrintClaimTagEventListener = null;
        }
        super.onCleared();
    }
}
