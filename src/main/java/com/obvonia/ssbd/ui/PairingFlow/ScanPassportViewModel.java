/*
 * Delivers passport verification and flight-info responses, plus alerts, from SelfBagDropCore to
 * the passport screen as LiveData. The constructor creates the listener, keeps it in a field, then
 * installs it in the core's mScanPassportEventListener. The verification and flight-info callbacks
 * use setValue and so need the main thread, while alerts use postValue and may arrive from any
 * thread. onCleared unregisters before calling super, and only if the core still holds this
 * listener.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class ScanPassportViewModel extends ViewModel {

    private MutableLiveData<String> verifyPassportRespJson;
    private MutableLiveData<String> flightInfoRespJson;
    private MutableLiveData<AlertModel> displayAlertResult;

    private SelfBagDropCore selfBagDropCore;
    private ScanPassportEventListener scanPassportEventListener;

    public ScanPassportViewModel(SelfBagDropCore selfBagDropCore) {
        verifyPassportRespJson = new MutableLiveData<>();
        flightInfoRespJson = new MutableLiveData<>();
        displayAlertResult = new MutableLiveData<>();

        this.selfBagDropCore = selfBagDropCore;
        this.scanPassportEventListener = new ScanPassportEventListener() {
            @Override
            public void onVerifyPassportResultEvent(String respJson) {
                // Raw JSON goes to observers unparsed, and LiveData keeps it for late subscribers.
                verifyPassportRespJson.setValue(respJson);
            }

            @Override
            public void onFlightInfoResultEvent(String respJson) {
                // This also uses setValue on the main thread, replacing any earlier flight-info
                // response.
                flightInfoRespJson.setValue(respJson);
            }

            public void onDisplayAlertEvent(AlertModel alertModel) {
                // If alerts are posted faster than the main thread runs, only the last is
                // delivered.
                displayAlertResult.postValue(alertModel);
            }
        };
        this.selfBagDropCore.mScanPassportEventListener = scanPassportEventListener;
    }

    @Override
    protected void onCleared() {
        // If another ScanPassportViewModel registered afterwards, its listener stays.
        if (selfBagDropCore.mScanPassportEventListener == scanPassportEventListener) {
            selfBagDropCore.mScanPassportEventListener = null;
        }
        super.onCleared();
    }

    public LiveData<String> getVerifyPassportResult() {
        return verifyPassportRespJson;
    }

    public LiveData<String> getFlightInfoResult() {
        return flightInfoRespJson;
    }

    public LiveData<AlertModel> getAlertModelResult() {
        return displayAlertResult;
    }
}
