/*
 * Servlet front end that turns each GET or POST into a table of request inputs and hands it, with
 * the document-root and sitedefs init parameters, to Control.handleGet. Ordinary fields map a name
 * to a String, or to a Kawa list when repeated. multipart/form-data bodies are parsed here, and
 * each file field maps to a Hashtable holding its name, filename, content type and content. Scheme
 * is registered as the environment before every dispatch.
 */
package kb7.wsm;

import gnu.lists.LList;
import gnu.lists.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kawa.standard.Scheme;

/**
 * A servlet class that does real servlet work. This servlet is controlled by settings in the
 * init parameters file. They are the following:
 * <dl compact>
 * <dt>document-root</dt>
 * <dd>Full pathname to root of data to serve.</dd>
 * <dt>sitedefs-name</dt>
 * <dd>Name of site definitions file to use when initialising.</dd>
 * <dt>local-sitedefs-name</dt>
 * <dd>Name of local site definitions file to use when initialising.</dd>
 * </dl>
 */
public class WSMServlet extends HttpServlet
{
  public final void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
    this.go(request, response, Utilities.getParameterValues(request));
  }

  public final void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
    Hashtable values;
    // The content type is compared in lower case, so any capitalisation of multipart/form-data
    // selects the upload parser; other posts use the container's own parameter parsing.
    if (request.getContentType() != null && request.getContentType().toLowerCase().startsWith("multipart/form-data")) {
      values = this.getFilesAndOtherParameters(request);
    }
    else {
      values = Utilities.getParameterValues(request);
    }
    this.go(request, response, values);
  }

  private final Hashtable getFilesAndOtherParameters(final HttpServletRequest request) throws ServletException, IOException {
    final int len = request.getContentLength();
    // A length of -1 means the client sent none, so such bodies are refused along with any over
    // 1000000 bytes.
    if (len > 1000000 || len == -1) throw new RuntimeException("Content too long - sent files are limited in size");
    final int index = request.getContentType().indexOf("boundary=");
    if (index == -1) throw new RuntimeException("boundary is not set");
    // For 'multipart/form-data; boundary="xyz"; a=b' this takes the text after boundary=, cuts it
    // at the first semicolon, trims it and removes the quotes, giving xyz.
    final String boundary = request.getContentType().substring(index + 9).split(";")[0].trim().replace("\"", "");
    if (boundary == null) throw new RuntimeException("boundary is not set");
    return this.parseMulti(boundary, request.getInputStream());
  }

  public String getServletInfo() {
    return "WSM servlet";
  }

  private final void go(final HttpServletRequest request, final HttpServletResponse response, final Hashtable values) {
    // Registers Scheme as the current language environment before Control handles the request.
    Scheme.registerEnvironment();
    Control.handleGet(request, response, this.getInitParameter("document-root"), this.getInitParameter("sitedefs-name"), this.getInitParameter("local-sitedefs-name"), values);
  }

  /**
   * Reads the body with readLine, which stops after a newline or when the 8192-byte buffer fills,
   * and turns each byte into one char with the high-byte String constructor. Header lines not
   * starting with Content-Disposition are skipped, and a disposition other than form-data is
   * rejected. The method returns its table only when the stream ends.
   */
  private final Hashtable parseMulti(final String boundary, final ServletInputStream input) throws IOException {
    final int bufferSize = 8192;
    final Hashtable out = new Hashtable();
    final String boundarystr = "--" + boundary;
    final byte[] temp = new byte[bufferSize];
    int len = input.readLine(temp, 0, temp.length);
    if (len == -1) throw new IllegalArgumentException("InputStream truncated");
    String line = new String(temp, 0, 0, len);
    // The body must open with a line beginning with --boundary, e.g. --xyz.
    if (!line.startsWith(boundarystr)) { throw new IllegalArgumentException("MIME boundary missing: " + line); }
    while (true) {
      boolean done = false;
      String name = null, filename = null;
      String contenttype = null;
      final ByteArrayOutputStream bb = new ByteArrayOutputStream();
      Object multivalue = null;
      // KLUDGE: Ends on the line after reading the last part
      len = input.readLine(temp, 0, temp.length);
      if (len == -1) { return out; }
      // len - 2 drops the trailing CR LF of a header line.
      line = new String(temp, 0, 0, len - 2);
      String sline = line.toLowerCase();
      if (sline.startsWith("content-disposition")) {
        final int index1 = sline.indexOf("content-disposition: ");
        final int index2 = sline.indexOf(";");
        if (index1 != -1 && index2 != -1) {
          String disp = sline.substring(index1 + 21, index2);
          if (!disp.equals("form-data"))
          throw new IllegalArgumentException("Content Disposition of " + disp + " is not supported");
          // Positions come from the lowercased copy, but the text is cut from the original line so
          // that name and filename keep their case. For 'Content-Disposition: form-data;
          // name="doc"; filename="A.txt"' this yields doc and A.txt.
          int index3 = sline.indexOf("name=\"", index2);
          int index4 = sline.indexOf("\"", index3 + 7);
          if (index3 != -1 && index4 != -1) {
            name = line.substring(index3 + 6, index4);
            index3 = sline.indexOf("filename=\"", index4 + 2);
            index4 = sline.indexOf("\"", index3 + 10);
            if (index3 != -1 && index4 != -1) {
              filename = line.substring(index3 + 10, index4);
            }
            len = input.readLine(temp, 0, temp.length);
            if (len == -1) { return out; }
            line = new String(temp, 0, 0, len - 2);
            sline = line.toLowerCase();
            // Get the optional content type.
            if (sline.startsWith("content-type")) {
              final int spaceIndex = sline.indexOf(" ");
              if (spaceIndex == -1) { throw new IllegalArgumentException("Content-Type line misformatted: " + line); }
              // KLUDGE: what other parts of the content type are possible?
              contenttype = sline.substring(spaceIndex + 1);
              len = input.readLine(temp, 0, temp.length);
              if (len == -1) { return out; }
              line = new String(temp, 0, 0, len - 2);
              // The header lines must be followed by one blank line before the value starts.
              if (line.length() != 0)
              throw new IllegalArgumentException("Unexpected line in MIMEpart header: " + line);
            }
            else {
              if (line.length() != 0)
              throw new IllegalArgumentException("Misformatted line following disposition: " + line);
            }
            // Body lines are read one step ahead: each line is held in valueBytes and written to
            // bb only once the next line proves not to be a boundary, so the last line can have
            // its CR LF removed.
            boolean onlyOneLine = true;
            byte[] valueBytes = new byte[bufferSize];
            int valueLen = 0;
            len = input.readLine(temp, 0, temp.length);
            if (len == -1) { return out; }
            line = new String(temp, 0, 0, len);
            // We loop here until we meet another boundary condition.
            if (!line.startsWith(boundarystr)) {
              System.arraycopy(temp, 0, valueBytes, 0, len);
              valueLen = len;
              len = input.readLine(temp, 0, temp.length);
              if (len == -1) { return out; }
              line = new String(temp, 0, 0, len);
              // Clearing onlyOneLine records that a value line exists; if the boundary comes
              // straight after the header, the value stays empty.
              onlyOneLine = false;
              if (line.startsWith(boundarystr)) {
                done = true;
              }
            }
            else done = true;
            while (!done) {
              bb.write(valueBytes, 0, valueLen);
              System.arraycopy(temp, 0, valueBytes, 0, len);
              valueLen = len;
              len = input.readLine(temp, 0, temp.length);
              if (len == -1) { return out; }
              line = new String(temp, 0, 0, len);
              if (line.startsWith(boundarystr)) {
                done = true;
              }
            }
            // Example: for a body 'hello\r\n' followed by the boundary, valueBytes ends up holding
            // that line, and writing valueLen - 2 bytes gives hello.
            if (!onlyOneLine) {
              // dump out the last line but one. Strip off last two chars
              // since we don't want to store the \r\n provided from the form posting.
              if (valueLen > 2) bb.write(valueBytes, 0, valueLen - 2);
            }
            String value = null;
            // Repeated text fields take the same shape as Utilities.getParameterValues: the first
            // value is stored as a String, a second turns it into a two-element list, and later
            // ones are appended at the list's tail.
            if (filename == null) {
              if (out.get(name) == null) {
                // bb.toString() decodes with the platform default charset.
                out.put(name, bb.toString());
              }
              else {
                multivalue = out.get(name);
                if (multivalue instanceof Pair) {
                  Pair items = (Pair)multivalue;
                  while (items.cdr != LList.Empty) items = (Pair)items.cdr;
                  items.cdr = new Pair(bb.toString(), LList.Empty);
                }
                else if (multivalue instanceof String) {
                  value = (String)multivalue;
                  out.put(name, new Pair(value, new Pair(bb.toString(), LList.Empty)));
                }
                else throw new IllegalArgumentException(" failure in parseMulti hashtable building code");
              }
            }
            else {
              // Each file field becomes its own four-entry Hashtable, and a later entry with the
              // same field name replaces the earlier one.
              final Hashtable file = new Hashtable(4);
              file.put("name", name);
              file.put("filename", filename);
              if (contenttype == null) {
                // KLUDGE: what about character sets?
                contenttype = "application/octet-stream";
              }
              file.put("content-type", contenttype);
              file.put("content", bb.toString("ISO-8859-1")); // one char per byte, so binary files stay whole
              out.put(name, file);
            }
          }
          else throw new IllegalArgumentException("Content Disposition line misformatted: " + line);
        }
        else throw new IllegalArgumentException("Content Disposition line misformatted: " + line);
      }
    }
  }
}
