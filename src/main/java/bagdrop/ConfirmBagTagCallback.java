package bagdrop;

import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.AttachBagTagActivity;

import tasks.CallbackTask;

/**
 * The passenger has attached the bag tag: on to scanning it.
 */
public final class ConfirmBagTagCallback implements CallbackTask {

    public final AttachBagTagActivity activity;

    public ConfirmBagTagCallback(AttachBagTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void call() {
        activity.viewModel.nextLiveData.setValue("");
        return null;
    }
}
