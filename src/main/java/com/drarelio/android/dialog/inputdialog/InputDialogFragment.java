/*
 * Base for a text-input dialog with a title, an optional message, an edit field and OK/Cancel
 * buttons. Subclasses configure the field and validate its text. newInstance replaces any dialog
 * already under TAG, passes the strings as arguments and keeps the listener in a field. OK, the
 * Enter key or the IME done action call done, which validates, notifies the listener and
 * dismisses.
 */
package com.drarelio.android.dialog.inputdialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarelio.android.R;

public abstract class InputDialogFragment extends DialogFragment implements View.OnClickListener, IInputDialog
{
  public static final String ARG_TITLE = "InputDialog.title";
  public static final String ARG_MESSAGE = "InputDialog.message";
  public static final String ARG_HINT = "InputDialog.hint";
  public static final String ARG_CURRENT = "InputDialog.currentTxt";

  public static final String TAG = "InputDialog";

  private String mTitle;
  private String mMessage;
  private String mHint;
  private String mCurrent;
  private TextView mTxtTitle;
  private TextView mTxtMessage;
  private TextView mBtnOk;
  private TextView mBtnCancel;
  protected EditText mEdtInput;

  /**
   * Held only in memory, not in the arguments, so a re-created instance has none; onCreate handles
   * that case.
   */
  private InputDialogResultListener mListener;

  /** this is called with the input when ok is pressed and the input is valid */
  public static interface InputDialogResultListener
  {
    void onDialogResult(String mText);
  }
  
  /**
   * Invalid input keeps the dialog open with nothing reported here. With no listener, valid input
   * still dismisses the dialog.
   */
  private void done()
  {
    String mInput = mEdtInput.getText().toString();
    
    boolean mValidated = validateInput(mInput);
    
    if(!mValidated)
    {
      return;
    }
    
    if (mListener != null)
      mListener.onDialogResult(mInput);

    dismiss();
  }
  
  /** create an instance of the dialog */
  public static void newInstance(FragmentManager fm, String mTitle, String mMessage, String mHint, String mCurrent, InputDialogResultListener mListener)
  {
    // Removing and adding in one transaction keeps at most one dialog under TAG.
    InputDialogFragment prev = (InputDialogFragment) fm.findFragmentByTag(TAG);
    FragmentTransaction ft = fm.beginTransaction();
    if (prev != null)
      ft.remove(prev);
    
    // The instance is always a PromoCodeDialog, whatever title or hint is passed.
    InputDialogFragment mFrag = new PromoCodeDialog();
    
    Bundle mArgs = new Bundle();
    mArgs.putString(ARG_TITLE, mTitle);
    mArgs.putString(ARG_MESSAGE, mMessage);
    mArgs.putString(ARG_HINT, mHint);
    mArgs.putString(ARG_CURRENT, mCurrent);
    
    mFrag.setArguments(mArgs);
    mFrag.mListener = mListener;
    
    ft.add(mFrag, TAG);
    // Allowing state loss lets this run after the activity saved its state, though such a
    // transaction may not survive a restore.
    ft.commitAllowingStateLoss();
  }

  @Override
  public void onClick(View v)
  {
    int id = v.getId();

    switch (id)
    {
      // btn_left cancels and btn_right confirms; clicks from any other view are ignored.
      case R.id.btn_left:
        dismiss();
        break;

      case R.id.btn_right:
        done();
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialog);

    Bundle args = getArguments();

    mTitle = args.getString(ARG_TITLE, "");
    mMessage = args.getString(ARG_MESSAGE, "");
    mHint = args.getString(ARG_HINT, "");
    mCurrent = args.getString(ARG_CURRENT, "");

    // Recreated by the fragment manager (a rotation, a restored process), the dialog has lost the
    // caller's listener, which only newInstance gives: it closes rather than take input that
    // reaches no one.
    if (savedInstanceState != null && mListener == null)
      dismiss();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.dialog_input, container, false);

    mTxtTitle = (TextView) v.findViewById(R.id.title);
    mTxtTitle.setText(mTitle);

    mTxtMessage = (TextView) v.findViewById(R.id.message);

    // An empty or null message hides the view, so it takes no space.
    if (!TextUtils.isEmpty(mMessage))
    {
      mTxtMessage.setText(mMessage);
    }
    else
    {
      mTxtMessage.setVisibility(View.GONE);
    }

    mBtnOk = (TextView) v.findViewById(R.id.btn_right);
    mBtnCancel = (TextView) v.findViewById(R.id.btn_left);

    mBtnOk.setOnClickListener(this);
    mBtnCancel.setOnClickListener(this);

    mEdtInput = (EditText) v.findViewById(R.id.input);
    mEdtInput.requestFocus();
    mEdtInput.setHint(mHint);
    // setupEditText runs before setText, so the subclass's filters also apply to the preset text;
    // a length filter truncates a longer current value.
    setupEditText();
    mEdtInput.setText(mCurrent);
    mEdtInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
      {
        boolean handled = false;
        // Triggered by an Enter key event or the IME done action. The method returns false either
        // way, so the default editor handling also runs.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE))
        {
          done();
          handled = false;
        }
        return handled;
      }
    });

    // Asks for the soft keyboard to be shown along with the dialog.
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    return v;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    // update text if there is any
    Bundle mArgs = getArguments();
    // Re-reads the message on each resume, so a message put into the arguments bundle later is
    // shown; an empty one leaves the text unchanged.
    if(mArgs != null)
    {
      String mNewMessage = mArgs.getString(ARG_MESSAGE);
      if(!TextUtils.isEmpty(mNewMessage))
        mTxtMessage.setText(mNewMessage);
    }
  }

  public void show(FragmentManager fm)
  {
    this.show(fm, TAG);
  }
}
