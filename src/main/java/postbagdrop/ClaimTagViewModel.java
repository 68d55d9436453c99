package postbagdrop;

import androidx.lifecycle.MutableLiveData;
import sbd.SbdConnection;
import viewmodel.SbdViewModel;

/**
 * The view model of the self bag drop screen of page 140.
 */
public class ClaimTagViewModel extends SbdViewModel {

    public final MutableLiveData<String> claimTagLiveData = new MutableLiveData<>();

    public ClaimTagViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
        if (page != 140) {
            return;
        }
        claimTagLiveData.setValue(message);
    }
}
