/*
 * Draws a month as a grid of tappable day cells and reports the chosen day to a listener.
 * initCalendarView must run first: it sets the shared static cell sizes, the shown month, the
 * weekday names and the tap detector that the other methods read. initCells then builds one row of
 * weekday titles plus six week rows, deciding for each day whether it can be selected, is
 * highlighted, or is greyed out. A tap on a selectable cell goes through setChosenDate, which
 * rebuilds the grid for that month, redraws it and notifies the listener.
 */
package com.drarelio.android.widgets.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import com.drarelio.android.Constants;
import com.drarelio.android.R;
import com.drarelio.android.helper.TabletHelper;

import shared.lib.core.base.support.common.util.CalendarDateUtils;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A calendar-like view displaying a specified month and the appropriate selectable day
 * numbers within the specified month.
 */
public class CalendarView extends AppCompatImageView
{
    /**
     * Interface to listen for changes of the selected date.
     */
    public interface OnSelectedDateChangeListener
    {
        /**
         * Called upon change of the selected day.
         * @param date The new selected date.
         */
        public void onSelectedDateChanged(Date date);
    }

    private OnSelectedDateChangeListener mListener;
    
	/**
	 * Static, so these sizes are shared by every instance and hold whatever the most recent
	 * initCalendarView call computed.
	 */
	private static int CELL_HEIGHT;
	private static int CELL_WIDTH;
	private static int TITLE_HEIGHT;
	private static int CELL_MARGIN_TOP = 0;
	private static int CELL_MARGIN_LEFT = 20;
    
    private MonthDisplayHelper mHelper;
	private Calendar mSelectedDate ;
    private Calendar mMinAllowedDate;
    private Calendar mMaxAllowedDate;
    private Context mContext;
    private CalendarCell mToday = null;
    /**
     * Row 0 holds weekday titles and rows 1 to 6 hold the weeks, so the tap and draw loops visit
     * 49 cells.
     */
    private CalendarCell [][] mCells = new CalendarCell[7][7];
    private int weekStartDay = Calendar.SUNDAY;
    private Paint mPaint;
    private GestureDetector mGestureDetector;
    private String[] mWeekName = null;

    public CalendarView (Context context) 
    {
    	this (context, null);
        init();
    }
    
    public CalendarView (Context context, AttributeSet attrs) 
    {
    	this (context, attrs, 0);
        init();
    }
    
    public CalendarView (Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * The default lower bound is today, and the upper bound is the current UTC moment one year
     * ahead.
     */
    private void init()
    {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        mMinAllowedDate = initMinAllowedDate();
        mMaxAllowedDate = Calendar.getInstance(Constants.TIMEZONE_UTC);
        mMaxAllowedDate.add(Calendar.YEAR, 1);
        mContext = this.getContext();
    }
    
    /**
     * Needs mHelper, mWeekName and the cell sizes from initCalendarView. Other-month days come out
     * as cells that cannot be selected. Days in the shown month outside the min and max bounds
     * also cannot be selected. The selected day, or today when nothing is selected, gets a
     * SelectedCell.
     */
    private void initCells ()
    {
    	CustomCalendar[][] dayNumbers = new CustomCalendar[6][7];
    	int[] dayForRow;
    	for(int row=0; row<dayNumbers.length; row++)
    	{
    		dayForRow = mHelper.getDigitsForRow(row);
    	    for(int col=0; col<dayForRow.length; col++)
    	    {
    	        if(mHelper.isWithinCurrentMonth(row, col)){
    	           dayNumbers[row][col] = new CustomCalendar(dayForRow[col],true);
    	        }
    	        else{
    	           dayNumbers[row][col] = new CustomCalendar(dayForRow[col]);
    	        }
    	    }
    	}
    	Calendar selectedCalendar = null;
    	// A stored selection is only highlighted when it falls in the month being shown. Otherwise
    	// the grid falls back to today's local date, but only when the shown month is the current
    	// month.
    	if (mSelectedDate != null && mSelectedDate.get(Calendar.YEAR) == mHelper.getYear() && mSelectedDate.get(Calendar.MONTH) == mHelper.getMonth()) {
    		selectedCalendar = mSelectedDate;
    	} else {
	    	Calendar todayCalendar = Calendar.getInstance();
	    	mToday = null;
	    	if(mHelper.getYear() == todayCalendar.get(Calendar.YEAR) && mHelper.getMonth() == todayCalendar.get(Calendar.MONTH))
	    	{
	    		selectedCalendar = todayCalendar;
	    	}
    	}
    	
    	// Every cell rect is a copy of this moving rect. It steps one cell width to the right per
    	// column and returns to the left margin at each new row.
    	Rect cellRect = new Rect(CELL_MARGIN_LEFT, CELL_MARGIN_TOP, CELL_MARGIN_LEFT + CELL_WIDTH, CELL_MARGIN_TOP + CELL_HEIGHT);
		initTitleCells(cellRect);

        Calendar dateToCheck;    	
		for(int row=1; row<mCells.length; row++)
		{
			for(int col=0; col<mCells[row].length; col++)
			{
	
				// Passes the grid's day number with the shown month and year. The time of day
				// comes from the current UTC moment, so the bound checks compare full instants.
				dateToCheck = setCalendarDateForCell(mHelper.getYear(), mHelper.getMonth(), dayNumbers[row-1][col].day);
				if(dayNumbers[row-1][col].thisMonth)
				{
					if (dateToCheck.compareTo(mMinAllowedDate) < 0 || dateToCheck.compareTo(mMaxAllowedDate) > 0) {
						// date outside the allowed range
						mCells[row][col] = new MyCell(this.getContext(),dateToCheck, 
		                		Integer.toString(dayNumbers[row-1][col].day), new Rect(cellRect), false, true);
					} else {
						// Only reached when nothing has been selected yet, so today is highlighted
						// as the default.
						if (selectedCalendar != null && mSelectedDate == null
								&& dayNumbers[row-1][col].day == selectedCalendar.get(Calendar.DAY_OF_MONTH) && mHelper.getMonth() == selectedCalendar.get(Calendar.MONTH)) 
						{
							// default date
							
							mToday = mCells[row][col];
							mCells[row][col] = new SelectedCell(this.getContext(),dateToCheck, 
			                		Integer.toString(dayNumbers[row-1][col].day), new Rect(cellRect));
						} else if (mSelectedDate != null
							&& dayNumbers[row-1][col].day == mSelectedDate.get(Calendar.DAY_OF_MONTH) && mHelper.getMonth() == mSelectedDate.get(Calendar.MONTH)) 
						{
							// selected date
							
							mToday = mCells[row][col];
							mCells[row][col] = new SelectedCell(this.getContext(),dateToCheck, 
			                		Integer.toString(dayNumbers[row-1][col].day), new Rect(cellRect));
						} else {
							// normal date
							
							mCells[row][col] = new MyCell(this.getContext(),dateToCheck, 
			                		Integer.toString(dayNumbers[row-1][col].day), new Rect(cellRect), true, true);
						}
					}
				}
				else
				{
					mCells[row][col] = new MyCell(this.getContext(),dateToCheck, 
	                		Integer.toString(dayNumbers[row-1][col].day), new Rect(cellRect), false, false);
				}
				cellRect.offset(CELL_WIDTH, 0);
	        }
			// Moves down one row and resets to the first column. With width 149 and a title height
			// of 98, row 1 spans y 98 to 247.
			cellRect.offset(0, CELL_HEIGHT);
			cellRect.left = CELL_MARGIN_LEFT; 
			cellRect.right = cellRect.left + CELL_WIDTH;
		}
    }
    
    /**
     * Starts from the current UTC moment. When the local zone's raw offset is more than one minute
     * ahead of UTC, it copies in the local calendar date, so the first allowed day matches the
     * user's local day.
     */
    private Calendar initMinAllowedDate()
    {
    	Calendar calMinAllowedDate = Calendar.getInstance(Constants.TIMEZONE_UTC);
    	Calendar tempCal = Calendar.getInstance();
    	TimeZone localTimeZone = tempCal.getTimeZone();
    	if (localTimeZone.getRawOffset() > DateUtils.MINUTE_IN_MILLIS) {
    		calMinAllowedDate.set(Calendar.YEAR, tempCal.get(Calendar.YEAR));
    		calMinAllowedDate.set(Calendar.MONTH, tempCal.get(Calendar.MONTH));
    		calMinAllowedDate.set(Calendar.DAY_OF_MONTH, tempCal.get(Calendar.DAY_OF_MONTH));
    	}
    	return calMinAllowedDate;
    }

    /**
     * Passes the same Calendar object that is stored, so changes made through getSelectedDate are
     * seen here too.
     */
    private void setChosenDate(Calendar date)
    {
    	mSelectedDate = date;
    	// Moves the displayed month to the chosen date's month and rebuilds and redraws the cells,
    	// so the chosen day is highlighted. The listener receives the same date as a Date.
    	mHelper = new MonthDisplayHelper(mSelectedDate.get(Calendar.YEAR), mSelectedDate.get(Calendar.MONTH), weekStartDay);
    	initCells();
    	invalidate();
    	
    	if (mListener != null) {
            mListener.onSelectedDateChanged(mSelectedDate.getTime());
        }
    }

    public int getMonth()
    {
    	return mHelper.getMonth();
    }
    
    /**
     * Returns the stored selection. It is null until one is set or a cell is tapped.
     */
    public Calendar getSelectedDate()
    {
    	return mSelectedDate;
    }
    
    public int getYear()
    {
    	return mHelper.getYear();
    }
    
    /**
     * Call this after setting the start day, bounds and selection, because those setters store
     * values without rebuilding cells. Only positive offsets move the month forward; zero or
     * negative values show the current UTC month.
     */
    public void initCalendarView(int monthOffset)
    {
    	mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				for (CalendarCell[] row : mCells)
				{
					for (CalendarCell cell : row)
					{
						// The first cell whose rect holds the tap handles it. Title and
						// out-of-range cells take the tap but change nothing.
						if (cell.hitTest((int)event.getX(), (int)event.getY()))
						{
							if (cell.getIsSelectable()) {
								setChosenDate(cell.getDate());
							}
							return true;
						}
					}
				}
				return true;
			}});

		Calendar calTemp = Calendar.getInstance(Constants.TIMEZONE_UTC);
		if (monthOffset > 0) {
			calTemp.add(Calendar.MONTH, monthOffset);
		}

		int iCellWidth = 0;
		if (TabletHelper.isTabletLandScape()) {
			// Fits seven columns between the side margins and rounds up. For example, a width of
			// 1080 gives ceil(1040 / 7) = 149.
			iCellWidth = (int) (Math.ceil((getContext().getResources().getDimensionPixelSize(R.dimen.calendar_view_width) - 2 * CELL_MARGIN_LEFT) / 7d));
		} else {
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int screenWidth = size.x;

			iCellWidth = (int) (Math.ceil((screenWidth - 2 * CELL_MARGIN_LEFT) / 7d));
		}

		CELL_WIDTH = iCellWidth;
		CELL_HEIGHT = iCellWidth;
		// Integer division comes before the multiplication, so 149 gives 49 * 2 = 98.
		TITLE_HEIGHT = iCellWidth / 3 * 2;

        mHelper = new MonthDisplayHelper(calTemp.get(Calendar.YEAR), calTemp.get(Calendar.MONTH), weekStartDay);
        
        if (weekStartDay == Calendar.MONDAY) {
			mWeekName = mContext.getResources().getStringArray(R.array.weekdays_mon);
		} else {
			// Uses the shared weekNames array only when it has exactly seven entries. Otherwise it
			// falls back to the Sunday-first resource array.
			if (CalendarDateUtils.weekNames != null && CalendarDateUtils.weekNames.length == 7) {
				mWeekName = CalendarDateUtils.weekNames;
			} else {
				mWeekName = mContext.getResources().getStringArray(R.array.weekdays_sun);
			}
			
		}
		
		initCells();
    }

	/**
	 * Fills row 0 with titles whose bottom edge sits at the absolute y = TITLE_HEIGHT. It then
	 * leaves cellRect at the first column, shifted down by TITLE_HEIGHT, ready for the first week
	 * row.
	 */
	public void initTitleCells(Rect cellRect)
	{
		TitleCell titleCell;
		for (int col = 0; col < mCells[0].length; col ++)
		{
			titleCell = new TitleCell(this.getContext(), mWeekName[col], 
					new Rect(cellRect.left, cellRect.top, cellRect.right, TITLE_HEIGHT));
			mCells[0][col] = titleCell;
			cellRect.offset(CELL_WIDTH, 0);
		}
		cellRect.offset(0, TITLE_HEIGHT);
		cellRect.left = CELL_MARGIN_LEFT; 
		cellRect.right = cellRect.left + CELL_WIDTH;
	}

    @Override
    protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);

		int nColor = mContext.getResources().getColor(R.color.window_bg);
		mPaint.setColor(nColor);
		// Fills the left and right margin strips beside the title row with the window background
		// colour before the cells draw over the grid.
		canvas.drawRect(0, 0, CELL_MARGIN_LEFT, TITLE_HEIGHT, mPaint);
		canvas.drawRect(canvas.getWidth() - CELL_MARGIN_LEFT, 0, canvas.getWidth(), TITLE_HEIGHT, mPaint);
		
		for(CalendarCell[] row : mCells)
		{
			for(CalendarCell cell : row)
			{
				cell.draw(canvas);
			}
		}
    }

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height always allows six week rows plus the title row, e.g. 149 * 6 + 98 = 992. The
		// width is whatever the parent offers.
		int height = CELL_HEIGHT * 6 + CELL_MARGIN_TOP * 6 + TITLE_HEIGHT;

		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	mGestureDetector.onTouchEvent(event);
    	// Returning true keeps the view receiving the rest of each gesture, which the detector
    	// needs in order to recognise a tap-up.
    	return true;
    }
    
    public Calendar setCalendarDateForCell(int year, int month, int date)
    {
        // Calendar is lenient by default, so a day number past the month's end rolls over into the
        // next month.
        Calendar calDate = Calendar.getInstance(Constants.TIMEZONE_UTC);
        calDate.set(Calendar.YEAR, year);
        calDate.set(Calendar.MONTH, month);
        calDate.set(Calendar.DAY_OF_MONTH, date);
    	return calDate;
    }
    
    
    /**
     * Takes effect only at the next initCalendarView call, which reads it for the month layout and
     * the weekday names.
     */
    public void setCalendarStartDate(int weekDay)
    {
    	weekStartDay = weekDay;
    }
    
    public void setMaxAllowedDate(Calendar maxAllowedDate)
    {
    	mMaxAllowedDate = maxAllowedDate;
    }
    
    public void setMinAllowedDate(Calendar minAllowedDate)
    {
    	mMinAllowedDate = minAllowedDate;
    }


	/**
	 * Set the listener to be notified upon a date change.
	 *
	 * @param listener The listener to be notified.
	 */
	public void setOnSelectedDateChangeListener(OnSelectedDateChangeListener listener) {
		mListener = listener;
	}

    public void setSelectedDate(Calendar calendar) {
        this.mSelectedDate = calendar;
    }

    /**
     * Plain day cell. The two middle flags are false here; TitleCell sets the first of them and
     * SelectedCell sets the second.
     */
    private class MyCell extends CalendarCell
    {
	    public MyCell(Context context, Calendar date, String text, Rect rect, boolean selectable, boolean thismonth) 
	    {
			super(context, date, text, rect, selectable, false, false, thismonth);
		}
    }
    
    private class TitleCell extends CalendarCell
    {
    	public TitleCell(Context context, String text, Rect rect)
    	{
    		// Title cells have no date and cannot be selected.
    		super(context, null, text, rect, false, true, false, false);
    	}
    }
    
    private class SelectedCell extends CalendarCell
    {
	    public SelectedCell(Context context, Calendar date, String text, Rect rect) 
	    {
			super(context, date, text, rect, true, false, true, true);
		}
    }
}
