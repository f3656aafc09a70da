package kb7.lister;

import java.util.Vector;

/**
 * This class corresponds to a string annotation. Mainly for debugging and
 * incidental annotation purposes.
 **/

public class StringAnnotation
extends Annotation {
  // The message for this error:
  private String message;

  /**
   * Construct an object from a string.
   * @param message the message
   **/

  public StringAnnotation(String message) {
    // Really trivial:
    this.message = message;
  }

  /**
   * Convert the message of this error to a Vector of Strings.
   * @return the converted Vector
   **/

  public Vector toStrings() {
    // Vector to contain the message:
    Vector v = new Vector();

    // Add the single string:
    v.addElement(message);

    // And return it:
    return v;
  }
}
