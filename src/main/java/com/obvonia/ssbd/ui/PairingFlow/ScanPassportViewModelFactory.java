/*
 * Builds ScanPassportViewModel for ViewModelProvider with the core from
 * SelfBagDropCore.getInstance(); requests for other classes throw IllegalArgumentException.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class ScanPassportViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public ScanPassportViewModelFactory(Activity mainActivity){
        this.activity=mainActivity;
    }

    public <T extends ViewModel> T create(Class<T> modelClass){
        // Supertypes match too, so asking for ViewModel.class returns a ScanPassportViewModel.
        if(modelClass.isAssignableFrom(ScanPassportViewModel.class)){
            return (T) new ScanPassportViewModel(SelfBagDropCore.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
