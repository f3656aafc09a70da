package kb7.lister;

import java.util.Vector;

import kb7.strings.Strings;

/**
 * This is a helper class for command-line compilations, to assist
 * them in listing errors. Error annotations are placed in a
 * <EM>Lister</EM> for later display, as well as printed immediately.
 *
 * <P>Errors, warnings and notes are counted separately; the error and
 * warning counts are returned by getErrorCount and getWarningCount.</P>
 **/

public class ErrorLister
extends Lister {
  // Number of errors seen so far:
  private int error_count = 0;

  // Number of warnings seen so far:
  private int warning_count = 0;

  // Number of notes seen so far:
  private int note_count = 0;

  // Line number of last source line printed. This is an integer so we can
  // store special values as well:
  private int last_line = -1;

  // Indication that the listing's been flushed.
  private boolean flushed = true;

  /**
   * Create an empty Lister.
   **/

  public ErrorLister() {
    // Just invoke super's constructor:
    super();
  }

  /**
   * Add a blank line at the end of the listing.
   **/

  public void addBlankLineAtEnd() {
    // Attached at END (-2), so the empty string lists as one blank line after the last line of the
    // current file. Unlike the other add...AtEnd methods, this neither calls printAnnotation nor
    // changes any count, so it shows up only in a later listing.
    addAnnotation(END, new StringAnnotation(""));
  }

  /**
   * Add an error annotation.
   * @param position the source position to which the annotation corresponds
   * @param error the error annotation to be added
   **/

  public void addError(SourcePosition position, SourceError error) {
    // Add the error to the list:
    addAnnotation(
      position.getLineNumber(),
      markColumnAndSplit(position.getColumnNumber(), error));

    // Print whatever (other) errors have appeared on this line:
    printAnnotation(
      position.getLineNumber(),
      markColumnAndSplit(position.getColumnNumber(), error));

    // Count the new error:
    ++ error_count;
  }

  /**
   * Add an error annotation to the end of the listing.
   * @param error the error annotation to be added
   **/

  public void addErrorAtEnd(SourceError error) {
    // Add the error to the list:
    addAnnotation(END, split(error));

    // Print this error:
    printAnnotation(END, split(error));

    // Count the new error:
    ++ error_count;
  }

  /**
   * Add a note annotation.
   * @param position the source position to which the annotation corresponds
   * @param note the note annotation to be added
   **/

  public void addNote(SourcePosition position, SourceNote note) {
    // Add the note to the list:
    addAnnotation(
      position.getLineNumber(),
      markColumnAndSplit(position.getColumnNumber(), note));

    // Print the note on this line:
    printAnnotation(
      position.getLineNumber(),
      markColumnAndSplit(position.getColumnNumber(), note));

    // Count the new note:
    ++ note_count;
  }

  /**
   * Add a note annotation to the end of the listing.
   * @param note the note annotation to be added
   **/

  public void addNoteAtEnd(SourceNote note) {
    // Add the note to the list:
    addAnnotation(END, split(note));

    // Print this note:
    printAnnotation(END, split(note));

    // Count the new note:
    ++ note_count;
  }

  /**
   * Add a warning annotation.
   * @param position the source position to which the annotation corresponds
   * @param warning the warning annotation to be added
   **/

  public void addWarning(SourcePosition position, SourceWarning warning) {
    // Add the warning to the list:
    addAnnotation(
      position.getLineNumber(),
      markColumnAndSplit(position.getColumnNumber(), warning));

    // Print whatever (other) warnings have appeared on this line:
    printAnnotation(
      position.getLineNumber(),
      markColumnAndSplit(position.getColumnNumber(), warning));

    // Count the new warning:
    ++ warning_count;
  }

  /**
   * Add a warning annotation to the end of the listing.
   * @param warning the warning annotation to be added
   **/

  public void addWarningAtEnd(SourceWarning warning) {
    // Add the warning to the list:
    addAnnotation(END, split(warning));

    // Print this warning:
    printAnnotation(END, split(warning));

    // Count the new warning:
    ++ warning_count;
  }

  /**
   * Clear counts of warnings and errors.
   **/

  public void clearCounts() {
    // Set both counts of errors and warnings to 0:
    error_count = 0;
    // note_count keeps its value; only the two counts that have getters are reset. Nothing
    // buffered for printing is touched, so last_line and flushed keep their values too.
    warning_count = 0;
  }

  /**
   * Print all (other) annotations related to the
   * current line in the listing (if any).
   **/

  public final void flush() {
    // Has a flush been done?
    if (! flushed) {
      // Not flushed: form listing and output:
      String s;

      // Location of flush?
      if (last_line == END) {
        // At end:
        s = getCurrentFile().listEndAnnotations(SOURCE | ANNOTATIONS | LINE_NUMBERS);
      } else {
        // At end of last_line:
        s = getCurrentFile().
          listLineAndAnnotations(last_line - 1, SOURCE | ANNOTATIONS | LINE_NUMBERS);
      }

      // Print the result:
      System.out.println(s);
    }

    // Mark the flush:
    flushed = true;
  }

  /**
   * Get the number of errors known to this ErrorLister.
   * @return the count
   **/

  public int getErrorCount() {
    // Each addError or addErrorAtEnd call adds exactly one, however many listing lines the message
    // is split into at 72 columns. Errors tied to a source line and errors at END are counted
    // together. The count runs from construction or from the last clearCounts.
    return error_count;
  }

  /**
   * Get the number of warnings known to this ErrorLister.
   * @return the count
   **/

  public int getWarningCount() {
    // Each addWarning or addWarningAtEnd call adds exactly one, whatever the message length. Notes
    // are never included here; they have their own counter, which has no getter.
    return warning_count;
  }

  /**
   * Convert a source error to a sequence of annotations, marking
   * the column of the error with an arrow above it.
   * @param column the column at which the marker should appear
   * @param annotation the annotation to convert
   * @return the annotation holding the split strings
   **/

  private VectorAnnotation markColumnAndSplit(
    int column, Annotation annotation) {
    // Strings of the annotation (it should be a SourceError or subclass
    // to get this right, but Java can't check that).
    Vector annotation_strings;

    // Get the strings:
    annotation_strings = annotation.toStrings();

    // Vector to contain output strings:
    Vector strings = new Vector();

    // Spaces: 
    String s = "";

    // Append spaces:
    for (int i = 1; i < column; ++ i) {
      // Append a space:
      s = new StringBuffer(s).append(" ").toString();
    }
    
    // Append marker:
    strings.addElement(new StringBuffer(s).append("^").toString());

    // Iterate over the strings for the error:
    for (int i = 0; i < annotation_strings.size(); ++ i) {
      // Vector to contain a split string:
      Vector split = Strings.split((String)annotation_strings.elementAt(i),
                                   72);

      // Iterate on split lines:
      for (int j = 0; j < split.size(); ++ j) {
        // Append to output vector:
        strings.addElement((String)split.elementAt(j));
      } // for
    } // for

    // Include a dangling blank line:
    strings.addElement("");

    // Make a new vector annotation:
    return new VectorAnnotation(strings);
  }

  /**
   * Flush the annotations buffered for the previous line when the line
   * changes, and mark the listing as having unflushed annotations.
   * @param line the line number with which the annotation is associated
   * @param annotation the annotation
   **/

  private final void printAnnotation(int line, Annotation annotation) {
    // Line number changed?
    if (line != last_line) {
      // Line has changed. We can present the buffered errors:
      flush();

      // Now, it's safe to mark the current line, too:
      last_line = line;
    } // if

    // Mark news to be flushed:
    flushed = false;
  }

  /**
   * Convert an annotation into a sequence of annotation of which
   * no <EM>single</EM> one contains a newline. This allows safe output
   * to a single line.
   * @param annotation the annotation to be converted
   * @return the new annotation (which does not contain newlines)
   **/

  private VectorAnnotation split(Annotation annotation) {
    // Get the strings of the annotation:
    Vector annotation_strings = annotation.toStrings();

    // Vector to contain output strings:
    Vector strings = new Vector();

    // Iterate over the strings for the error:
    for (int i = 0; i < annotation_strings.size(); ++ i) {
      // Vector to contain a split string:
      Vector split = Strings.split((String)annotation_strings.elementAt(i),
                                   72);

      // Iterate on split lines:
      for (int j = 0; j < split.size(); ++ j) {
        // Append to output vector:
        strings.addElement((String)split.elementAt(j));
      } // for
    } // for

    // Make a new vector annotation:
    return new VectorAnnotation(strings);
  }
} // ErrorLister
