/*
 * Shows a single-button alert: each titled constructor fills the dialog_alert layout through init,
 * which hides an empty title or message view. The OK button dismisses the dialog and then calls
 * the optional button listener. The dismiss listener is passed at construction, while the button
 * listener is set afterwards and read only at click time.
 */
package com.drarelio.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarelio.android.R;

/**
 * Basic alert dialog.
 *
 */
public class TMAAlertDialog extends Dialog{

	public interface OnAlertDialogButtonListener {		  
		  public void onButtonClick();
	}
	
	private OnAlertDialogButtonListener mListener;
	
	/**
	 * Builds a bare dialog without calling init, so no layout, texts or button handler are set.
	 */
	public TMAAlertDialog(Context context) {
		super(context);		
	}
	
	/**
	 * An empty buttonText keeps the layout's own button label, which is what the two constructors
	 * passing an empty string get.
	 */
	private void init(String title, String message, String buttonText, OnDismissListener listener){		
		setContentView(R.layout.dialog_alert);	
		
		TextView tvTitle = (TextView)findViewById(R.id.title);
		TextView tvMessage = (TextView)findViewById(R.id.message);		
		if(TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		}else {
			tvTitle.setText(title);
		}
		
		if(TextUtils.isEmpty(message)) {
			tvMessage.setVisibility(View.GONE);
		}else {
			tvMessage.setText(message);
		}
		
		setOnDismissListener(listener);
		
		TextView tvBtn = (TextView)findViewById(R.id.btn_ok);
		if(!TextUtils.isEmpty(buttonText)) {
			tvBtn.setText(buttonText);
		}
		tvBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// Read at click time, so a listener set after construction is still called.
				if(mListener != null) {
					mListener.onButtonClick();
				}
			}
		});
	}

	
	public void setOnAlertDialogButtonListener(OnAlertDialogButtonListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * Standard alert dialog with title and message string resources.
	 */
	public TMAAlertDialog(Context context, int titleId, int messageId, OnDismissListener onDismiss) {		
		super(context, R.style.AlertDialog);	
		init(context.getString(titleId), context.getString(messageId), "", onDismiss);
	}

     public TMAAlertDialog(Context context, String title, String message, OnDismissListener onDismiss) {
        super(context, R.style.AlertDialog);
        init(title, message, "", onDismiss);
    }

	/**
	 * Alert dialog with a custom button text.
	 */
	public TMAAlertDialog( Context context, String title, String message, String okText, OnDismissListener onDismiss) {		
		super(context, R.style.AlertDialog);
		init(title, message, okText, onDismiss);		
	}
	
	
	

}
