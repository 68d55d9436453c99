package app.viewmodel.face;

import androidx.lifecycle.MutableLiveData;
import app.model.SbdError;
import com.google.gson.Gson;
import com.obvonia.ssbd.common.model.FaceVerifyAndIdenResp;
import sbd.SbdConnection;
import viewmodel.SbdViewModel;

/**
 * The view model of the self bag drop screen of page 30.
 */
public class FaceIdentViewModel extends SbdViewModel {

    public final MutableLiveData<String> actualText = new MutableLiveData<>();
    public final MutableLiveData<SbdError> systemErrorResponse = new MutableLiveData<>();

    public FaceIdentViewModel(SbdConnection connection) {
        super(connection);
    }

    @Override
    public void onMessage(int page, String message) {
        if (page != 30) {
            return;
        }
        FaceVerifyAndIdenResp reply = new Gson().fromJson(message, FaceVerifyAndIdenResp.class);
        if (reply.getCode() != 0) {
            systemErrorResponse.setValue(SbdViewModel.error(reply.getCode(), reply.getRemarks()));
            return;
        }
        // The kiosk matched the face: it answers with the boarding pass and the passport's MRZ
        connection.barcode = reply.getBCBP();
        connection.deviceId = reply.getMRZ();
        actualText.setValue(message);
    }

    @Override
    public void onError(SbdError error) {
        systemErrorResponse.setValue(error);
    }
}
