/*
 * Hooks a FragmentComponentManager into the lifecycle of a dialog fragment. On attach it wraps the
 * host context once in componentContext, then runs inject(). inject() casts the generated
 * component to BaseDialogFragmentHilt_GeneratedInjector and passes this object as a
 * BaseDialogFragmentHilt, so the cast succeeds only for that subclass. The manager is created
 * lazily under a lock and serves both generatedComponent() and componentManager().
 */
package com.pritarel.tma.base.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import contextfix.ContextFixUtil;

import dagger.hilt.internal.GeneratedComponentManager;

import unnamed.AlertDialogHelper;

import viewmodelfactory.ViewModelFactoryHelper;

public abstract class Hilt_BaseDialogFragmentHilt extends AppCompatDialogFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;

    private boolean disableGetContextFix;

    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Runs only while componentContext is null, so after the first attach the same wrapper is kept
     * and disableGetContextFix is not read again.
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
        // disableGetContextFix stays false until the first initialization, so a null super context
        // returns null. Once the flag is set to true, a detached fragment still returns the
        // wrapper kept from its earlier attach.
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
        // Both onAttach overloads call this method, and the flag keeps injection to one run per
        // object.
        if (!injected) {
            injected = true;
            ((BaseDialogFragmentHilt_GeneratedInjector) generatedComponent()).injectBaseDialogFragmentHilt(((BaseDialogFragmentHilt) (this)));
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
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager fragmentComponentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the second check inside the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public Hilt_BaseDialogFragmentHilt() {
        super();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The condition is true on a first attach, or when the kept context resolves to this same
        // activity, and false when the fragment is reattached to a different activity.
        AlertDialogHelper.check((componentContext == null) || (FragmentComponentManager.findActivity(componentContext) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
