package kb7.lister;

import java.util.Vector;

/**
 * This class represents a note that appears in the listing.
 **/

public class SemanticNote extends SourceNote {
  // The note:
  protected String message;

  /**
   * Convert the message of this note to a Vector of Strings.
   * @return the converted Vector
   **/

  public final Vector toStrings() {
    // Make a Vector of Strings:
    Vector v = new Vector();

    // Add a single string:
    v.addElement(new StringBuffer("Note: ").append(message).toString());

    // Return the vector:
    return v;
  }
}
