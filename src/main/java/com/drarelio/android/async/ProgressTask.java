/*
 * Wraps a booking background task in a cancelable progress dialog. onPreExecute shows the dialog,
 * and onPostExecute or onCancelled dismisses it before the base class handles the result.
 * Canceling the dialog cancels the task.
 */
package com.drarelio.android.async;

import android.app.Activity;
import android.content.DialogInterface;

import com.drarelio.android.dialog.progressdialog.BookingProgressDialog;

import logging.AppLogger;

public abstract class ProgressTask<Params, Progress, Result> extends
		TMABaseTask<Params, Progress, Result> implements
		DialogInterface.OnCancelListener {

	/** Stores an instance of the Progress dialog */
	protected BookingProgressDialog mDialog;

	/**
	 * Defaults to true. onPreExecute reads it once, so a subclass must change it before the task
	 * is executed.
	 */
	private boolean isShowProgressDialog = true;

	protected void setShowProgressDialog(boolean value) {
		isShowProgressDialog = value;
	}

	public ProgressTask(Activity activity) {
		super(activity);
	}

	public void onCancel(DialogInterface dialog) {
		// Passing true lets the running background work be interrupted, and the task then ends
		// through onCancelled instead of onPostExecute.
		this.cancel(true);
	}

	@Override
	protected void onCancelled() {
		// Dismissing is skipped when the activity is null or finishing, and any exception from
		// dismiss is only logged, so the base handling below still runs.
		if (mDialog != null && mDialog.isShowing() && mActivity != null
				&& !mActivity.isFinishing()) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				AppLogger.log(e);
			}

		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Result result) {
		if (mDialog != null && mDialog.isShowing() && mActivity != null
				&& !mActivity.isFinishing()) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				AppLogger.log(e);
			}

		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		if (isShowProgressDialog && mActivity != null
				&& !mActivity.isFinishing()) {
			mDialog = new BookingProgressDialog(mActivity);
			mDialog.setOnCancelListener(this);
			mDialog.show();

		}
		super.onPreExecute();
	}
}
