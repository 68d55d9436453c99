/*
 * Creates FaceIdentViewModel for ViewModelProvider using the core from
 * SelfBagDropCore.getInstance(), and rejects other classes with IllegalArgumentException.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class FaceIdentViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public FaceIdentViewModelFactory(Activity mainActivity){
        this.activity=mainActivity;
    }

    public <T extends ViewModel> T create(Class<T> modelClass){
        // Supertypes also match, so ViewModel.class gets a FaceIdentViewModel.
        if(modelClass.isAssignableFrom(FaceIdentViewModel.class)){
            return (T) new FaceIdentViewModel(SelfBagDropCore.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
