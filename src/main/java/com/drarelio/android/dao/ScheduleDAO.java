/*
 * Finds the sales schedule for a departure and arrival pair and applies its sale window to
 * calendar arguments in a Bundle. Schedules come from schedules.json and load lazily on the first
 * getSchedule call into the public static sItems. updateArgsBasedOnSchedule calls getSchedule,
 * then narrows the "calendarMinDate", "calendarDate" and "calendarMaxDate" values. A failed load
 * is logged and leaves sItems null, so each later lookup retries.
 */
package com.drarelio.android.dao;

import android.os.Bundle;

import com.drarelio.android.HKApplication;
import com.drarelio.android.models.json.Schedule;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import com.google.gson.reflect.TypeToken;
import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class ScheduleDAO {
	public static List<Schedule> sItems;
	
	/**
	 * @return the schedule matching the given departure and arrival codes ("*" matches any)
	 */
	public static Schedule getSchedule(String departureCode, String arrivalCode) {
		if (sItems == null) {
			loadData();
		}
		if (sItems != null && departureCode != null && arrivalCode != null) {
			// List order decides the result, because the first match wins: with entries ("*","*")
			// and then ("AAA","BBB"), a query for AAA to BBB returns the wildcard entry.
			for (Schedule schedule : sItems) {
				String dep = schedule.departure;
				String arr = schedule.arrival;
				
				if ( (dep.equals("*") || departureCode.equals(dep))
						&& (arr.equals("*") || arrivalCode.equals(arr))) {
					return schedule;
				}
			}
		}
		return null;
	}
	
	/**
	 * Load schedules from JSON file into sItems
	 */
	public static void loadData() {
		InputStream is = null;
		try {
			is = S3FileProvider.openFile("json/schedules.json", HKApplication.getAppContext());
			Type type = new TypeToken<List<Schedule>>(){}.getType();
			sItems = new GsonParser<>().toObject(is, type);
		} catch (Exception e) {
			AppLogger.logException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

    public static void updateArgsBasedOnSchedule(String departure, String arrival, Bundle args) {
        Schedule schedule = ScheduleDAO.getSchedule(departure, arrival);

        if (schedule != null
                && schedule.salesBegin != null) {

            // The sales start only moves dates later: with calendarMinDate 1000 and salesBegin
            // 5000, both min and current date become 5000; a missing key reads as 0, so it is
            // always raised.
            long date = schedule.salesBegin.getTime();

            if (date > args.getLong("calendarMinDate"))
                args.putLong("calendarMinDate", date);

            if (date > args.getLong("calendarDate"))
                args.putLong("calendarDate", date);

        }

        if (schedule != null
                && schedule.salesEnd != null) {
            // Unlike the start date, the maximum is overwritten with the sales end whatever value
            // it held before.
            args.putLong("calendarMaxDate", schedule.salesEnd.getTime());
        }
    }
}
