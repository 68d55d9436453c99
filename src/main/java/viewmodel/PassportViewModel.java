package viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.model.SbdError;
import sbd.SbdConnection;

/**
 * The view model of the self bag drop screen of page 40: the gateway's reply to the passport
 * verification, and errors.
 */
public class PassportViewModel extends SbdViewModel {

    public final MutableLiveData<String> d = new MutableLiveData<>();
    public final MutableLiveData<String> e = new MutableLiveData<>();
    public final MutableLiveData<SbdError> f = new MutableLiveData<>();

    public PassportViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
        if (page != 40) {
            return;
        }
        d.setValue(message);
    }

    @Override
    public void onError(SbdError error) {
        f.setValue(error);
    }
}
