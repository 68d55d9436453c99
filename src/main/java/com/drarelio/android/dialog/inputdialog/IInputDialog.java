/*
 * Hooks an input dialog subclass provides: edit-text setup and input validation.
 */
package com.drarelio.android.dialog.inputdialog;

public interface IInputDialog
{
  public void setupEditText();
  public boolean validateInput(String mText);
}
