/*
 * Holds one grid day number and whether it belongs to the shown month. The one-argument
 * constructor marks the day as outside the shown month.
 */
package com.drarelio.android.widgets.calendar;

public class CustomCalendar {
	public boolean thisMonth ;
	public int day;

    public CustomCalendar(int dayFromInt)
    {
        this(dayFromInt,false);
    }
    public CustomCalendar(int dayFromInt,boolean thisMnth)
    {
        day = dayFromInt;
        thisMonth = thisMnth;
    }
	@Override
	public String toString () {
		String result = day + " : ";
		result += (thisMonth ? "true" : "false");
		return result;
	}
}
