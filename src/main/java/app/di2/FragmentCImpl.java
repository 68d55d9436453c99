/*
 * Acts as the fragment component. It keeps only its parent activity component and forwards view
 * model factory requests to it. All four inject methods have empty bodies, so fragments receive no
 * member injection from it.
 */
package app.di2;

import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt;
import com.pritarel.tma.base.fragments.BaseFragmentHilt;

public final class FragmentCImpl extends FragmentCImplBase {
  public final ActivityCImpl activityCImpl;

  public FragmentCImpl(ActivityCImpl activityCImpl) {
    this.activityCImpl = activityCImpl;
  }

  @Override
  public final ui.ViewModelFactories.InternalFactoryFactory getInternalFactoryFactory() {
    // Each fragment therefore gets the same name set and a freshly built supplier, exactly as its
    // activity would.
    return activityCImpl.getInternalFactoryFactory();
  }

  @Override
  public final void injectClicksFragment() {
  }

  @Override
  public final void injectFragment() {
  }

  @Override
  public final void injectBaseDialogFragmentHilt(BaseDialogFragmentHilt arg0) {
  }

  @Override
  public final void injectBaseFragmentHilt(BaseFragmentHilt arg0) {
  }

}
