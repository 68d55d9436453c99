/*
 * Supplies BagManipulationViewModel to ViewModelProvider, built around the core from
 * SelfBagDropCore.getInstance(); any other class request throws IllegalArgumentException.
 */
package com.obvonia.ssbd.ui.BagManipulationFlow;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class BagManipulationViewModelFactory implements ViewModelProvider.Factory {
    private Activity activity;



    public BagManipulationViewModelFactory(Activity mainActivity){
        this.activity=mainActivity;
    }


    public <T extends ViewModel> T create(Class<T> modelClass){
        // This also passes for supertypes, so requesting ViewModel.class yields a
        // BagManipulationViewModel.
        if(modelClass.isAssignableFrom(BagManipulationViewModel.class)){
            return (T) new BagManipulationViewModel(SelfBagDropCore.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
