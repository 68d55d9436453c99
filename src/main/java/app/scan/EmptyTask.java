/*
 * Runnable whose run method returns at once and does nothing.
 */
package app.scan;

public final class EmptyTask implements Runnable {
  @Override
  public final void run() {}
}
