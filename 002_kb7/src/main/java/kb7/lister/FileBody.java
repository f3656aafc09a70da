package kb7.lister;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The body of one source file in a Lister: its lines, numbered from 1,
 * the annotations attached to them and the files included in it.
 * Position 0 lies before the first line, position n after line n.
 **/

class FileBody {
  // Width of the line number put in front of a source line:
  private static final int NUMBER_WIDTH = 5;

  // The source lines, as Strings:
  private Vector lines = new Vector();

  // Annotations and included FileBodys, by position, in the order added:
  private TreeMap items = new TreeMap();

  // Annotations for the end of the file:
  private Vector end_annotations = new Vector();

  /**
   * Build an empty file body. The name is not part of the listing.
   * @param filename the file's name
   **/

  FileBody(String filename) {
  }

  /**
   * Add an annotation for a line; Lister.END puts it at the end of the file.
   * @param line the line after which the annotation is listed
   * @param an the annotation
   **/

  void addAnnotation(int line, Annotation an) {
    if (line == Lister.END) {
      end_annotations.addElement(an);
    } else {
      addItem(line, an);
    }
  }

  /**
   * Add an annotation for the point where the next line will go.
   * @param an the annotation
   **/

  void addAnnotation(Annotation an) {
    addItem(lines.size(), an);
  }

  /**
   * Include a file at the point where the next line will go.
   * @param filename the included file's name
   * @return the body of the included file
   **/

  FileBody addFile(String filename) {
    FileBody f = new FileBody(filename);
    addItem(lines.size(), f);
    return f;
  }

  /**
   * Add the next source line.
   * @param line the line's text
   **/

  void addLine(String line) {
    lines.addElement(line);
  }

  /**
   * List the whole file with source, annotations and line numbers.
   * @param w the PrintWriter for output of the listing
   **/

  void list(PrintWriter w) {
    list(w, Lister.SOURCE | Lister.ANNOTATIONS | Lister.LINE_NUMBERS);
  }

  /**
   * List the whole file as selected by the flags.
   * @param w the PrintWriter for output of the listing
   * @param flags Lister's SOURCE, ANNOTATIONS and LINE_NUMBERS
   **/

  void list(PrintWriter w, int flags) {
    Vector out = new Vector();
    listInto(out, flags);
    for (int i = 0; i < out.size(); ++ i) {
      w.println(out.elementAt(i));
    }
    w.flush();
  }

  /**
   * List the end annotations of this file.
   * @param flags Lister's SOURCE, ANNOTATIONS and LINE_NUMBERS
   * @return the listing
   **/

  String listEndAnnotations(int flags) {
    Vector out = new Vector();
    listAnnotations(end_annotations, flags, false, out);
    return join(out);
  }

  /**
   * List one source line and the annotations that follow it.
   * @param index the line's index, one less than its number
   * @param flags Lister's SOURCE, ANNOTATIONS and LINE_NUMBERS
   * @return the listing
   **/

  String listLineAndAnnotations(int index, int flags) {
    Vector out = new Vector();
    if (index >= 0 && index < lines.size()) {
      listLine(index, flags, out);
    }
    listAnnotations((Vector)items.get(new Integer(index + 1)), flags, false, out);
    return join(out);
  }

  // Add an annotation or an included file at a position:
  private void addItem(int position, Object item) {
    Vector v = (Vector)items.get(new Integer(position));
    if (v == null) {
      v = new Vector();
      items.put(new Integer(position), v);
    }
    v.addElement(item);
  }

  // Join listing lines into one String:
  private static String join(Vector out) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < out.size(); ++ i) {
      if (i > 0) sb.append(System.getProperty("line.separator", "\n"));
      sb.append(out.elementAt(i));
    }
    return sb.toString();
  }

  // List the items at a position (included files only when files is set):
  private void listAnnotations(Vector v, int flags, boolean files, Vector out) {
    if (v == null) return;
    StringBuffer indent = new StringBuffer();
    if ((flags & Lister.LINE_NUMBERS) != 0) {
      for (int i = 0; i < NUMBER_WIDTH + 2; ++ i) indent.append(" ");
    }
    for (int i = 0; i < v.size(); ++ i) {
      Object item = v.elementAt(i);
      if (item instanceof FileBody) {
        if (files) ((FileBody)item).listInto(out, flags);
      } else if ((flags & Lister.ANNOTATIONS) != 0) {
        Vector strings = ((Annotation)item).toStrings();
        for (int j = 0; j < strings.size(); ++ j) {
          out.addElement(indent + (String)strings.elementAt(j));
        }
      }
    }
  }

  // List the whole file into out:
  private void listInto(Vector out, int flags) {
    listAnnotations((Vector)items.get(new Integer(0)), flags, true, out);
    for (int i = 0; i < lines.size(); ++ i) {
      listLine(i, flags, out);
      listAnnotations((Vector)items.get(new Integer(i + 1)), flags, true, out);
    }
    // Annotations for lines that were never reached:
    for (Iterator it = items.tailMap(new Integer(lines.size() + 1)).values().iterator();
         it.hasNext();) {
      listAnnotations((Vector)it.next(), flags, true, out);
    }
    listAnnotations(end_annotations, flags, false, out);
  }

  // List one source line:
  private void listLine(int index, int flags, Vector out) {
    if ((flags & Lister.SOURCE) == 0) return;
    String line = (String)lines.elementAt(index);
    if ((flags & Lister.LINE_NUMBERS) != 0) {
      StringBuffer number = new StringBuffer(String.valueOf(index + 1));
      while (number.length() < NUMBER_WIDTH) number.insert(0, ' ');
      line = number.append(": ").append(line).toString();
    }
    out.addElement(line);
  }
}
