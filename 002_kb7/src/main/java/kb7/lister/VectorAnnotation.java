package kb7.lister;

import java.util.Vector;

/**
 * This class corresponds to a Vector of string annotations. Mainly for debugging
 * and incidental annotation purposes.
 **/

public class VectorAnnotation
extends Annotation {
  // The message for this annotation:
  private Vector message;

  /**
   * Construct an object from a Vector.
   * @param message the message
   **/

  public VectorAnnotation(Vector message) {
    // Really trivial:
    this.message = message;
  }

  /**
   * Convert the message of this annotation to a Vector of Strings.
   * @return the converted Vector
   **/

  public Vector toStrings() {
    // Vector is already Strings:
    return message;
  }
}
