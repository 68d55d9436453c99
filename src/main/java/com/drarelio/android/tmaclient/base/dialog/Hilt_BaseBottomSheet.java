package com.drarelio.android.tmaclient.base.dialog;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the bottom sheets. The sheets take no injected members: what they need is handed to
 * them by the screen that opens them. Their view models come from the host activity's factory.
 */
public abstract class Hilt_BaseBottomSheet extends BottomSheetDialogFragment {
  public Hilt_BaseBottomSheet() {
    super();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return requireActivity().getDefaultViewModelProviderFactory();
  }
}
