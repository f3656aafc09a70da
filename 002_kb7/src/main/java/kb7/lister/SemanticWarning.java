package kb7.lister;

import java.util.Vector;

/**
 * This class represents a compile-time warning that appears in the listing.
 **/

public class SemanticWarning extends SourceWarning {
  // The warning:
  protected String message;

  /**
   * Convert the message of this warning to a Vector of Strings.
   * @return the converted Vector
   **/

  public final Vector toStrings() {
    // Make a Vector of Strings:
    Vector v = new Vector();

    // Add a single string:
    v.addElement(new StringBuffer("Warning: ").append(message).toString());

    // Return the vector:
    return v;
  }
}
