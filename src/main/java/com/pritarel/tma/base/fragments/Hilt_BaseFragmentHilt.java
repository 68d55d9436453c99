/*
 * Hooks a FragmentComponentManager into the lifecycle of a plain androidx Fragment. Either
 * onAttach overload wraps the host context once, then calls inject(). inject() casts the generated
 * component to BaseFragmentHilt_GeneratedInjector and injects this object as a BaseFragmentHilt.
 * getContext() and onGetLayoutInflater() hand out contexts wrapped for this fragment, and the
 * default ViewModel factory is passed through ViewModelFactoryHelper.
 */
package com.pritarel.tma.base.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import contextfix.ContextFixUtil;

import dagger.hilt.internal.GeneratedComponentManager;

import unnamed.AlertDialogHelper;

import viewmodelfactory.ViewModelFactoryHelper;

public abstract class Hilt_BaseFragmentHilt extends Fragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;

    private boolean disableGetContextFix;

    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Guarded by the null check, so only the first attach creates the wrapper and sets
     * disableGetContextFix; later attaches reuse both.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = ContextFixUtil.needsGetContextFix(super.getContext());
        }
    }

    public GeneratedComponentManager componentManager() {
        return fragmentComponentManager();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return fragmentComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before any attach, the flag is still false, so a missing super context gives null. After
        // an attach that set the flag to true, the stored wrapper is returned even when
        // super.getContext() is null.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryHelper.wrap(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The flag is set before the injector call, so a repeat call from the second onAttach
        // overload does nothing.
        if (!injected) {
            injected = true;
            ((BaseFragmentHilt_GeneratedInjector) generatedComponent()).injectBaseFragmentHilt(((BaseFragmentHilt) (this)));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapped for this fragment rather than the inflater's plain
        // context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager fragmentComponentManager() {
        // The volatile read avoids locking once the manager exists, and the check repeated inside
        // the lock ensures that only one manager is ever created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public Hilt_BaseFragmentHilt() {
        super();
    }

    /**
     * Passes the layout id to the androidx Fragment constructor, so the superclass inflates that
     * layout by default.
     */
    public Hilt_BaseFragmentHilt(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes a condition that holds for a first attach or for the same activity again,
        // together with the message used when the fragment is attached to a different activity.
        AlertDialogHelper.check((componentContext == null) || (FragmentComponentManager.findActivity(componentContext) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
