/*
 * Drives a horizontal date strip for one flight direction, showing each day's lowest fare. Each
 * page is one day: page p is today plus (p - DATE_PADDING) days, and five pages are visible at
 * once. The selected day is the one in the centre. Fares live in a shared map keyed by (outbound
 * position, inbound position), and each value is a list holding the outbound item at index 0 and
 * the inbound item at index 1. Missing fares for the visible days are fetched in delayed
 * background tasks, and their results are written back into the map. Each fetched day's page is
 * then refreshed, found through its position tag.
 */
package com.drarelio.android.fragments.booking.selectflight;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarelio.android.Constants;
import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.booking.selectflight.GetLowFareTripAvailabilityTask;
import com.drarelio.android.booking.helper.selectflight.BookingSelectFlightHelper;
import com.drarelio.android.booking.helper.selectflight.LowFareHelper;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.MyLogger;
import com.drarelio.android.widgets.viewpager.CustomRelativeLayout;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.JourneyDateMarket;

import logging.AppLogger;
import shared.lib.core.base.support.common.util.CalendarDateUtils;
import shared.booking.core.model.search.SearchFlightForm;
import shared.booking.core.model.search.JourneyDirection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each page is tagged with its position so that other methods can find its view with
 * findViewWithTag.
 */
public class SelectFlightViewPagerAdapter extends PagerAdapter {

	/**
	 * Number of pages on each side of the centre page; with a page width of 0.2, the five visible
	 * pages are the centre and two on each side.
	 */
	private static final int DATE_PADDING = 2;
	/**
	 * Four padding pages plus 365 day pages: positions 2 to 366 map to today through today plus
	 * 364 days.
	 */
	private static final int TOTAL_COUNT = 369;

	/**
	 * Padding pages at both ends let the first and last real dates still reach the centre; they
	 * show no date or price and never become selected.
	 */
	private static final Set<Integer> EMPTY_POSITIONS = new HashSet<>(Arrays.asList(0, 1, TOTAL_COUNT - 2, TOTAL_COUNT - 1));

	/**
	 * Centre position of the current selection; -1 until the first refreshSelection sets it from
	 * the pager.
	 */
	private int mCurrentPos = -1;
	/**
	 * Position of the chosen day in the other direction, used as the second half of every map key.
	 */
	private int mOppositePos = 0;

	private Activity mActivity;
	private BookingSession mSession;
	private ViewPager mViewPager;

	private JourneyDirection mJourneyType;
	private String mCurrency;
	private Calendar mCalendar;
	private TextView mDateText;

	/**
	 * Supplies the handler and the delay used to postpone fare requests.
	 */
	private HandlerWithDelay mHandlerWithDelay = new HandlerWithDelay();
	private List<GetLowFareTripAvailabilityTask> mTasks = new ArrayList<>(2);

	/**
	 * Shared with the caller through setDataSet and must be set before any fetch or update touches
	 * it.
	 */
	private Map<Point, List<LowFareItem>> mLowFareMap;

	public SelectFlightViewPagerAdapter(Activity activity,
	                                    BookingSession session,
	                                    String currency,
	                                    ViewPager viewPager,
	                                    JourneyDirection journeyType,
	                                    TextView dateText) {
		mActivity = activity;
		mSession = session;
		mViewPager = viewPager;
		mCurrency = currency;
		mDateText = dateText;
		mJourneyType = journeyType;
		mCalendar = Calendar.getInstance(Constants.TIMEZONE_UTC);
		CalendarDateUtils.init();
	}

	/**
	 * Shows the spinner and hides the price on every visible page whose fare is not yet fetched,
	 * for example after the opposite date changes and the keys point elsewhere.
	 */
	private void updateAllVisibleItems() {
		for (int position : getPositions()) {
			LowFareItem item = getLowFareItem(position);
			if (item == null || !item.fetched) {
				View child = mViewPager.findViewWithTag(position);
				if (child != null) {
					View progress = child.findViewById(R.id.select_flight_pager_item_spinner);
					TextView price = child.findViewById(R.id.select_flight_pager_item_price);

					progress.setVisibility(View.VISIBLE);
					price.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Only tasks in RUNNING status are cancelled, with interruption.
	 */
	public void cancelTask() {
		if (mTasks != null) {
			for (GetLowFareTripAvailabilityTask task : mTasks) {
				if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
				}
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Uses the same padding offset as instantiateItem, so position 2 is today.
	 */
	public Date getCurrentSelectedDate() {
		return CalendarDateUtils.getDateAtOffset(mCurrentPos, DATE_PADDING);
	}

	/**
	 * @return the pager's current item shifted by {@link #DATE_PADDING}
	 */
	public int getCurrentSelectedPosition() {
		// index well be 0,1 at inital, because List index from 0
		// so we need plus DATE_PADDING values
		return mViewPager.getCurrentItem() + DATE_PADDING;
	}

	public JourneyDirection getJourneyType() {
		return mJourneyType;
	}

	/**
	 * Example: outbound with mOppositePos 7 gives position 5 the key (5, 7); inbound gives (7, 5).
	 */
	public Point getKey(int position) {
		// Return Point instance with left always outbound and right always inbound
		if (JourneyDirection.OUTBOUND == mJourneyType) {
			return new Point(position, mOppositePos);
		} else {
			return new Point(mOppositePos, position);
		}
	}

	/**
	 * An entry is empty while a fetch is pending, so this returns null until the task stores a
	 * list long enough for this direction's index.
	 */
	public LowFareItem getLowFareItem(int position) {
		// check the value in map
		if (mLowFareMap != null) {
			List<LowFareItem> lowFareItems = mLowFareMap.get(getKey(position));
			if (lowFareItems != null && JourneyDirection.OUTBOUND == mJourneyType && lowFareItems.size() > 0) {
				return lowFareItems.get(0);
			} else if (lowFareItems != null && JourneyDirection.INBOUND == mJourneyType && lowFareItems.size() > 1) {
				return lowFareItems.get(1);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Splits the five visible positions into fetched ones and ones to load, and requests only the
	 * latter. Requires mLowFareMap to be set.
	 */
	void getLowFareTripAvailability(final SearchFlightForm searchFrom) {
		final int[] positions = getPositions();
		// filter for position which is going to request
		final List<Integer> loadItems = new ArrayList<>();
		List<Integer> cacheItems = new ArrayList<>();
		for (int position : positions) {
			LowFareItem item = getLowFareItem(position);
			// filter for cached, getting data from map
			if (item != null && item.fetched) {
				cacheItems.add(position);
			} else {
				loadItems.add(position);
			}
		}

		// Log for debug
		StringBuilder stringBuilder = new StringBuilder();
		if (cacheItems.size() > 0) {
			for (int i = 0; i < cacheItems.size(); i++) {
				int position = cacheItems.get(i);
				if (i > 0) {
					stringBuilder.append(", ");
				}
				stringBuilder.append(CalendarDateUtils.formatDate(CalendarDateUtils.getDateAtOffset(position, DATE_PADDING)));
			}
			AppLogger.log("GetLowFareTripAvailability cached() * " + stringBuilder.toString());
		}

		// skip if empty arrays loadItems
		if (loadItems.size() == 0) {
			return;
		}

		// Initialie data object for each position before request
		for (int position : loadItems) {
			// Empty placeholder lists make these positions read as null until a response replaces
			// them.
			mLowFareMap.put(getKey(position), new ArrayList<LowFareItem>(2));
		}

		AppLogger.log("GetLowFareTripAvailability call() * " + MyLogger.printSearchDates(CalendarDateUtils.getDateAtOffset(loadItems.get(0), DATE_PADDING), CalendarDateUtils.getDateAtOffset(loadItems.get(loadItems.size() - 1), DATE_PADDING)));

		// The request runs on the handler after this delay rather than immediately.
		long delayMillis = mHandlerWithDelay.getDelayTime();

		mHandlerWithDelay.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LowFareHelper lowFareTripAvailabilityHelper = new LowFareHelper(searchFrom, mJourneyType, loadItems, DATE_PADDING);
				// Dates and indexes are split into groups of eight in the same order, so group i
				// of dates pairs with group i of indexes.
				List<List<Date>> partitionedDates = LowFareHelper.partition(lowFareTripAvailabilityHelper.getRequestDates(), 8);
				List<List<Integer>> partitionedIndexes = LowFareHelper.partition(lowFareTripAvailabilityHelper.getIndexes(), 8);

				int i = 0;
				for (List<Date> dates : partitionedDates) {
					List<Integer> indexes = partitionedIndexes.get(i++);

					AppLogger.log("GetLowFareTripAvailability run() - " + MyLogger.printSearchDates(dates));

					// One task per group runs on the thread-pool executor, so groups can load in
					// parallel.
					GetLowFareTripAvailabilityTask task = new GetLowFareTripAvailabilityTask((IFlowActivity) mActivity, dates, indexes, new GetLowFareTripAvailabilityTask.OnLowFareReceivedListener() {
						@Override
						public void onResponse(Point key, List<LowFareItem> lowFareItems) {
							// Results that arrive after the activity has started finishing are
							// dropped.
							if (mActivity != null && !mActivity.isFinishing() && lowFareItems != null && key != null) {
								mLowFareMap.put(key, lowFareItems);
								updateItem(key);
							}
						}

						@Override
						public void onFailure(List<Integer> indexes) {
							// Clears the entry only when the item has no fare, so a price already
							// shown is kept.
							for (int position : indexes) {
								LowFareItem item = getLowFareItem(position);
								if (item != null) {
									// just check when data is null to prevent update view again
									if (item.fareAmount == null) {
										mLowFareMap.put(getKey(position), null);
									}
								}
							}
						}
					});

					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					// Finished tasks are dropped from this list; cancelTask stops only those still running.
					for (int j = mTasks.size() - 1; j >= 0; j--) {
						if (mTasks.get(j).getStatus() == AsyncTask.Status.FINISHED) {
							mTasks.remove(j);
						}
					}
					// Finished tasks are pruned before the new one is added, so the list holds
					// only recent tasks.
					mTasks.add(task);
				}
			}
		}, delayMillis);
	}

	public int getOppositePos() {
		return mOppositePos;
	}

	/**
	 * Stores the item in this direction's slot without touching the other slot. The existing list
	 * is copied, not changed in place.
	 */
	private void putLowFareItem(int position, LowFareItem item) {
		Point key = getKey(position);
		List<LowFareItem> existing = mLowFareMap.get(key);
		List<LowFareItem> lowFareItems = existing == null ? new ArrayList<LowFareItem>(2) : new ArrayList<>(existing);
		int index = JourneyDirection.OUTBOUND == mJourneyType ? 0 : 1;
		// Pads with nulls up to the slot. Example: an inbound item with no entry gives [null,
		// item].
		while (lowFareItems.size() <= index) {
			lowFareItems.add(null);
		}
		lowFareItems.set(index, item);
		mLowFareMap.put(key, lowFareItems);
	}

	/**
	 * The centre position and two positions on each side. While mCurrentPos is still -1 this gives
	 * -3 to 1.
	 */
	public int[] getPositions() {
		int[] positions = new int[1 + 2 * DATE_PADDING];
		positions[0] = mCurrentPos - 2;
		positions[1] = mCurrentPos - 1;
		positions[2] = mCurrentPos;
		positions[3] = mCurrentPos + 1;
		positions[4] = mCurrentPos + 2;
		return positions;
	}

	/**
	 * The spinner stays in its layout state unless a fare is valid or has already been fetched.
	 */
	public View getView(int position, ViewPager container) {
		// inflate layout
		View child = LayoutInflater.from(mActivity).inflate(R.layout.select_flight_viewpager_item, container, false);
		View progress = child.findViewById(R.id.select_flight_pager_item_spinner);
		TextView price = child.findViewById(R.id.select_flight_pager_item_price);

		if (EMPTY_POSITIONS.contains(position)) {
			// hide the first and last one value. Because it using for keep the center status for viewpager
			price.setText("");
		} else {
			LowFareItem item = getLowFareItem(position);
			if (item != null && item.isValid()) {
				progress.setVisibility(View.GONE);
				price.setVisibility(View.VISIBLE);

				BigDecimal decimal = item.fareAmount;
				String currency = mCurrency;
				// For fares whose whole part exceeds 999999, the currency is left out of the
				// formatted text.
				if (decimal.intValue() > 999999) {
					currency = "";
				}
				price.setText(mSession.priceFormatter.getFormattedPriceCurrencySymbol(decimal, currency).trim());
			} else {
				price.setText("-");

				// A fetched day with no valid fare shows "-" instead of the spinner.
				if (item != null && item.fetched) {
					progress.setVisibility(View.GONE);
					price.setVisibility(View.VISIBLE);
				}
			}
		}

		return child;
	}

	@Override
	public int getCount() {
		return TOTAL_COUNT;
	}

	@Override
	public float getPageWidth(int position) {
		// Five pages fill the pager width, matching 1 + 2 * DATE_PADDING.
		return 0.2F;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPager viewPager = (ViewPager) container;
		View child = getView(position, viewPager);
		// The tag is how later updates find this page's view.
		child.setTag(position);

		// The shared calendar is reset on each call to today plus (position - DATE_PADDING) days.
		mCalendar.setTime(CalendarDateUtils.getToday());
		mCalendar.add(Calendar.DATE, position - DATE_PADDING);

		if (EMPTY_POSITIONS.contains(position)) {
			// hide the first and last one value. Because it using for keep the center status for viewpager
			View progress = child.findViewById(R.id.select_flight_pager_item_spinner);
			progress.setVisibility(View.GONE);
		} else {
			// show the date label
			TextView date = child.findViewById(R.id.select_flight_pager_item_date);
			date.setText(CalendarDateUtils.formatDisplayDate(mCalendar.getTime()));

			// allow click
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (int) v.getTag();
					// Makes the tapped page the centre, because the centre is the current item
					// plus DATE_PADDING. Example: tapping position 10 sets item 8.
					mViewPager.setCurrentItem(position - DATE_PADDING, true);
				}
			});
		}

		viewPager.addView(child);


		// Padding pages cannot be selected, so only real days refresh the highlight.
		if (EMPTY_POSITIONS.contains(position)) {
			return child;
		}

		refreshSelection();
		return child;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void refreshAllVisibleItems() {
		int[] positions = getPositions();
		for (int position : positions) {
			updateItem(position);
		}
	}

	public void refreshSelection() {
		int position = getCurrentSelectedPosition();
		// On the first call, the old and new selections are the same page.
		if (mCurrentPos == -1) {
			mCurrentPos = position;
		}

		// restore last selected
		if (mViewPager.findViewWithTag(mCurrentPos) != null) {
			View lastSelectedChild = mViewPager.findViewWithTag(mCurrentPos);

			TextView lastSelectedPrice = lastSelectedChild.findViewById(R.id.select_flight_pager_item_price);
			lastSelectedPrice.setTextColor(mActivity.getResources().getColor(R.color.hk_purple));

			TextView lastSelectedDate = lastSelectedChild.findViewById(R.id.select_flight_pager_item_date);
			lastSelectedDate.setTextColor(mActivity.getResources().getColor(R.color.text_gray));

			CustomRelativeLayout viewLayout = lastSelectedChild.findViewById(R.id.select_flight_pager_item_layout);
			viewLayout.setIsSelected(false);

			ProgressBar progress = lastSelectedChild.findViewById(R.id.select_flight_pager_item_spinner);
			progress.getIndeterminateDrawable().setColorFilter(mActivity.getResources().getColor(R.color.hk_purple), PorterDuff.Mode.SRC_IN);
		}

		// update new selected
		if (mViewPager.findViewWithTag(position) != null) {
			View selectedChild = mViewPager.findViewWithTag(position);

			TextView selectedPrice = selectedChild.findViewById(R.id.select_flight_pager_item_price);
			selectedPrice.setTextColor(mActivity.getResources().getColor(R.color.hk_white));

			TextView selectedDate = selectedChild.findViewById(R.id.select_flight_pager_item_date);
			selectedDate.setTextColor(mActivity.getResources().getColor(R.color.hk_white));

			CustomRelativeLayout viewLayout = selectedChild.findViewById(R.id.select_flight_pager_item_layout);
			viewLayout.setIsSelected(true);

			ProgressBar progress = selectedChild.findViewById(R.id.select_flight_pager_item_spinner);
			progress.getIndeterminateDrawable().setColorFilter(mActivity.getResources().getColor(R.color.bg_light_gray), PorterDuff.Mode.SRC_IN);
		}

		// Recorded after restyling, so the next call can restore this page's unselected look.
		mCurrentPos = position;

		mDateText.setText(DateTimeHelper.dateToEEEMMMddyyyy(getCurrentSelectedDate()));
	}

	/**
	 * Call when update new value
	 */
	public void setDataSet(Map<Point, List<LowFareItem>> lowFareMap) {
		this.mLowFareMap = lowFareMap;
	}

	public void setOppositePos(int oppositePos) {
		mOppositePos = oppositePos;
	}

	/**
	 * setCurrentItem takes the offset itself because the centre page is offset plus DATE_PADDING.
	 * Example: a date three days ahead gives item 3 and mCurrentPos 5.
	 */
	public void setSelected(long selectedDate) {
		mCalendar.setTimeInMillis(selectedDate);
		int offset = CalendarDateUtils.getOffsetFromToday(mCalendar.getTime());
		mViewPager.setCurrentItem(offset, true);
		mCurrentPos = offset + DATE_PADDING;
	}

	public void updateItem(Point key) {
		// For outbound, x is this strip's position. For inbound, x is the outbound position, so it
		// becomes the opposite position first and the key then matches y.
		if (JourneyDirection.OUTBOUND == mJourneyType) {
			int keyOutboundPosition = key.x;
			updateItem(keyOutboundPosition);
		} else {
			int keyInboundPosition = key.y;
			int keyOutboundPosition = key.x;
			// A null form means no new fetch is started; it only resets the spinners on visible
			// unfetched pages.
			updateOppositePos(keyOutboundPosition, null);
			updateItem(keyInboundPosition);
		}
	}

	public void updateOppositePos(int value, SearchFlightForm searchFrom) {
		mOppositePos = value;
		updateAllVisibleItems();
		if (searchFrom != null) {
			getLowFareTripAvailability(searchFrom);
		}
	}

	/**
	 * Syncs the centre page's fare with the lowest price from the loaded journeys for that day.
	 */
	public void updateSelectedPagerItem(JourneyDateMarket jrDateMarket) {
		// update if price changed
		if (jrDateMarket != null) {
			List<Journey> journeyDate = jrDateMarket.Journeys;
			if (journeyDate != null && journeyDate.size() > 0) {
				BigDecimal value = BookingSelectFlightHelper.getLowestPriceForDay(jrDateMarket);

				if (value != null) {
					LowFareItem item = getLowFareItem(mCurrentPos);
					// A new item is stored in the map before it is changed; the same object is
					// then changed in place.
					if (item == null) {
						item = new LowFareItem();
						item.departureDate = getCurrentSelectedDate();
						putLowFareItem(mCurrentPos, item);
					}
					// Redraws only when the price is new or has changed.
					if (item.fareAmount == null || value.compareTo(item.fareAmount) != 0) {
						item.fareAmount = value;
						item.isValidStatus = true;

						updateItem(mCurrentPos);
					}
				}
				return;
			}
		}

		// no journeys for the day: clear the shown price
		LowFareItem item = getLowFareItem(mCurrentPos);
		// With no journeys, the stored fare is cleared so the page shows "-" if the item is still
		// valid.
		if (item != null && item.fareAmount != null) {
			item.fareAmount = null;

			updateItem(mCurrentPos);
		}
	}

	/**
	 * Redraws one page from the map; padding pages are ignored.
	 */
	private void updateItem(int position) {
		if (EMPTY_POSITIONS.contains(position)) {
			return;
		}

		View view = mViewPager.findViewWithTag(position);
		// With no view for the page, the entry is cleared so the day reads as not fetched and will
		// be requested again.
		if (view == null) {
			mLowFareMap.put(getKey(position), null);
			return;
		}
		View progress = view.findViewById(R.id.select_flight_pager_item_spinner);
		TextView price = view.findViewById(R.id.select_flight_pager_item_price);

		LowFareItem item = getLowFareItem(position);
		if (item != null && item.isValid()) {
			BigDecimal decimal = item.fareAmount;
			if (decimal == null) {
				price.setText("-");
			} else {
				price.setText(mSession.priceFormatter.getFormattedPriceCurrencySymbol(decimal, mCurrency).trim());
			}
			progress.setVisibility(View.GONE);
			price.setVisibility(View.VISIBLE);
		} else {
			// An item that is neither valid nor fetched leaves the page as it is, with the spinner
			// showing.
			if (item != null && item.fetched) {
				price.setText("-");
				progress.setVisibility(View.GONE);
				price.setVisibility(View.VISIBLE);
			}
		}
	}
}
