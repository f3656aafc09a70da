package kb7.lister;

import java.util.Vector;

/**
 * This interface covers the JavaCC-generated TokenMgrError class.
 **/

public interface TokenMgrError {
  /**
   * Return a Vector of Strings representing the error message
   * contained by this TokenMgrError object.
   * @return the string form
   **/

  public Vector getMessageVector();
}
