package com.drarelio.android.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.drarelio.android.booking.helper.searchflight.BookingSearchFlightHelper;
import com.drarelio.android.helper.FormatHelper;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.UpdatePassengersRequest;
import com.pritarel.navitaire.soapclient.WSHelper;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/** Rules of the older booking flow: the passenger request of a search, and fare amounts. */
public class OldBookingRulesTest {

  @Test
  public void theSearchSendsAdultsThenChildrenWithAtMostOneInfantPerAdult() throws Exception {
    UpdatePassengersRequest request = BookingSearchFlightHelper.buildUpdatePassengersRequest(2, 1, 3);

    List<Passenger> passengers = request.getUpdatePassengerRequestData().getPassengers();
    assertEquals(3, passengers.size());
    assertEquals("ADT", passengers.get(0).getPaxType());
    assertEquals("ADT", passengers.get(1).getPaxType());
    assertEquals("CHD", passengers.get(2).getPaxType());
    assertNotNull(passengers.get(0).getInfant());
    assertNotNull(passengers.get(1).getInfant());
    assertNull(passengers.get(2).getInfant());

    String xml = WSHelper.getString(request);
    assertEquals(2, xml.split("<ns9:PaxType>ADT</ns9:PaxType>", -1).length - 1);
    assertEquals(2, xml.split("<ns9:Infant>", -1).length - 1);
  }

  @Test
  public void faresShowTheCurrencyCodeAndTwoDecimalsOrWholeUnits() {
    Locale saved = Locale.getDefault();
    Locale.setDefault(Locale.US);
    try {
      assertEquals("HKD1,234.50", FormatHelper.currencyFormat(new BigDecimal("1234.5"), "hkd"));
      assertEquals("HKD1,234", FormatHelper.currencyFormatShort(new BigDecimal("1234.5"), "hkd"));
      assertEquals("HKD1,236", FormatHelper.currencyFormatShort(new BigDecimal("1235.5"), "hkd"));
    } finally {
      Locale.setDefault(saved);
    }
  }
}
