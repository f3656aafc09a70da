package kb7.lister;

import java.util.Vector;

/**
 * This class encapsulates lexical error messages.
 **/

public class LexicalError extends SourceError {
  // The token manager error on which we're to act:
  private TokenMgrError token_error;

  /**
   * Construct an object from a TokenMgrError.
   * @param token_error the error for which a LexicalError is built.
   **/

  public LexicalError(TokenMgrError token_error) {
    // Save the underlying error:
    this.token_error = token_error;
  }

  /**
   * Convert the message of this error to a Vector of Strings.
   * @return the converted Vector
   **/

  public final Vector toStrings() {
    // Get and return the message vector:
    return token_error.getMessageVector();
  }
}
