/*
 * Holds two mutable boolean flags, enabled and checked, both starting false.
 */
package app.model;

public final class Flags {

  public boolean enabled = false;
  public boolean checked = false;

}
