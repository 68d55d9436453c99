package com.pritarel.tma.base.utils

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class MultiObserverSingleLiveEvent<T> : LiveData<T>() {

    private val pending = AtomicBoolean(false)
    /**
     * Observers are kept here. A single internalObserver registered with LiveData fans each value
     * out to all of them once.
     */
    private val observers: MutableSet<Observer<in T>> = mutableSetOf()
    private val internalObserver: Observer<T> = Observer { t ->
        if (pending.compareAndSet(true, false)) {
            observers.forEach { it.onChanged(t) }
        }
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        observers.add(observer)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                observers.remove(observer)
            }
        })

        // Only the first observe() registers internalObserver, tied to that owner's lifecycle. The
        // lifecycles of later owners only remove their own observers when they are destroyed.
        if (!hasObservers()) {
            super.observe(owner, internalObserver)
        }
    }

    /**
     * Removes the given observer.
     * Must be use carefully and removed according to
     * Android lifecycle hooks
     */
    @MainThread
    open override fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
        super.removeObserver(observer)
    }

    /**
     * Removes all observers.
     * Must be use carefully and removed according to
     * Android lifecycle hooks
     */
    @MainThread
    open override fun removeObservers(owner: LifecycleOwner) {
        // Clears every stored observer, not only those of the given owner.
        observers.clear()
        super.removeObservers(owner)
    }

    @MainThread
    public override fun setValue(t: T?) {
        // Set before dispatch so that internalObserver delivers this value exactly once.
        pending.set(true)
        super.setValue(t)
    }

    public override fun postValue(value: T?) {
        super.postValue(value)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    fun call() {
        value = null
    }
}
