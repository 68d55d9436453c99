/*
 * Forwards each error from the shared bag drop connection to errorLiveData, where the screen can
 * observe it.
 */
package bagdrop;

import androidx.lifecycle.MutableLiveData;
import app.model.SbdError;
import sbd.SbdConnection;
import viewmodel.SbdViewModel;

/**
 * The view model of the self bag drop screen of page 90.
 */
public class AttachBagTagViewModel extends SbdViewModel {

    public final MutableLiveData<SbdError> errorLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> nextLiveData = new MutableLiveData<>();

    public AttachBagTagViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
    }

    @Override
    public void onError(SbdError error) {
        // setValue, unlike postValue, must run on the main thread.
        errorLiveData.setValue(error);
    }
}
