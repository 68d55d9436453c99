/*
 * Callback with a single method, showBusy, which takes one boolean flag.
 */
package com.pritarel.navitaire.soapclient;

public abstract interface UINotifyListener
{
  public abstract void showBusy(boolean paramBoolean);
}
