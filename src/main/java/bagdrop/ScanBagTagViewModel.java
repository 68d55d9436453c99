package bagdrop;

import androidx.lifecycle.MutableLiveData;
import app.model.SbdError;
import com.google.gson.Gson;
import com.obvonia.ssbd.common.model.GenericResp;
import sbd.SbdConnection;
import viewmodel.SbdViewModel;

/**
 * The view model of the self bag drop screen of page 100.
 */
public class ScanBagTagViewModel extends SbdViewModel {

    public final MutableLiveData<SbdError> errorLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> nextLiveData = new MutableLiveData<>();

    public ScanBagTagViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
        if (page != 100) {
            return;
        }
        GenericResp reply = new Gson().fromJson(message, GenericResp.class);
        if (reply.getCode() == 0) {
            nextLiveData.setValue(message);
        } else {
            errorLiveData.setValue(SbdViewModel.error(reply.getCode(), message));
        }
    }

    @Override
    public void onError(SbdError error) {
        errorLiveData.setValue(error);
    }
}
