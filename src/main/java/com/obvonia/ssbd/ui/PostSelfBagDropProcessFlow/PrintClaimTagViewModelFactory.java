/*
 * Supplies ViewModelProvider with a PrintClaimTagViewModel wired to the core returned by
 * SelfBagDropCore.getInstance().
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class PrintClaimTagViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public PrintClaimTagViewModelFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Any class this model can be assigned to, including ViewModel itself, gets a new
        // PrintClaimTagViewModel; any other class throws.
        if (modelClass.isAssignableFrom(PrintClaimTagViewModel.class))
            return (T) new PrintClaimTagViewModel(SelfBagDropCore.getInstance());
        throw  new IllegalArgumentException("Unknown ViewModel class");
    }
}
