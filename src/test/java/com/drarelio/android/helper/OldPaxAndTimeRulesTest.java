/*
 * Two plain JUnit tests of static helpers. One derives the passenger type from a birth date in
 * milliseconds; the other shifts a UTC calendar back by a station's time zone offset.
 */
package com.drarelio.android.helper;

import static org.junit.Assert.assertEquals;

import com.drarelio.android.models.json.Station;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** Rules of the older generation's helpers: a passenger's type from the birth date, a station's time to UTC. */
public class OldPaxAndTimeRulesTest {

  /**
   * The moment exactly this many years before now, in milliseconds, taken from a calendar in the
   * default zone.
   */
  private static long yearsAgo(int years) {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.YEAR, -years);
    return calendar.getTimeInMillis();
  }

  @Test
  public void theBirthDateGivesInfantUnderTwoChildUnderTwelveElseAdult() {
    assertEquals("INF", HonorificHelper.getPaxTypeFromDOB(yearsAgo(1)));
    assertEquals("CHD", HonorificHelper.getPaxTypeFromDOB(yearsAgo(5)));
    assertEquals("ADT", HonorificHelper.getPaxTypeFromDOB(yearsAgo(30)));
    // A zero timestamp is a birth at the epoch, well over twelve years ago, so the passenger is an
    // adult.
    assertEquals("ADT", HonorificHelper.getPaxTypeFromDOB(0));
  }

  @Test
  public void aStationTimeMovesBackByItsZoneOffsetAndStaysWithoutAZone() {
    Date date = new Date(1_700_000_000_000L);
    Station station = new Station();
    station.timeZoneId = "Asia/Hong_Kong";
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.setTime(date);

    DateTimeHelper.offsetToUTC(calendar, station, date);
    // Hong Kong is UTC+8 and observes no daylight saving, so the calendar moves back eight hours.
    assertEquals(date.getTime() - 8 * 3600_000L, calendar.getTimeInMillis());

    // A station without a zone leaves the calendar as the first call left it, so the value still
    // equals the time minus eight hours.
    DateTimeHelper.offsetToUTC(calendar, new Station(), date);
    assertEquals(date.getTime() - 8 * 3600_000L, calendar.getTimeInMillis());
  }
}
