/*
 * Static helpers for the servlet layer: turning request parameters into a table whose values are a
 * String or a Kawa list, picking entries by key prefix, building file paths, and reading or
 * writing whole files as text. The methods keep no state and work only on their arguments.
 */
package kb7.wsm;

import gnu.lists.LList;
import gnu.lists.Pair;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class Utilities
{
  public static final String eol = System.getProperty("line.separator", "\n");

  /**
   * Gives the lone String when there is one value; otherwise it builds a list from the back so the
   * request order is kept, e.g. {"a","b"} becomes ("a" "b"). An empty array gives the empty list.
   */
  private static final Object convertParameterValues(final String[] values) {
    if (values.length == 1) { return values[0]; }
    LList out = LList.Empty;
    for (int i = values.length - 1; i >= 0; i--) {
      out = new Pair(values[i], out);
    }
    return out;
  }

  /**
   * Returns what follows the first occurrence of breakat, e.g. drop("f-name", "f-") gives "name".
   */
  public static final String drop(final String text, final String breakat) {
    return text.substring(text.indexOf(breakat) + breakat.length());
  }

  public static final String encodeUrl(final HttpServletResponse response, final String urlInput) {
    return response.encodeUrl(urlInput);
  }

  public final static String fileToString(final String filename) throws IOException {
    final StringBuffer st = new StringBuffer();
    final FileReader f = new FileReader(filename);
    int c;
    while ((c = f.read()) != -1) st.append((char)c);
    f.close();
    return st.toString();
  }

  /**
   * Keys must be Strings. Each key starting with prefix is copied under its stripped name, so
   * prefix "f-" maps "f-city" to "city"; other keys are left out.
   */
  public static final Hashtable getInputs(final Hashtable inputs, final String prefix) {
    final Hashtable out = new Hashtable();
    final Enumeration ee = inputs.keys();
    while (ee.hasMoreElements()) {
      final String key = (String)ee.nextElement();
      if (key.startsWith(prefix)) {
        out.put(Utilities.drop(key, prefix), inputs.get(key));
      }
    }
    return out;
  }

  public static final Hashtable getParameterValues(final HttpServletRequest request) {
    final Hashtable out = new Hashtable();
    final Enumeration enames = request.getParameterNames();
    while (enames.hasMoreElements()) {
      final String name = (String)enames.nextElement();
      final String[] values = request.getParameterValues(name);
      out.put(name, Utilities.convertParameterValues(values));
    }
    return out;
  }

  /**
   * Leaves exactly one separator at the join. With '/' as separator, ("/docs", "/a.html") and
   * ("/docs/", "a.html") both give "/docs/a.html".
   */
  public static final String joinDirToFile(String dir, String filename) {
    if (!dir.endsWith(File.separator)) {
      dir += File.separatorChar;
    }
    if (filename.startsWith(File.separator)) {
      filename = filename.substring(1);
    }
    return dir + filename;
  }

  public static final String makeFullFilename(String filename, final String dir, final String extension) {
    if (!filename.endsWith(extension)) {
      filename += extension;
    }
    if (filename.indexOf(File.separator) == -1) {
      filename = dir + filename;
    }
    return filename;
  }

  public static final String replaceFileSeparator(final String filename) {
    if (File.separatorChar == '/') return filename;
    return filename.replace('/', File.separatorChar);
  }

  public final static void stringToFile(final String filename, final String text) throws IOException {
    final PrintWriter f = new PrintWriter(new FileWriter(filename));
    f.print(text);
    f.close();
    // PrintWriter does not throw when a write fails, so its error flag is checked after closing to
    // report the failure.
    if (f.checkError()) throw new IOException("Error writing " + filename);
  }
}
