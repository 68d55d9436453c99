/*
 * An ActionRunnable whose run method returns at once without any effect.
 */
package app.booking.listeners;

import action.ActionRunnable;

public final class NoOpRunnable implements ActionRunnable {
  @Override
  public final void run() {}
}
