package viewmodel;

import androidx.lifecycle.MutableLiveData;
import app.model.SbdError;
import sbd.SbdConnection;

/**
 * The view model of the self bag drop screen of page 20.
 */
public class FlightViewModel extends SbdViewModel {

    public final MutableLiveData<SbdError> d = new MutableLiveData<>();

    public FlightViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
    }

    @Override
    public void onError(SbdError error) {
        d.setValue(error);
    }
}
