package viewmodel;

import androidx.lifecycle.MutableLiveData;
import app.model.SbdError;
import com.google.gson.Gson;
import com.obvonia.ssbd.common.model.GenericResp;
import sbd.SbdConnection;

/**
 * The view model of the self bag drop screen of page 10.
 */
public class PairingViewModel extends SbdViewModel {

    public final MutableLiveData<String> d = new MutableLiveData<>();
    public final MutableLiveData<Boolean> e = new MutableLiveData<>();
    public final MutableLiveData<SbdError> f = new MutableLiveData<>();

    public PairingViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
        if (page != 10) {
            return;
        }
        // Code 0 pairs the phone with the kiosk; any other reply is an unsuccessful pairing
        if (new Gson().fromJson(message, GenericResp.class).getCode() == 0) {
            e.setValue(true);
        } else {
            d.setValue(message);
        }
    }

    @Override
    public void onError(SbdError error) {
        f.setValue(error);
    }
}
