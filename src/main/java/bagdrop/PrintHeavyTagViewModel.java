package bagdrop;

import androidx.lifecycle.MutableLiveData;
import app.model.SbdError;
import sbd.SbdConnection;
import viewmodel.SbdViewModel;

/**
 * The view model of the self bag drop screen of page 80.
 */
public class PrintHeavyTagViewModel extends SbdViewModel {

    public final MutableLiveData<String> resultLiveData = new MutableLiveData<>();
    public final MutableLiveData<SbdError> errorLiveData = new MutableLiveData<>();

    public PrintHeavyTagViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
        if (page != 80) {
            return;
        }
        resultLiveData.setValue(message);
    }

    @Override
    public void onError(SbdError error) {
        errorLiveData.setValue(error);
    }
}
