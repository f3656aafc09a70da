/*
 * Starts the web application from the directory named by the webapp.dir system property in one
 * Jetty server on the loopback address, shared by every test of the class and stopped after the
 * last one. Each test builds its call with request, which turns off redirect following so that a
 * 302 can be checked, and reads the body through text, which first requires status 200. The tests
 * cover included pages, a query parameter that must come back HTML-escaped, an action that
 * redirects and keeps its arguments in the session, multipart uploads (including raw bytes), the
 * refusal of an upload sent chunked, and the error page for a missing page.
 */
package kb7.wsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// The shipped web application (web.xml, sitedefs.scm and pages) in an embedded Jetty.
public class WebAppTest {
  /**
   * Shared by every test: it is created once in start and stopped in stop.
   */
  private static Server server;
  private static String base;

  @BeforeClass
  public static void start() throws Exception {
    server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    server.addConnector(connector);
    // The context is mounted at the root path, so pages are addressed as /index.pfn.
    WebAppContext webapp = new WebAppContext(System.getProperty("webapp.dir"), "/");
    server.setHandler(webapp);
    server.start();
    // The local port is read only after start has bound the connector, which is why this line
    // comes last.
    base = "http://127.0.0.1:" + connector.getLocalPort();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  /**
   * Cookie and body are optional, and null skips them; the response is fetched only when the
   * caller asks for a code, a header or the stream.
   */
  static HttpURLConnection request(String path, String cookie, String contentType, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
    // Redirects are not followed, so that tests can assert on the 302 and its Location header.
    c.setInstanceFollowRedirects(false);
    if (cookie != null) c.setRequestProperty("Cookie", cookie);
    if (body != null) {
      // Enabling output makes HttpURLConnection send a POST instead of a GET.
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", contentType);
      try (OutputStream out = c.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.ISO_8859_1));
      }
    }
    return c;
  }

  static String text(HttpURLConnection c) throws Exception {
    // Any status other than 200 fails the test before the body is read, a redirect included.
    assertEquals(200, c.getResponseCode());
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void aPageWithoutParametersExpandsItsIncludesAndActionUrl() throws Exception {
    String page = text(request("/index.pfn", null, null, null));
    assertTrue(page.contains("<p><b>kb7 WSM demo site</b></p>"));
    assertTrue(page.contains("<form method=\"post\" action=\"greet.action\">"));
    assertTrue(page.contains("<hr><p>Footer page, included by index.</p>"));
  }

  @Test
  public void aPageWithParametersReadsThem() throws Exception {
    // %3C is '<', so the page must print the name escaped as Ann&lt;.
    assertTrue(text(request("/hello.pfn?name=Ann%3C", null, null, null)).contains("<p>Hello, Ann&lt;!</p>"));
  }

  @Test
  public void anActionRedirectsToTheNextPageCalledWithTheArgumentsKeptInTheSession() throws Exception {
    HttpURLConnection action = request("/greet.action", null, "application/x-www-form-urlencoded", "name=Zoe");
    assertEquals(302, action.getResponseCode());
    // The redirect URL carries only REDIRECTED=true; the name has to come from the session.
    assertEquals(base + "/greeting.pfn?REDIRECTED=true", action.getHeaderField("Location"));
    // Keeps only the name=value part of the cookie, dropping attributes such as Path, so that it
    // can be sent back as a Cookie header.
    String cookie = action.getHeaderField("Set-Cookie").split(";")[0];
    String page = text(request("/greeting.pfn?REDIRECTED=true", cookie, null, null));
    assertTrue(page.contains("<p>Thank you, Zoe. The action flow brought you here.</p>"));
    assertTrue(page.contains("included by greeting"));
  }

  @Test
  public void aMultipartUploadIsReadWithItsFileAndFields() throws Exception {
    // Multipart body with boundary XyZ: one file part and one field part. The CRLF before each
    // boundary is not part of the content, but the CRLF inside the file is.
    String body = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"up.txt\"\r\n"
        + "Content-Type: text/plain\r\n\r\na<b\r\nline2\r\n--XyZ\r\n"
        + "Content-Disposition: form-data; name=\"upload-note\"\r\n\r\nhi\r\n--XyZ--\r\n";
    String page = text(request("/upload.pfn", null, "multipart/form-data; boundary=XyZ", body));
    assertTrue(page.contains("<p>Received up.txt (text/plain),\nnote: hi</p>"));
    assertTrue(page.contains("<pre>a&lt;b\r\nline2</pre>"));
  }

  @Test
  public void anUploadKeepsTheFilesBytesAndOneOfUnknownLengthIsRefused() throws Exception {
    // Byte 0xFF is never valid UTF-8, so seeing chars U+00FF, U+00FE and U+0080 echoed back shows
    // that each byte was kept as one char.
    String body = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"up.bin\"\r\n\r\n"
        + "\u00ff\u00fe\u0080\r\n--XyZ--\r\n";
    assertTrue(text(request("/upload.pfn", null, "multipart/form-data; boundary=XyZ", body))
        .contains("<pre>\u00ff\u00fe\u0080</pre>"));
    HttpURLConnection chunked = (HttpURLConnection) new URL(base + "/upload.pfn").openConnection();
    // Chunked mode sends no Content-Length, so the length of this upload is unknown, and the
    // server must answer 500.
    chunked.setChunkedStreamingMode(16);
    chunked.setDoOutput(true);
    chunked.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
    try (OutputStream out = chunked.getOutputStream()) {
      out.write(body.getBytes(StandardCharsets.ISO_8859_1));
    }
    assertEquals(500, chunked.getResponseCode());
  }

  @Test
  public void aMissingPageGivesTheErrorPage() throws Exception {
    String page = text(request("/missing.pfn", null, null, null));
    // The error page is served with status 200, because text would otherwise fail.
    assertTrue(page.startsWith("<HTML><HEAD><TITLE>Error</TITLE></HEAD>"));
    assertTrue(page.contains("FileNotFoundException"));
  }
}
