package app.model;

/** Cannot be changed. */
public final class Label {

  public Label(String text) {
    this.text = text;
  }
  /**
   * Assigned once in the constructor; the string may be null.
   */
  public final String text;
}
