/*
 * Lets ViewModelProvider build SelfBagDropProcessViewModel, whose constructor needs the shared
 * SelfBagDropCore instance and so cannot be called by a no-argument factory.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class SelfBagDropProcessViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public SelfBagDropProcessViewModelFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // True when the requested class is this ViewModel or a supertype such as ViewModel itself;
        // any other request throws.
        if (modelClass.isAssignableFrom(SelfBagDropProcessViewModel.class)) {
            return (T) new SelfBagDropProcessViewModel(SelfBagDropCore.getInstance());
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
