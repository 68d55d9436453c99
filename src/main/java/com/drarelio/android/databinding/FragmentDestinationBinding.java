/*
 * Gives typed access to the fragment_destination layout and exposes its one RecyclerView as a
 * field. Every static bind and inflate overload ends in ViewDataBinding's bind or inflateInternal
 * with R.layout.fragment_destination. The shorter overloads pass
 * DataBindingUtil.getDefaultComponent() as the component, and each cast relies on the library
 * returning a binding of this type for that layout.
 */
package com.drarelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelio.android.R;

public abstract class FragmentDestinationBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView destinationsList;

  /**
   * Receives the RecyclerView already located by a subclass; _localFieldCount is the number of
   * observable fields the binding tracks, 0 for FragmentDestinationBindingImpl.
   */
  protected FragmentDestinationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView destinationsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.destinationsList = destinationsList;
  }

  public static FragmentDestinationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDestinationBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDestinationBinding)bind(component, view, R.layout.fragment_destination);
  }

  @Deprecated
  @NonNull
  public static FragmentDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentDestinationBinding)inflateInternal(inflater, R.layout.fragment_destination, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is not added to any
    // ViewGroup and the caller must attach it.
    return (FragmentDestinationBinding)inflateInternal(inflater, R.layout.fragment_destination, null, false, component);
  }
}
