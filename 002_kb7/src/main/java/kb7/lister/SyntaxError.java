package kb7.lister;

import java.util.Vector;

/**
 * This class encapsulates syntax errors and provides an interface to
 * the internal JavaCC <CODE>ParseException</CODE> class.
 **/

public class SyntaxError extends SourceError {
  // The underlying parse exception:
  private ParseException parse_exception = null;

  /**
   * Construct an object from a ParseException.
   * @param parse_exception is the exception for which a SyntaxError is built.
   **/

  public SyntaxError(ParseException parse_exception) {
    // Save the underlying exception:
    this.parse_exception = parse_exception;
  }

  /**
   * Convert the message of this error to a Vector of Strings.
   * @return the converted Vector
   **/

  public final Vector toStrings() {
    // Get the default message:
    Vector v = parse_exception.getMessageVector();
    // The message must have at least one line, or elementAt(0) throws
    // ArrayIndexOutOfBoundsException. Only the first line gets the "Error: " prefix, and it is
    // written back into the returned vector.
    String message = (String)v.elementAt(0);
    
    // Change the first element to mark this as an error:
    v.setElementAt(new StringBuffer("Error: ").
                   append(message).toString(), 0);

    // Return the result:
    return v;
  }
}
