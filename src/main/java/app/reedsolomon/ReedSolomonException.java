package app.reedsolomon;

/** Checked exception carrying a message */
public final class ReedSolomonException extends Exception {

  /**
   * Checked exception, so callers must catch or declare it.
   */
  public ReedSolomonException(String message) {
    super(message);
  }
}
