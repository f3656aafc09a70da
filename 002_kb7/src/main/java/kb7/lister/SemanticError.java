package kb7.lister;

import java.util.Vector;

/**
 * This class represents a run-time or semantic error.
 **/

public class SemanticError extends SourceError {
  // The error message:
  protected String message;

  /**
   * Create a semantic error.
   * @param message the error message
   **/

  public SemanticError(String message) {
    // Store the error message:
    this.message = message;
  }

  /**
   * Convert the message of this error to a Vector of Strings.
   * @return the converted Vector
   **/

  public final Vector toStrings() {
    // Make a Vector of Strings:
    Vector v = new Vector();

    // Add a single string:
    v.addElement(new StringBuffer("Error: ").append(message).toString());

    // Return the vector:
    return v;
  }
}
