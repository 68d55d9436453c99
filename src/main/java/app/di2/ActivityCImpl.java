/*
 * Serves as the activity-level component. It keeps the singleton and activity-retained components
 * it was built with. On each request it uses them to create a view model factory holder or a
 * fragment component builder. fragmentComponentBuilder passes this instance down, so fragments
 * built from it reuse this component.
 */
package app.di2;

import androidx.fragment.app.Fragment;

import com.pritarel.tma.base.activities.BaseActivityHilt;

public final class ActivityCImpl extends ActivityCImplBase {
  /**
   * Self reference handed to ViewCImplBuilder in fragmentComponentBuilder().
   */
  public final ActivityCImpl activityCImpl = this;

  public final AppComponent singletonCImpl;

  public final ActivityRetainedCImpl activityRetainedCImpl;

  public ActivityCImpl(AppComponent singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
  }

  @Override
  public final ui.ViewModelFactories.InternalFactoryFactory getInternalFactoryFactory() {
    // A new supplier is made on every call, and nothing is cached between calls. The set holds the
    // same fourteen class names that ViewModelMapBuilder.getViewModelMap() uses as map keys.
    ViewModelSupplier viewModelSupplier =  new ViewModelSupplier(singletonCImpl, activityRetainedCImpl);
    return new ui.ViewModelFactories.InternalFactoryFactory(java.util.Set.of(new String[] {"com.drarelio.android.ui.booking.addons.AddonsViewModel","com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel","com.drarelio.android.ui.booking.cart.CartViewModel","com.drarelio.android.ui.home.HomeViewModel","com.drarelio.android.ui.member.LoginViewModel","com.drarelio.android.ui.booking.mmb.MMBViewModel","com.drarelio.android.ui.main.MainViewModel","com.drarelio.android.ui.booking.payment.PaymentViewModel","com.drarelio.android.ui.booking.addons.picker.PickerViewModel","com.drarelio.android.ui.booking.searchflight.SearchFlightViewModel","com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel","com.drarelio.android.ui.settings.SettingsViewModel","com.drarelio.android.ui.main.SharedViewModel","com.drarelio.android.ui.member.TravelDocViewModel"}), viewModelSupplier);
  }

  @Override
  public final ViewCImplBuilder fragmentComponentBuilder() {
    return new ViewCImplBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
  }

  /**
   * The body is empty, so this component injects no members into the activity.
   */
  @Override
  public final void injectBaseActivityHilt(BaseActivityHilt arg0) {
  }

}
