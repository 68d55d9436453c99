/*
 * Produces the view model providers for one view model component. The constructor creates fourteen
 * ViewModelSwitchingProvider objects, each tied to the singleton component and a fixed id from 0
 * to 13. getViewModelMap() returns them in a new map keyed by fully qualified view model class
 * name. A provider's get() switches on its id and constructs a new view model, pulling each
 * argument from the matching AppComponent provider field. The constructor id, the switch case and
 * the map key must stay aligned, or a key would build the wrong view model.
 */
package app.di2;

import com.drarelio.android.ui.booking.addons.AddonsViewModel;
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel;
import com.drarelio.android.ui.booking.cart.CartViewModel;
import com.drarelio.android.ui.booking.mmb.MMBViewModel;
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel;
import com.drarelio.android.ui.booking.payment.PaymentViewModel;
import com.drarelio.android.ui.booking.searchflight.SearchFlightViewModel;
import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel;
import com.drarelio.android.ui.home.HomeViewModel;
import com.drarelio.android.ui.main.MainViewModel;
import com.drarelio.android.ui.main.SharedViewModel;
import com.drarelio.android.ui.member.LoginViewModel;
import com.drarelio.android.ui.member.TravelDocViewModel;
import com.drarelio.android.ui.settings.SettingsViewModel;
import com.pritarel.tma.base.utils.SchedulersFacade;

import core.CoreModule;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Holds one provider per view model and exposes them as a map keyed by view model class name.
 */
public final class ViewModelMapBuilder extends ViewModelCImplBase {
  /**
   * The trailing number on each field is the id given to its provider in the constructor and the
   * case that id selects in ViewModelSwitchingProvider.get().
   */
  public ViewModelSwitchingProvider addonsViewModelProvider; // 0

  public ViewModelSwitchingProvider bookingDetailViewModelProvider; // 1

  public ViewModelSwitchingProvider cartViewModelProvider; // 2

  public ViewModelSwitchingProvider homeViewModelProvider; // 3

  public ViewModelSwitchingProvider loginViewModelProvider; // 4

  public ViewModelSwitchingProvider mmbViewModelProvider; // 5

  public ViewModelSwitchingProvider mainViewModelProvider; // 6

  public ViewModelSwitchingProvider paymentViewModelProvider; // 7

  public ViewModelSwitchingProvider pickerViewModelProvider; // 8

  public ViewModelSwitchingProvider searchFlightViewModelProvider; // 9

  public ViewModelSwitchingProvider selectFlightViewModelProvider; // 10

  public ViewModelSwitchingProvider settingsViewModelProvider; // 11

  public ViewModelSwitchingProvider sharedViewModelProvider; // 12

  public ViewModelSwitchingProvider travelDocViewModelProvider; // 13

  /**
   * Every provider receives only the singleton component and its id, so each view model draws its
   * dependencies from AppComponent alone.
   */
  public ViewModelMapBuilder(AppComponent singletonCImpl,
      ActivityRetainedCImpl activityRetainedCImpl) {
    addonsViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 0);
    bookingDetailViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 1);
    cartViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 2);
    homeViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 3);
    loginViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 4);
    mmbViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 5);
    mainViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 6);
    paymentViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 7);
    pickerViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 8);
    searchFlightViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 9);
    selectFlightViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 10);
    settingsViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 11);
    sharedViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 12);
    travelDocViewModelProvider =
        new ViewModelSwitchingProvider(singletonCImpl, 13);
  }

  /**
   * Builds a new map on every call, so changing a returned map does not affect later calls. The
   * provider objects inside it are the same ones held in the fields.
   */
  @Override
  public final Map<String, Provider> getViewModelMap() {
    CoreModule.checkNonnegative(14, "expectedSize");
    // An initial capacity of 14 matches the number of entries put below.
    Map<String, Provider> hiltViewModelMap = new HashMap<>(14);
    // Keys are fully qualified class names, so a lookup by any other form, such as a simple class
    // name, returns null from the HashMap.
    hiltViewModelMap.put("com.drarelio.android.ui.booking.addons.AddonsViewModel", addonsViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel", bookingDetailViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.booking.cart.CartViewModel", cartViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.home.HomeViewModel", homeViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.member.LoginViewModel", loginViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.booking.mmb.MMBViewModel", mmbViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.main.MainViewModel", mainViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.booking.payment.PaymentViewModel", paymentViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.booking.addons.picker.PickerViewModel", pickerViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.booking.searchflight.SearchFlightViewModel", searchFlightViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel", selectFlightViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.settings.SettingsViewModel", settingsViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.main.SharedViewModel", sharedViewModelProvider);
    hiltViewModelMap.put("com.drarelio.android.ui.member.TravelDocViewModel", travelDocViewModelProvider);
    return hiltViewModelMap;
  }

  /**
   * Creates the view model chosen by id on each get(). Nothing is cached, so two get() calls on
   * one provider yield two separate instances. T is unchecked, and the fields use the raw type, so
   * the result type is whatever the caller casts it to.
   */
  public static final class ViewModelSwitchingProvider<T> implements Provider<T> {
    public final AppComponent singletonCImpl;

    /**
     * Fixed at construction. The valid values are 0 to 13, one for each case below.
     */
    public final int id;

    public ViewModelSwitchingProvider(AppComponent singletonCImpl, int id) {
      this.singletonCImpl = singletonCImpl;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
      // The AppComponent provider fields are read here, at call time, not when this provider is
      // built. Those fields must therefore be set before the first get(), or the call throws a
      // NullPointerException.
      switch (id) {
        case 0:
          // Ten repositories, booking first and currencies last. Arguments are positional, so this
          // order must follow the AddonsViewModel constructor's parameters.
          return (T) new AddonsViewModel(singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.ssrGroupRepositoryProvider.get(), singletonCImpl.ssrRepositoryProvider.get(), singletonCImpl.seatRepositoryProvider.get(), singletonCImpl.stationRepositoryProvider.get(), singletonCImpl.contentRepositoryProvider.get(), singletonCImpl.localizationRepositoryProvider.get(), singletonCImpl.flightRepositoryProvider.get(), singletonCImpl.currenciesRepositoryProvider.get());

        case 1:
          // Nine arguments, including a new SchedulersFacade in eighth place that is made just for
          // this instance rather than taken from AppComponent.
          return (T) new BookingDetailViewModel(singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.flightRepositoryProvider.get(), singletonCImpl.ssrGroupRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.stationRepositoryProvider.get(), singletonCImpl.boardingPassRepositoryProvider.get(), singletonCImpl.arbitraryValueRepositoryProvider.get(), new SchedulersFacade(), singletonCImpl.currenciesRepositoryProvider.get());

        case 2:
          // Eight repositories and no SchedulersFacade.
          return (T) new CartViewModel(singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.stationRepositoryProvider.get(), singletonCImpl.flightRepositoryProvider.get(), singletonCImpl.ssrRepositoryProvider.get(), singletonCImpl.contentRepositoryProvider.get(), singletonCImpl.currenciesRepositoryProvider.get(), singletonCImpl.localizationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get());

        case 3:
          // Adds the promotions and destinations repositories, with a new SchedulersFacade as the
          // last of eight arguments.
          return (T) new HomeViewModel(singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.contentRepositoryProvider.get(), singletonCImpl.promotionsRepositoryProvider.get(), singletonCImpl.destinationsRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.stationRepositoryProvider.get(), singletonCImpl.flightRepositoryProvider.get(), new SchedulersFacade());

        case 4:
          // Starts with sharedPrefs and ends with remoteConfig, with a new SchedulersFacade fifth
          // of seven.
          return (T) new LoginViewModel(singletonCImpl.sharedPrefsProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.flightRepositoryProvider.get(), new SchedulersFacade(), singletonCImpl.arbitraryValueRepositoryProvider.get(), singletonCImpl.remoteConfigProvider.get());

        case 5:
          // Uses the security and boardingPass repositories, with SchedulersFacade as the sixth of
          // eight arguments.
          return (T) new MMBViewModel(singletonCImpl.sharedPrefsProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.stationRepositoryProvider.get(), singletonCImpl.securityRepositoryProvider.get(), new SchedulersFacade(), singletonCImpl.currenciesRepositoryProvider.get(), singletonCImpl.boardingPassRepositoryProvider.get());

        case 6:
          // The largest constructor, with 24 arguments and a new SchedulersFacade at position 13.
          // The settings, configurations and captchaAssistant providers are used only in this
          // case.
          return (T) new MainViewModel(singletonCImpl.sharedPrefsProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.contentRepositoryProvider.get(), singletonCImpl.promotionsRepositoryProvider.get(), singletonCImpl.destinationsRepositoryProvider.get(), singletonCImpl.securityRepositoryProvider.get(), singletonCImpl.flightRepositoryProvider.get(), singletonCImpl.localizationRepositoryProvider.get(), singletonCImpl.stationRepositoryProvider.get(), singletonCImpl.ssrGroupRepositoryProvider.get(), singletonCImpl.ssrRepositoryProvider.get(), new SchedulersFacade(), singletonCImpl.countryRepositoryProvider.get(), singletonCImpl.seatRepositoryProvider.get(), singletonCImpl.carriersRepositoryProvider.get(), singletonCImpl.boardingPassRepositoryProvider.get(), singletonCImpl.currenciesRepositoryProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.arbitraryValueRepositoryProvider.get(), singletonCImpl.insuranceRepositoryProvider.get(), singletonCImpl.configurationsRepositoryProvider.get(), singletonCImpl.remoteConfigProvider.get(), singletonCImpl.captchaAssistantProvider.get());

        case 7:
          // The only case that uses the payment and installments repositories. There are ten
          // arguments, with SchedulersFacade eighth.
          return (T) new PaymentViewModel(singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.paymentRepositoryProvider.get(), singletonCImpl.flightRepositoryProvider.get(), singletonCImpl.stationRepositoryProvider.get(), singletonCImpl.countryRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.installmentsRepositoryProvider.get(), new SchedulersFacade(), singletonCImpl.arbitraryValueRepositoryProvider.get(), singletonCImpl.currenciesRepositoryProvider.get());

        case 8:
          // Eight repositories, including insurance, and no SchedulersFacade.
          return (T) new PickerViewModel(singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.ssrRepositoryProvider.get(), singletonCImpl.contentRepositoryProvider.get(), singletonCImpl.insuranceRepositoryProvider.get(), singletonCImpl.localizationRepositoryProvider.get(), singletonCImpl.arbitraryValueRepositoryProvider.get(), singletonCImpl.currenciesRepositoryProvider.get(), singletonCImpl.stationRepositoryProvider.get());

        case 9:
          // Seven repositories, station first, and no SchedulersFacade.
          return (T) new SearchFlightViewModel(singletonCImpl.stationRepositoryProvider.get(), singletonCImpl.flightRepositoryProvider.get(), singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.currenciesRepositoryProvider.get(), singletonCImpl.localizationRepositoryProvider.get(), singletonCImpl.countryRepositoryProvider.get());

        case 10:
          // Eleven arguments, including the carriers and country repositories, with
          // SchedulersFacade eighth.
          return (T) new SelectFlightViewModel(singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.contentRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.stationRepositoryProvider.get(), singletonCImpl.flightRepositoryProvider.get(), singletonCImpl.carriersRepositoryProvider.get(), singletonCImpl.arbitraryValueRepositoryProvider.get(), new SchedulersFacade(), singletonCImpl.countryRepositoryProvider.get(), singletonCImpl.currenciesRepositoryProvider.get(), singletonCImpl.localizationRepositoryProvider.get());

        case 11:
          // The smallest case, needing only the currencies repository.
          return (T) new SettingsViewModel(singletonCImpl.currenciesRepositoryProvider.get());

        case 12:
          // The only case that uses locationManagerProvider. There are ten arguments and no
          // SchedulersFacade.
          return (T) new SharedViewModel(singletonCImpl.stationRepositoryProvider.get(), singletonCImpl.flightRepositoryProvider.get(), singletonCImpl.locationManagerProvider.get(), singletonCImpl.countryRepositoryProvider.get(), singletonCImpl.currenciesRepositoryProvider.get(), singletonCImpl.localizationRepositoryProvider.get(), singletonCImpl.arbitraryValueRepositoryProvider.get(), singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.insuranceRepositoryProvider.get(), singletonCImpl.ssrRepositoryProvider.get());

        case 13:
          // Four repositories: booking, user, localization and country.
          return (T) new TravelDocViewModel(singletonCImpl.bookingRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.localizationRepositoryProvider.get(), singletonCImpl.countryRepositoryProvider.get());

        default:
          // Reached only for an id outside 0 to 13, and the error carries that id.
          throw new AssertionError(id);
      }
    }
  }
}
