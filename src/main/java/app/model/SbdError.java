/*
 * Mutable record holding a label string, a value string and an integer count.
 */
package app.model;

public final class SbdError {

  public String label;
  public String value;

  public int count;
}
