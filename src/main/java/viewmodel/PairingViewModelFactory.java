/*
 * Makes each PairingViewModel on the shared SbdConnection.instance; modelClass.cast throws
 * ClassCastException if the requested class isn't compatible with PairingViewModel.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import sbd.SbdConnection;

public class PairingViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return modelClass.cast(new PairingViewModel(SbdConnection.instance));
    }
}
