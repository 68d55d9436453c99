/*
 * Holds the page-120 screen's state: gateway replies arriving while page 120 is in front become
 * bagLiveData's value, session errors errorLiveData's.
 */
package postbagdrop;

import androidx.lifecycle.MutableLiveData;
import app.model.SbdError;
import sbd.SbdConnection;
import viewmodel.SbdViewModel;

/**
 * The view model of the self bag drop screen of page 120.
 */
public class ShowResultViewModel extends SbdViewModel {

    public final MutableLiveData<String> bagLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> passportLiveData = new MutableLiveData<>();
    public final MutableLiveData<SbdError> errorLiveData = new MutableLiveData<>();

    public ShowResultViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
        // The session hands every reply to every listener with the page in front; other pages'
        // replies stop here.
        if (page != 120) {
            return;
        }
        bagLiveData.setValue(message);
    }

    @Override
    public void onError(SbdError error) {
        errorLiveData.setValue(error);
    }
}
