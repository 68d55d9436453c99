/*
 * Turns events from the shared bag drop connection into LiveData: a message for page 110 becomes
 * primaryText, and any error becomes passengerInfo.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import app.model.SbdError;
import sbd.SbdConnection;
import viewmodel.SbdViewModel;

/**
 * The view model of the self bag drop screen of page 110.
 */
public class ScanViewModel extends SbdViewModel {

    public final MutableLiveData<String> primaryText = new MutableLiveData<>();
    public final MutableLiveData<String> secondaryText = new MutableLiveData<>();
    public final MutableLiveData<String> tertiaryText = new MutableLiveData<>();
    public final MutableLiveData<String> quaternaryText = new MutableLiveData<>();
    public final MutableLiveData<SbdError> passengerInfo = new MutableLiveData<>();

    public ScanViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
        // Messages for any other page are dropped, so only page 110's text reaches primaryText.
        if (page != 110) {
            return;
        }
        // setValue, unlike postValue, must run on the main thread.
        primaryText.setValue(message);
    }

    @Override
    public void onError(SbdError error) {
        // Errors carry no page number, so each one reaches observers.
        passengerInfo.setValue(error);
    }
}
