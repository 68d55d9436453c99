/*
 * Forwards connection errors to error, while onMessage ignores every reply, so the only live data
 * this class itself sets is error; prepare, weight, heightOverload and consent are never assigned
 * here, and setValue requires the main thread.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import app.model.SbdError;
import sbd.SbdConnection;

/**
 * The view model of the self bag drop screen of page 50.
 */
public class SelfBagDropViewModel extends SbdViewModel {

    public final MutableLiveData<Boolean> prepare = new MutableLiveData<>();
    public final MutableLiveData<Boolean> weight = new MutableLiveData<>();
    public final MutableLiveData<Boolean> heightOverload = new MutableLiveData<>();
    public final MutableLiveData<SbdError> error = new MutableLiveData<>();
    public final MutableLiveData<Boolean> consent = new MutableLiveData<>();

    public SelfBagDropViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
    }

    @Override
    public void onError(SbdError error) {
        // this.error names the field, which the parameter shadows.
        this.error.setValue(error);
    }
}
