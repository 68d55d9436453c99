package app.model;

public final class MrzUtil {

  // Not meant to be instantiated.
  public MrzUtil() {
    // Throwing null raises a NullPointerException, so every construction attempt fails.
    throw null;
  }
}
