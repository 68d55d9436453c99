/*
 * Shows a simple dialog with a title, a colored title bar and one block of text. show packs the
 * title, content and color resource into the fragment arguments; onCreateView reads them back, and
 * init adds a text view to the container.
 */
package com.drarelio.android.dialog.infodialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drarelio.android.R;
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize;
import com.drarelio.android.widgets.textview.TextViewRegular;

public class InfoDialogFragment extends BaseDialogFragmentFixedSize
{
  public static final String ARG_DIALOG_TITLE = "dialog.title";
  public static final String ARG_DIALOG_CONTENT = "dialog.content";
  /**
   * The stored value is a resource id, because init passes it to setBackgroundResource.
   */
  public static final String ARG_DIALOG_COLOR = "dialog.title.bgcolor";

  private String mTitle = "";
  private int mColor;
  private ViewGroup mTitlebar;

  public static void show(FragmentManager manager, String mTitle, String mContent, int mColor)
  {
    Fragment alertDialogFragment = new InfoDialogFragment();

    Bundle args = new Bundle();
    args.putString(ARG_DIALOG_TITLE, mTitle);
    args.putString(ARG_DIALOG_CONTENT, mContent);
    args.putInt(ARG_DIALOG_COLOR, mColor);
    alertDialogFragment.setArguments(args);

    showBookingDialogFragment(manager, alertDialogFragment);
  }

  private void init(View v, String mContent)
  {
    ViewGroup mContainer = (ViewGroup) v.findViewById(R.id.info_dialog_container);
    mTitlebar = (ViewGroup) v.findViewById(R.id.dialog_titlebar);
    mTitlebar.setBackgroundResource(mColor);

    // The text view is built in code rather than inflated: 14sp text, with the default padding
    // above and below.
    TextView mTextView = new TextViewRegular(v.getContext());

    mTextView.setText(mContent);
    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    int padding = getResources().getDimensionPixelOffset(R.dimen.default_padding);
    mTextView.setPadding(0, padding, 0, padding);

    mContainer.addView(mTextView);
  }

  @Override
  protected String getTitleText()
  {
    // mTitle is filled in onCreateView, so this returns "" if called before the view exists.
    return mTitle;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.dialog_info, container, false);

    Bundle args = getArguments();
    mTitle = args.getString(ARG_DIALOG_TITLE, "");
    String mContent = args.getString(ARG_DIALOG_CONTENT, "");
    // A missing color gives 0, and setBackgroundResource(0) removes the title bar background.
    mColor = args.getInt(ARG_DIALOG_COLOR, 0);
    init(v, mContent);

    return v;
  }
}
