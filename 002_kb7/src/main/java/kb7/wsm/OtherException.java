/*
 * Wraps an error name into the message "Error <name> was detected." and reports its type as
 * "Error".
 */
package kb7.wsm;

/**
 * An arbitrary exception.
 */

public class OtherException extends WSMException {

  public OtherException(String error) {
    super("Error " + error + " was detected.");
  }

  public final String getErrorType() {
    return "Error";
  }
}
