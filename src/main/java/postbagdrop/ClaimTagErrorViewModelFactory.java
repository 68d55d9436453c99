/*
 * Builds a ClaimTagErrorViewModel on SbdConnection.instance; asking for a class it cannot be cast
 * to throws ClassCastException.
 */
package postbagdrop;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import sbd.SbdConnection;

public class ClaimTagErrorViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return modelClass.cast(new ClaimTagErrorViewModel(SbdConnection.instance));
    }
}
