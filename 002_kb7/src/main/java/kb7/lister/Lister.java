package kb7.lister;

import java.io.PrintWriter;
import java.util.Stack;

/**
 * This class can be used to add annotations to lines in a file,
 * and then to produce listings using the annotations. Annotations
 * are attached either to a given line number or to the next line
 * that is added. The first line of any file is numbered 1.
 **/
 
public class Lister {
  /**
   * Must be supplied to getListing (or its dependents) to indicate
   * that source lines should be included in the listing.
   * This integer is lowest-order bit.
   **/

  public static final int SOURCE = 1;

  /**
   * Must be supplied to getListing (or its dependents) to indicate
   * that source lines should not be included in the listing.
   **/

  public static final int NO_SOURCE = 0;

  /**
   * Must be supplied to getListing (or its dependents) to indicate
   * that annotations should be included in the listing.
   * This integer is the next-to-lowest-order bit.
   **/

  public static final int ANNOTATIONS = 2;

  /**
   * Must be supplied to getListing (or its dependents) to indicate
   * that annotations should not be included in the listing.
   **/

  public static final int NO_ANNOTATIONS = 0;

  /**
   * Must be supplied to getListing (or its dependents) to indicate
   * that line numbers should be included in front of source lines
   * that are part of the listing. The integer is the
   * next-to-next-to-lowest-order bit.
   **/

  public static final int LINE_NUMBERS = 4;

  /**
   * Must be supplied to getListing (or its dependents) to indicate
   * that no line numbers should be included in front of source lines
   * that are part of the listing.
   **/

  public static final int NO_LINE_NUMBERS = 0;

  /**
   * Is used to indicate that an annotation is supposed to be appended at the
   * end of the current source file.
   **/

  public static final int END = -2;

  // The stack of FileBodys keeps info on the stack of opened files:
  private Stack files = new Stack();

  /**
   * Build an empty listing.
   **/

  public Lister() {
    // Create the initial FileBody and push it on the stack
    // of files:
    files.push(new FileBody(""));
  }

  /**
   * Add an annotation for a line. The order of annotations added prior to the
   * end of a file mimics that order in which they'll be output when the file
   * is listed.
   * @param line the line in question
   * @param annotation the annotation to add
   **/

  public void addAnnotation(int line, String annotation) {
    // Add the annotation: construct a StringAnnotation object from
    // the string and annotate the line number with it:
    addAnnotation(line, new StringAnnotation(annotation));
  }

  /**
   * Add an annotation for a line. The order of annotations added prior to the
   * end of a file mimics that order in which they'll be output when the file
   * is listed.
   * @param line the line in question
   * @param an the annotation to add
   **/

  public void addAnnotation(int line, Annotation an) {
    // Add the error: use overridden methods of current file:
    getCurrentFile().addAnnotation(line, an);
  }

  /**
   * Add an annotation for the next line that's added. The order of annotations
   * added prior to the end of a file mimics that order in which they'll be output
   * when the file is listed.
   * @param annotation the annotation to add
   **/

  public void addAnnotation(String annotation) {
    // Add the annotation: convert it to a StringAnnotation and use it:
    addAnnotation(new StringAnnotation(annotation));
  }

  /**
   * Add an annotation for the next line that's added. The order of annotations
   * added prior to the end of a file mimics that order in which they'll be output
   * when the file is listed.
   * @param an the annotation to add
   **/

  public void addAnnotation(Annotation an) {
    // Add the annotation: use overridden methods of current file:
    getCurrentFile().addAnnotation(an);
  }

  /**
   * Add a line to the end of the list. Add annotations for such a line reference
   * that line by its "last+1" number.
   * @param line the line text to be added
   **/

  public void addLine(String line) {
    // Add the line: use overridden methods of current file:
    getCurrentFile().addLine(line);
  }

  /**
   * Get the <CODE>FileBody</CODE> object corresponding to the current
   * list top.
   * @return the current file body
   **/

  protected FileBody getCurrentFile() {
    // See the object at the top of the stack and return it:
    return (FileBody)files.peek();
  }

  /**
   * Get the <CODE>FileBody</CODE> object of the outermost file.
   * @return the outermost file body
   **/

  private FileBody getOuterFile() {
    // Return the object at the bottom of the stack:
    return (FileBody)files.elementAt(0);
  }

  /**
   * List this Lister to a PrintWriter.
   * @param w the PrintWriter for output of the listing
   **/

  public void list(PrintWriter w) {
    // Now, list this FileBody to the supplied output stream:
    getOuterFile().list(w);
  }

  /**
   * List this Lister to a PrintWriter, as selected by the
   * listFlags parameter.
   * @param w the PrintWriter for output of the listing
   * @param listFlags defines what to list
   * @see #SOURCE
   * @see #NO_SOURCE
   * @see #ANNOTATIONS
   * @see #NO_ANNOTATIONS
   * @see #LINE_NUMBERS
   * @see #NO_LINE_NUMBERS
   **/

  public void list(PrintWriter w, int listFlags) {
    // Now, list this FileBody to the supplied output stream:
    getOuterFile().list(w, listFlags);
  }

  /**
   * Test routine. Create a listing and write it to standard
   * output.
   **/

  public static void main(String[] argv) {
    // Make the Lister:
    Lister l = new Lister();

    // Print on outer level:
    PrintWriter w = new PrintWriter(System.out, true);

    // Add some data:
    l.addAnnotation("Error at start");
    l.addLine("Line 1");
    l.addAnnotation("Error after 1");
    l.addLine("Line 2");
    l.addLine("Line 3");
    l.addLine("Line 4");
    l.addAnnotation(4, "Error 1 after 4");
    l.addAnnotation(3, "Error after 3");
    l.addAnnotation(4, "Error 2 after 4");
    l.addAnnotation(5, "Error 1 after 5");

    // Now, say that we do an include:
    l.pushFile("f");

    // Add some stuff to it:
    l.addLine("Included line f1");
    l.addLine("Included line f2");
    // Added while "f" is the top of the stack, so it belongs to "f", not to "g", which is pushed
    // afterwards.
    l.addAnnotation("Error after included line f1");

    // Now, say that we do a nested include:
    l.pushFile("g");

    // Add some stuff to it:
    l.addLine("Included line fg1");
    // Lines of "g" are numbered from 1 inside "g".
    l.addLine("Included line fg2");
    // Belongs to "g", because "g" is still the current file.
    l.addAnnotation("Error after included line fg1");

    // Pop this file:
    l.popFile();

    // Now, say that we do a second nested include:
    l.pushFile("h");

    // Add some stuff to it:
    l.addLine("Included line fh1");
    // "g" was popped before "h" was pushed, so "h" is a second include inside "f", alongside "g".
    l.addLine("Included line fh2");
    // Belongs to "h", the current file.
    l.addAnnotation("Error after included line fh1");

    // Pop this file:
    l.popFile();

    // back to file:
    l.addLine("Included line f3");
    // Added after both pops, so it belongs to "f" again.
    l.addAnnotation("Error after included line f3");
    l.addLine("Included line f4");

    // Now, back out of the include:
    l.popFile();

    // Completion messages:
    l.addAnnotation(END, "Error at end");

    // Let's do various listing options:

    // Default:
    System.out.println("Default listing");
    // list always starts from the outermost file at the bottom of the stack, whichever file is
    // current.
    l.list(w);
    System.out.println();

    // source, no annotations, line numbers:
    System.out.println("Listing with source, no annotations, and line numbers");
    // NO_* flags are 0, so they add nothing: 1 | 0 | 4 = 5.
    l.list(w, SOURCE | NO_ANNOTATIONS | LINE_NUMBERS);
    System.out.println();

    // no source, annotations, line numbers:
    System.out.println("Listing with no source, annotations, and line numbers");
    // 0 | 2 | 4 = 6, so only the annotations are listed, with line numbers.
    l.list(w, NO_SOURCE | ANNOTATIONS | LINE_NUMBERS);
    System.out.println();

    // No annotations, no line numbers:
    System.out.println("Listing with source, no annotations, and no line numbers");
    // 1 | 0 | 0 = 1, so only the bare source lines are listed.
    l.list(w, SOURCE | NO_ANNOTATIONS | NO_LINE_NUMBERS);
    System.out.println();

    // no source, annotations, no line numbers:
    System.out.println("Listing with no source, annotations, and no line numbers");
    // 0 | 2 | 0 = 2, so only the annotations are listed.
    l.list(w, NO_SOURCE | ANNOTATIONS | NO_LINE_NUMBERS);
  }

  /**
   * Pop an included file:
   **/

  public void popFile() {
    // Pop this file:
    files.pop();
  }

  /**
   * Store an include in the current file and make the newly
   * added included file the current one.
   * @param filename the file's name
   **/

  public void pushFile(String filename) {
    // Create a file:
    FileBody f = getCurrentFile().addFile(filename);

    // Push this file onto the list:
    files.push(f);
  }
} // Lister
