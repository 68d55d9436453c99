/*
 * Passes gateway replies for page 60 unchanged to response and connection errors to error,
 * ignoring other pages; LiveData.setValue requires these callbacks to run on the main thread.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import app.model.SbdError;
import sbd.SbdConnection;

/**
 * The view model of the self bag drop screen of page 60.
 */
public class SecurityConsentViewModel extends SbdViewModel {

    public final MutableLiveData<String> response = new MutableLiveData<>();
    public final MutableLiveData<SbdError> error = new MutableLiveData<>();

    public SecurityConsentViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
        if (page != 60) {
            return;
        }
        response.setValue(message);
    }

    @Override
    public void onError(SbdError error) {
        // this.error names the field, which the parameter shadows.
        this.error.setValue(error);
    }
}
