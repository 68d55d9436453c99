/*
 * Shows a dialog describing one journey: a row for each flight leg, a layover row between
 * consecutive legs, and, when a product class is given, a colored title bar and a localized HTML
 * fare description. The static show overloads set the journey, product class and web-view-only
 * flag on a new instance before handing it to showBookingDialogFragment. onCreateView inflates the
 * layout and calls init to build the rows, and onActivityCreated then dismisses the dialog if no
 * journey was set. setFixedSize uses a larger custom size whenever a product class is present.
 */
package com.drarelio.android.dialog.flightinfo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.drarelio.android.R;
import com.drarelio.android.async.html.ParseHtmlTask;
import com.drarelio.android.async.json.AsyncHtmlCallbackListener;
import com.drarelio.android.booking.models.ProductClass;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.json.Station;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Leg;
import com.pritarel.navitaire.booking.Segment;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class FlightInfoDialogFragment extends BaseDialogFragmentFixedSize
{
  private Journey mJourney;
  private WebView mWebView;
  private ProductClass mProductClass = null;
  /**
   * When true, init skips the leg and layover rows, so only the fare HTML (if any) is shown.
   */
  private boolean mOnlyWebView = false;
  
  private void init(LayoutInflater inflater, View v, Journey journey)
  {
    // With no journey nothing is filled in, not even the title bar color, and onActivityCreated
    // then dismisses the dialog.
    if(journey == null)
      return;

    // Defaults to gray with no HTML file. Only F1 to F5 pick a color and a file, so a null or
    // other product class gets no WebView section.
    int mTitleColor = R.color.text_gray;
    String mLocalizedFile = null;
    
    if(mProductClass != null)
    {
      switch(mProductClass)
      {
        case F1:
          mTitleColor = R.color.hk_purple;
          // If getLanguageCode returned "de", this would give "html/fun-info_de.html"; the other
          // cases differ only in the file prefix.
          mLocalizedFile = String.format("html/fun-info_%s.html", Helper.getLanguageCode());
          break;
        case F2:
          mTitleColor = R.color.hk_gray;
          mLocalizedFile = String.format("html/flex-info_%s.html", Helper.getLanguageCode());
          break;
        case F3:
          mTitleColor = R.color.hk_blue;
          mLocalizedFile = String.format("html/fit-info_%s.html", Helper.getLanguageCode());
          break;
        case F4:
          mTitleColor = R.color.hk_pink;
          mLocalizedFile = String.format("html/ubiz-info_%s.html", Helper.getLanguageCode());
          break;
        case F5:
          mTitleColor = R.color.hk_blue;
          mLocalizedFile = String.format("html/funflex-info_%s.html", Helper.getLanguageCode());
          break;
        default:
          break;
      }
    }
    
    View mTitlebar = v.findViewById(R.id.dialog_titlebar);
    mTitlebar.setBackgroundResource(mTitleColor);
    
    ViewGroup mContainer = (ViewGroup) v.findViewById(R.id.info_dialog_container);

    if(!mOnlyWebView)
    {
      // for each segment
      Date mPreviousDate = null;
      // mPreviousDate lives outside both loops, so a layover row also appears between the last leg
      // of one segment and the first leg of the next. Only the very first leg has none.
      for(Segment mSegment : journey.Segments)
      {
        for(Leg currentLeg : mSegment.Legs)
        {
          Station mDepartureStation = StationDAO.getStation(currentLeg.getDepartureStation());
          
          // A layover row is added only when the leg's departure station resolves, because its
          // label needs the station name.
          if(mPreviousDate != null && mDepartureStation != null)
          {
            ViewGroup mInfoLayover = (ViewGroup) inflater.inflate(R.layout.select_flight_info_layover, mContainer, false);
            TextView mTxtLayover = (TextView) mInfoLayover.findViewById(R.id.info_layover_text);
            
            // Example: a previous arrival at 10:00 and a departure at 12:45 give 9,900,000 ms,
            // which is 2 hours and 165 - 120 = 45 minutes.
            long mDuration = currentLeg.getSTD().getTime() - mPreviousDate.getTime();
            long mHours = TimeUnit.MILLISECONDS.toHours(mDuration);
            long mMins = TimeUnit.MILLISECONDS.toMinutes(mDuration) - 60 * mHours;
            String mLabel = getString(R.string.journey_info_layover_in_x, StationDAO.getName(mDepartureStation), mHours, mMins);
            mTxtLayover.setText(mLabel);

            mContainer.addView(mInfoLayover);
          }
          // Stored even when the station lookup failed, so the next leg always measures its
          // layover from this leg's arrival.
          mPreviousDate = currentLeg.getSTA();

          // inflate flight info template
          ViewGroup mInfoItem = (ViewGroup) inflater.inflate(R.layout.select_flight_info_item, mContainer, false);

          // use all the IDs in the inflated view to fill the info
          TextView mDivTitle = (TextView) mInfoItem.findViewById(R.id.info_title);
          TextView mDivFlightTime = (TextView) mInfoItem.findViewById(R.id.info_flight_time);

          TextView mDivDepartureStation = (TextView) mInfoItem.findViewById(R.id.info_departure_station);
          TextView mDivDepartureDate = (TextView) mInfoItem.findViewById(R.id.info_departure_date);
          
          TextView mDivArrivalStation = (TextView) mInfoItem.findViewById(R.id.info_arrival_station);
          TextView mDivArrivalDate = (TextView) mInfoItem.findViewById(R.id.info_arrival_date);
          
          // fill flight title
          String mTitle = getString(R.string.journey_info_flight)
                            + " "
                            + currentLeg.getFlightDesignator().getCarrierCode()
                            + " "
                            + currentLeg.getFlightDesignator().getFlightNumber().trim();
          mDivTitle.setText(mTitle);

          // fill flight time
          mDivFlightTime.setText(DateTimeHelper.getFlightTimeString(currentLeg));

          // fill station and date of departure
          if(mDepartureStation != null)
          {
            String mSelectedDepartureStationName = StationDAO.getName(mDepartureStation);
            String mSelectedDepartureDate = DateTimeHelper.dateToEEEddMMMyyyyHHmm(currentLeg.getSTD());

            mDivDepartureStation.setText(mSelectedDepartureStationName);
            mDivDepartureDate.setText(mSelectedDepartureDate);
          }
          
          // fill arrival station and arrival date
          Station mArrivalStation = StationDAO.getStation(currentLeg.getArrivalStation());
          // An unknown arrival station leaves both arrival text views as the layout defines them;
          // departure is handled the same way.
          if(mArrivalStation != null)
          {
            String mSelectedArrivalStationName = StationDAO.getName(mArrivalStation);
            String mSelectedArrivalDate = DateTimeHelper.dateToEEEddMMMyyyyHHmm(currentLeg.getSTA());
            
            mDivArrivalStation.setText(mSelectedArrivalStationName);
            mDivArrivalDate.setText(mSelectedArrivalDate);
          }
          
          // add to container
          mContainer.addView(mInfoItem);
        }
      }
    }
    // Independent of mOnlyWebView: a matching product class always adds the fare section.
    if(mLocalizedFile != null)
    {
      // add fare type info
      ViewGroup mInfoFareRules = (ViewGroup) inflater.inflate(R.layout.select_flight_info_layover_fare, mContainer, false);
      // Kept in a field so the asynchronous callback below can load the parsed HTML into it.
      mWebView = (WebView) mInfoFareRules.findViewById(R.id.info_fare_webview);
      mContainer.addView(mInfoFareRules);
  
      ParseHtmlTask mParseHtmlTask = new ParseHtmlTask(getActivity());
      mParseHtmlTask.setListener(new AsyncHtmlCallbackListener()
      {
        @Override
        public void OnHtmlParsed(String mData)
        {
          // The asset base URL lets relative references inside the HTML resolve to files under the
          // app's assets folder.
          mWebView.loadDataWithBaseURL("file:///android_asset/", mData, "text/html", "UTF-8", null);
        }
      });
      // The thread pool executor lets this task run alongside other AsyncTasks instead of queueing
      // behind them on the serial default.
      mParseHtmlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLocalizedFile);
    }
  }
  
  /**
   * The framework needs a public no-argument constructor to re-create the fragment.
   */
  public FlightInfoDialogFragment() {}
  
  /**
   * This and the two overloads below differ only in which fields they set; the unset ones keep
   * their defaults of null and false.
   */
  public static void show(FragmentManager manager, Journey journey)
  {
    FlightInfoDialogFragment mInfoDialog = new FlightInfoDialogFragment();
    mInfoDialog.mJourney = journey;
    showBookingDialogFragment(manager, mInfoDialog);
  }
  
  public static void show(FragmentManager manager, Journey journey, ProductClass productClass)
  {
    FlightInfoDialogFragment mInfoDialog = new FlightInfoDialogFragment();
    mInfoDialog.mJourney = journey;
    mInfoDialog.mProductClass = productClass;
    showBookingDialogFragment(manager, mInfoDialog);
  }
  
  public static void show(FragmentManager manager, Journey journey, ProductClass productClass, boolean onlyWebView)
  {
    FlightInfoDialogFragment mInfoDialog = new FlightInfoDialogFragment();
    mInfoDialog.mJourney = journey;
    mInfoDialog.mProductClass = productClass;
    mInfoDialog.mOnlyWebView = onlyWebView;
    showBookingDialogFragment(manager, mInfoDialog);
  }
  
  @Override
  protected String getTitleText()
  {
    return getString(R.string.journey_info_journey_info);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    // This runs after onCreateView, so with a null journey the empty layout was already inflated
    // before the dialog is dismissed.
    super.onActivityCreated(savedInstanceState);
    
    // if no data was supplied
    if(mJourney == null)
      dismissDialogFragment();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.dialog_info, container, false);
    
    init(inflater, v, mJourney);
    
    return v;
  }

  @Override
  protected void setFixedSize()
  {
    // Falls back to getDialog when the inherited dialog field has not been set yet.
    if (dialog == null)
      dialog = getDialog();

    // Without a product class the base class sizing applies; with one, the dialog is resized to
    // hold the fare WebView.
    if (mProductClass == null)
      super.setFixedSize();
    else
    {
      // Posting to the decor view defers the resize until the window has been attached and laid
      // out.
      dialog.getWindow().getDecorView().post(new Runnable()
      {
        @Override
        public void run()
        {
          // Example: a 1920 px tall display gives 1113.6, which is truncated to 1113 px.
          final int mDialogHeight = (int) (getResources().getDisplayMetrics().heightPixels * .58);

          WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

          if (dialog.getWindow().getDecorView() != null)
            params.height = mDialogHeight;

          params.width = WindowManager.LayoutParams.MATCH_PARENT;

          dialog.getWindow().setAttributes(params);
        }
      });
    }
  }
}
