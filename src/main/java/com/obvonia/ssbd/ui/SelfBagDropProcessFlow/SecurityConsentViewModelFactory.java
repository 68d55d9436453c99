/*
 * Supplies ViewModelProvider with a SecurityConsentViewModel wired to the core returned by
 * SelfBagDropCore.getInstance().
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class SecurityConsentViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public SecurityConsentViewModelFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Any class this model can be assigned to, including ViewModel itself, gets a new
        // SecurityConsentViewModel; any other class throws.
        if (modelClass.isAssignableFrom(SecurityConsentViewModel.class))
            return (T) new SecurityConsentViewModel(SelfBagDropCore.getInstance());
        throw  new IllegalArgumentException("Unknown ViewModel class");
    }
}
