package kb7.lister;

import java.util.Vector;

/**
 * This is the base class for extensions of analyzer "errors", like
 * syntax errors, lexical errors, type-checker errors, and so on. By
 * making all of these classes extensions of the seemingly bogus
 * <CODE>Annotation</CODE> class, we make it useful to provide
 * arbitrary listing-file annotations. The primary requirement of an
 * annotation is that it must be able to produce itself as a sequence
 * of strings, each to be used as a line in a listing file.
 **/

public abstract class Annotation {
  // Needs no constructor.
  
  /**
   * Convert an annotation into a sequence of strings for
   * placing into a listing.
   * @return the string form
   **/
  public abstract Vector toStrings();
}
