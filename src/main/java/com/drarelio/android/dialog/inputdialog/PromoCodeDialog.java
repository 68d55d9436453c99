/*
 * Promo-code input: the field takes plain text up to 12 characters, and every entry is accepted,
 * even an empty one.
 */
package com.drarelio.android.dialog.inputdialog;

import android.text.InputFilter;
import android.text.InputType;

public class PromoCodeDialog extends InputDialogFragment
{
  @Override
  public void setupEditText()
  {
    mEdtInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
    mEdtInput.setInputType(InputType.TYPE_CLASS_TEXT);
  }

  @Override
  public boolean validateInput(String mText)
  {
    return true;
  }
}
