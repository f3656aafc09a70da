package kb7.wsm;

/**
 * An exception indicating that there was a problem processing a request.
 */
public abstract class WSMException extends Exception
{
  /**
   * Creates an exception with no message.
   */
  public WSMException() {
  }

  /**
   * Creates an exception with the given message.
   */
  public WSMException(final String message) {
    // The message becomes the standard Exception message. Subclasses name the kind of failure
    // through getErrorType.
    super(message);
  }

  /**
   * Returns the type of exception this is.
   */
  public abstract String getErrorType();
}
