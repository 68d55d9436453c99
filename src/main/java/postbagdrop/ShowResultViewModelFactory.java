/*
 * Builds a ShowResultViewModel on SbdConnection.instance; asking for a class it cannot be cast to
 * throws ClassCastException.
 */
package postbagdrop;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import sbd.SbdConnection;

public class ShowResultViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return modelClass.cast(new ShowResultViewModel(SbdConnection.instance));
    }
}
