package postbagdrop;

import androidx.lifecycle.MutableLiveData;
import app.model.SbdError;
import sbd.SbdConnection;
import viewmodel.SbdViewModel;

/**
 * The view model of the self bag drop screen of page 130: only the session's errors.
 */
public class ClaimTagErrorViewModel extends SbdViewModel {

    public final MutableLiveData<SbdError> errorLiveData = new MutableLiveData<>();

    public ClaimTagErrorViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
    }

    @Override
    public void onError(SbdError error) {
        errorLiveData.setValue(error);
    }
}
