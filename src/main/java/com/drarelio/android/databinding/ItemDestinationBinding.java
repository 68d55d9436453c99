/*
 * Gives typed access to the item_destination layout: an image container, a bold name text view and
 * a thumbnail image. It also carries two bindable variables, a Station and a
 * DestinationItemClickListener. Getters return the stored fields directly, while setters are
 * abstract so the subclass can record a dirty bit and schedule a rebind rather than touch views at
 * once. The static bind and inflate overloads mirror the fragment binding but target
 * R.layout.item_destination.
 */
package com.drarelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drarelio.android.R;
import com.drarelio.android.fragments.destination.listeners.DestinationItemClickListener;
import com.drarelio.android.models.json.Station;
import com.drarelio.android.widgets.textview.TextViewBold;

public abstract class ItemDestinationBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout destinationImageContainer;

  @NonNull
  public final TextViewBold destinationName;

  @NonNull
  public final ImageView destinationThumb;

  /**
   * The station currently shown, possibly null; ItemDestinationBindingImpl reads it for the name
   * and thumbnail and hands it to the listener on click.
   */
  @Bindable
  protected Station mDestination;

  /**
   * When null, a click on the item does nothing, because the subclass checks it before calling.
   */
  @Bindable
  protected DestinationItemClickListener mListener;

  protected ItemDestinationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout destinationImageContainer, TextViewBold destinationName,
      ImageView destinationThumb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.destinationImageContainer = destinationImageContainer;
    this.destinationName = destinationName;
    this.destinationThumb = destinationThumb;
  }

  public static ItemDestinationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public Station getDestination() {
    return mDestination;
  }

  @Nullable
  public DestinationItemClickListener getListener() {
    return mListener;
  }

  /**
   * Changes reach the screen only after the scheduled rebind runs executeBindings, not during this
   * call.
   */
  public abstract void setDestination(@Nullable Station destination);

  public abstract void setListener(@Nullable DestinationItemClickListener listener);

  @Deprecated
  public static ItemDestinationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDestinationBinding)bind(component, view, R.layout.item_destination);
  }

  @Deprecated
  @NonNull
  public static ItemDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemDestinationBinding)inflateInternal(inflater, R.layout.item_destination, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemDestinationBinding)inflateInternal(inflater, R.layout.item_destination, null, false, component);
  }
}
