/*
 * Unchecked Error for internal failures; the static Bug factories build one whose message carries
 * another throwable's printed stack trace, and they return it rather than throw it.
 */
package kb7.general;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Bug extends Error {

  public Bug(String message) {

    super(message);

    }

  public Bug() {

    super();

    }

  /**
   * The trace is appended straight after the message with no separator, and callers must throw the
   * result themselves.
   */
  public static final Bug Bug(String message, Throwable t) {
      StringWriter stringWriter = new StringWriter(); 
      t.printStackTrace(new PrintWriter(stringWriter)); 
      String traceString = stringWriter.toString();
      return new Bug(message+traceString);
    }

  // The classname argument is not included in the resulting message.
  public static final Bug Bug(String classname, String message, Throwable t) {
      StringWriter stringWriter = new StringWriter(); 
      t.printStackTrace(new PrintWriter(stringWriter)); 
      String traceString = stringWriter.toString();
      return new Bug(message+traceString);
    }


  }
