/*
 * Gives ViewModelProvider a PairingViewModel over the core from SelfBagDropCore.getInstance();
 * other classes cause IllegalArgumentException.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class PairingViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public PairingViewModelFactory(Activity mainActivity){
        this.activity=mainActivity;
    }

    public <T extends ViewModel> T create(Class<T> modelClass){
        // A supertype like ViewModel.class also satisfies this and gets a PairingViewModel.
        if(modelClass.isAssignableFrom(PairingViewModel.class)){
            return (T) new PairingViewModel(SelfBagDropCore.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
