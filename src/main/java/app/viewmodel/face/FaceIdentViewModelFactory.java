/*
 * Supplies a FaceIdentViewModel bound to the shared connection.
 */
package app.viewmodel.face;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import sbd.SbdConnection;

public class FaceIdentViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The requested class is only used by Class.cast, which throws when that class cannot hold
        // a FaceIdentViewModel.
        return modelClass.cast(new FaceIdentViewModel(SbdConnection.instance));
    }
}
