package kb7.lister;

import java.util.Vector;

/**
 * This interface declares basic parse exception functionality.
 * All JavaCC-generated <CODE>ParseException</CODE> objects
 * must have the following public method:
 **/

public interface ParseException {
  /**
   * Return a Vector of Strings representing the error message
   * contained by this ParseException object.
   * @return the string form
   **/

  public Vector getMessageVector();
}
