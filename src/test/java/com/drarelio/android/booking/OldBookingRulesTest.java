/*
 * Four independent tests each call one helper of the older booking flow and check what it returns.
 * The first covers the passenger request a flight search builds and its serialized XML. The second
 * covers currency formatting of fare amounts, and the third the header row and filtering of the
 * currency picker adapter. The fourth covers which seats are sold or released when a segment's
 * booked seats are compared with its changed ones. The tests share no state, and the locale test
 * restores the default locale itself.
 */
package com.drarelio.android.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.addons.AddonSeatHelper;
import com.drarelio.android.booking.helper.searchflight.BookingSearchFlightHelper;
import com.drarelio.android.booking.models.LocPaxSeat;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dialog.currencypicker.CurrencyListAdapter;
import com.drarelio.android.helper.FormatHelper;
import com.drarelio.android.models.json.ExternalCurrency;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.UpdatePassengersRequest;
import com.pritarel.navitaire.soapclient.WSHelper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the older booking flow: the passenger request of a search, fare amounts, the currency list, and seat changes. */
@RunWith(RobolectricTestRunner.class)
public class OldBookingRulesTest {

  @Test
  public void theSearchSendsAdultsThenChildrenWithAtMostOneInfantPerAdult() throws Exception {
    // With 2, 1 and 3 the assertions expect two ADT passengers then one CHD, with an infant only
    // on each adult. So three requested infants yield two, one per adult, and the child never
    // carries one.
    UpdatePassengersRequest request = BookingSearchFlightHelper.buildUpdatePassengersRequest(2, 1, 3);

    List<Passenger> passengers = request.getUpdatePassengerRequestData().getPassengers();
    assertEquals(3, passengers.size());
    assertEquals("ADT", passengers.get(0).getPaxType());
    assertEquals("ADT", passengers.get(1).getPaxType());
    assertEquals("CHD", passengers.get(2).getPaxType());
    assertNotNull(passengers.get(0).getInfant());
    assertNotNull(passengers.get(1).getInfant());
    assertNull(passengers.get(2).getInfant());

    // Splitting on a tag and subtracting one counts how often the tag occurs in the serialized
    // request. The -1 limit keeps trailing empty pieces, so a match at the very end of the string
    // still counts.
    String xml = WSHelper.getString(request);
    assertEquals(2, xml.split("<ns9:PaxType>ADT</ns9:PaxType>", -1).length - 1);
    assertEquals(2, xml.split("<ns9:Infant>", -1).length - 1);
  }

  @Test
  public void faresShowTheCurrencyCodeAndTwoDecimalsOrWholeUnits() {
    Locale saved = Locale.getDefault();
    // The expected strings use US grouping and decimal marks, so the default locale is pinned. The
    // finally block restores it so later tests run under their own locale.
    Locale.setDefault(Locale.US);
    try {
      assertEquals("HKD1,234.50", FormatHelper.currencyFormat(new BigDecimal("1234.5"), "hkd"));
      // The short form drops the decimals: 1234.5 gives 1,234 while 1235.5 gives 1,236. The
      // expected values match half-even rounding, where a tie goes to the even neighbour. The
      // lowercase code "hkd" is shown in capitals.
      assertEquals("HKD1,234", FormatHelper.currencyFormatShort(new BigDecimal("1234.5"), "hkd"));
      assertEquals("HKD1,236", FormatHelper.currencyFormatShort(new BigDecimal("1235.5"), "hkd"));
    } finally {
      Locale.setDefault(saved);
    }
  }

  @Test
  public void theCurrencyListTitlesItsHeaderRowsAndFiltersPastThem() throws Exception {
    // An item with a localization map and no code is expected to render as a header row, titled
    // with its en-HK text.
    ExternalCurrency header = new ExternalCurrency();
    header.localization = Collections.singletonMap("en-HK", "Popular");
    ExternalCurrency hkd = new ExternalCurrency();
    hkd.code = "HKD";
    CurrencyListAdapter adapter = new CurrencyListAdapter(RuntimeEnvironment.getApplication(), true);
    adapter.setDataset(Arrays.asList(header, hkd));

    TextView title = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication())).findViewById(R.id.picker_header);
    assertEquals("Popular", title.getText().toString());

    // Filtering completes asynchronously and publishes its result through the main looper. The
    // loop therefore sleeps 20 ms and idles the looper, up to 100 times, until the count changes
    // from 2.
    adapter.getFilter().filter("hk");
    for (int i = 0; i < 100 && adapter.getCount() == 2; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Filtering on "hk" leaves only the HKD item; the header row is not kept.
    assertEquals(1, adapter.getCount());
    assertEquals("HKD", adapter.getItem(0).code);
  }

  @Test
  public void aSeatChangeSellsOnlyTheNewSeatsAndReleasesOnlyTheOldOnes() {
    LocSegment locSegment = new LocSegment();
    locSegment.segment = new Segment();
    locSegment.segment.PaxSeats = new PaxSeat[] {seat(0, "1A"), seat(1, "1B")};
    // Passenger 1 keeps 1B while passenger 0 moves from 1A to 2C. So 2C is the only seat to sell
    // and 1A the only one to release, with passenger 0 still attached to the released seat.
    locSegment.changedPaxSeats = Arrays.asList(seat(1, "1B"), seat(0, "2C"));

    List<PaxSeat> toAssign = AddonSeatHelper.getSeatsToAssign(locSegment);
    List<PaxSeat> toUnassign = AddonSeatHelper.getSeatsToUnassign(locSegment);

    assertEquals(1, toAssign.size());
    assertEquals("2C", toAssign.get(0).getUnitDesignator());
    assertEquals(1, toUnassign.size());
    assertEquals("1A", toUnassign.get(0).getUnitDesignator());
    assertEquals(Integer.valueOf(0), toUnassign.get(0).getPassengerNumber());
  }

  /**
   * Builds a seat with just a passenger number and unit designator; it serves both as a booked
   * PaxSeat and as a changed seat.
   */
  private static LocPaxSeat seat(int passengerNumber, String unit) {
    LocPaxSeat seat = new LocPaxSeat();
    seat.setPassengerNumber(passengerNumber);
    seat.setUnitDesignator(unit);
    return seat;
  }
}
