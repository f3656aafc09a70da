/*
 * Expands include directives in place inside a StringBuffer. Each directive is replaced with the
 * named file's contents, after those contents have been expanded themselves. Paths pass the same
 * containment check against dir as in FastIncludes. The String overload copies its input into a
 * new buffer and returns that buffer.
 */
package kb7.wsm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Includes {

  public static final StringBuffer doIncludes(String s, String dir) 
    throws IOException {
    StringBuffer sb = new StringBuffer(s);
    doIncludes(sb, dir);
    return sb;
  }

  public static final void doIncludes(StringBuffer sb, String dir)
    throws IOException {
    String startTag = "<!--#include virtual=\"";
    String endTag = "\"-->";
    int i = 0;
    while (true) {
      i = find(sb, startTag, i);
      if (i == -1) break;
      int n = i + startTag.length();
      int j = find(sb, endTag, n);
      if (j == -1) 
        throw new RuntimeException("No closing --> for server-side include.");
      StringBuffer replace = uriToContents(sb.substring(n, j), dir);
      // The included text is expanded before insertion, so nested directives resolve against dir.
      doIncludes(replace, dir);
      int m = j + endTag.length();
      // Replacing in place shifts every later index by the difference between the replacement
      // length and the directive length.
      sb.replace(i, m, replace.toString());
      // This simplifies to i plus the replacement length, the position just after the inserted
      // text. For example, a directive spanning 10 to 40 replaced by 100 chars resumes at 110, so
      // the inserted text is not scanned again.
      i = m + replace.length() - (m - i);
    }
  }

  private static final int find(StringBuffer sb, String s, int j) {
    int n = sb.length();
    int m = s.length();
    for (int i = j; i + m <= n; i++)
      if (startsWith(sb, s, i)) return i;
    return -1;
  }

  private static final boolean startsWith(StringBuffer sb, String s, int j) {
    int m = j + s.length();
    for (int i = j; i < m; i++)
      if (sb.charAt(i) != s.charAt(i - j)) return false;
    return true;
  }

  private static final String resolveInclude(String virtual, String dir)
    throws IOException {
    String file = Utilities.joinDirToFile(dir, virtual);
    String basePath = new File(dir).getCanonicalFile().getPath();
    if (!basePath.endsWith(File.separator)) basePath += File.separator;
    if (!new File(file).getCanonicalFile().getPath().startsWith(basePath))
      throw new IOException("Include \"" + virtual + "\" lies outside " + dir);
    return file;
  }

  private static final StringBuffer uriToContents(String virtual, String dir) 
    throws IOException {
    String file = resolveInclude(virtual, dir);
    FileInputStream fis = new FileInputStream(file);
    StringBuffer sb = new StringBuffer();
    int i;
    // Each byte becomes one char of the same value; no charset decoding takes place.
    while ((i = fis.read()) != -1) {
      sb.append((char)i);
    }
    fis.close();
    return sb;
  }

}
