/*
 * Watches how long a booking session has been open and warns, then ends it, through dialogs on the
 * given activity. A Handler created in the constructor reruns checkSession every ten seconds once
 * start is called. Each run compares the current time with the session timestamp and returns
 * whether polling should go on. Between nine and ten minutes a warning dialog offers a button that
 * stops polling and runs RefreshSessionTask. From ten minutes an expiry dialog replaces it and,
 * once dismissed, posts RestartBookingEvent on the bus; callers pair start with stop and call
 * detach to cancel the task and close any dialog.
 */
package com.drarelio.android.booking.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.booking.session.RefreshSessionTask;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dialog.TMAAlertDialog;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.RestartBookingEvent;

public class TMASessionHelper {

  /**
   * Polling period in milliseconds: ten seconds between checks.
   */
  private static final int CHECK_SESSION_PERIOD       = 10 * 1000;

  /**
   * Age thresholds in milliseconds, measured from the session timestamp: 540000 opens the warning
   * window and 600000 ends the session.
   */
  private static final int SESSION_WARNING_TIMEOUT    = 9 * 60 * 1000;
  private static final int SESSION_ENDED_TIMEOUT      = 10 * 60 * 1000;

  private RefreshSessionTask mRefreshSessionTask;

  private BookingSession mSession;
  /**
   * Holds whichever dialog was shown last, warning or expiry, so later checks and detach can test
   * and dismiss it.
   */
  private TMAAlertDialog mSessionAlertDialog;

  private Activity mActivity;

  private SessionHandler mSessionTimeoutHandler;

  public TMASessionHelper(BookingSession session, IFlowActivity activity) {
    this.mSession = session;
    this.mActivity = (Activity) activity;

    // The no-argument Handler constructor binds to the Looper of the constructing thread, so
    // checks and dialogs run on that thread.
    mSessionTimeoutHandler = new SessionHandler(CHECK_SESSION_PERIOD);
  }

  private class SessionHandler extends Handler{

    private Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // The runnable reschedules itself only while checkSession returns true, so a false result
        // ends polling until start is called again.
        if (checkSession()){
          postDelayed(this, mInterval);
        }
      }
    };

    private int mInterval;

    public SessionHandler(int interval) {
      this.mInterval = interval;
    }

    public void start(){
      // post runs the first check right away rather than after one period; stop removes every
      // queued copy of the runnable.
      post(runnable);
    }

    public void stop(){
      removeCallbacks(runnable);
    }

  }

  private boolean checkSession(){

    long millis = System.currentTimeMillis();
    long timestamp = mSession.getTimestamp();

    // A zero timestamp makes the check return false, which stops polling.
    if (timestamp == 0){
      return false;
    }

    long difference = millis - timestamp;
    // Example: a session stamped 570000 ms ago falls inside the window; at exactly 540000 neither
    // branch matches and polling continues without a dialog.
    if (difference > SESSION_WARNING_TIMEOUT && difference < SESSION_ENDED_TIMEOUT){

      // skip if its already shown
      if (mSessionAlertDialog != null && mSessionAlertDialog.isShowing()){
        return true;
      }

      mSessionAlertDialog = new TMAAlertDialog(mActivity,mActivity.getString(R.string.session_handling_will_expire_title),
          mActivity.getString(R.string.session_handling_will_expire_description), mActivity.getString(R.string.session_handling_will_expire_button),null);

      mSessionAlertDialog.setOnAlertDialogButtonListener(new TMAAlertDialog.OnAlertDialogButtonListener() {
        @Override
        public void onButtonClick() {
          // Polling stays stopped after the refresh starts; nothing in this class restarts it.
          mSessionTimeoutHandler.stop();

          // execute refresh
          mRefreshSessionTask = new RefreshSessionTask((IFlowActivity) mActivity);
          mRefreshSessionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
      });

      mSessionAlertDialog.show();

      return true;
    }

    // Any open warning dialog is closed first so only the expiry dialog remains on screen.
    if (difference >= SESSION_ENDED_TIMEOUT){

      if (mSessionAlertDialog != null && mSessionAlertDialog.isShowing()){
        mSessionAlertDialog.dismiss();
      }


      mSessionAlertDialog = new TMAAlertDialog(mActivity, mActivity.getString(R.string.session_handling_did_expire_title),
          mActivity.getString(R.string.session_handling_did_expire_description), mActivity.getString(R.string.session_handling_did_expire_button),new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          // The event is posted only while the activity is not finishing; otherwise the dismiss
          // posts nothing.
          if (mActivity != null && !mActivity.isFinishing()){
            BusProvider.getInstance().post(new RestartBookingEvent());
          }
        }
      });

      mSessionAlertDialog.show();

      // Returning false ends polling once the expiry dialog is shown.
      return false;
    }

    return true;
  }

  /**
   * Cancels any refresh task and closes the open dialog, but leaves the handler running; callers
   * that also want polling to end call stop.
   */
  public void detach (){

    if (mRefreshSessionTask != null){
      mRefreshSessionTask.cancel(true);
      mRefreshSessionTask.detach();
    }

    if (mSessionAlertDialog !=null && mSessionAlertDialog.isShowing()){
      mSessionAlertDialog.dismiss();
    }

  }

  public void start(){
    mSessionTimeoutHandler.start();
  }

  public void stop(){
    mSessionTimeoutHandler.stop();
  }

}
