/*
 * Checks the form helpers, which take a field's value from the request when it carries parameters
 * and from the given default otherwise. Also checks escapeAsHtml with and without its flags.
 */
package kb7.html;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class HtmlTest {
  private static final String eol = System.getProperty("line.separator", "\n");

  // A request carrying the given parameters.
  static HttpServletRequest request(Map<String, String> parameters) {
    // getParameterNames yields the map's keys. Any other method is answered by looking up its
    // first argument as a key, which is how getParameter finds its values.
    return (HttpServletRequest) Proxy.newProxyInstance(HtmlTest.class.getClassLoader(),
        new Class[] {HttpServletRequest.class}, (proxy, method, args) ->
            method.getName().equals("getParameterNames") ? Collections.enumeration(parameters.keySet())
                : parameters.get((String) args[0]));
  }

  @Test
  public void formHelpersFallBackToDefaultsOnFirstRequestAndKeepSubmittedValues() {
    HttpServletRequest first = request(Collections.emptyMap());
    // again holds a submitted form, and its name value contains every character that must be
    // escaped.
    HttpServletRequest again = request(Map.of("name", "<Ann & \"Bo\">", "n", "4", "c", "b"));
    assertEquals("<INPUT TYPE=TEXT NAME=\"name\" VALUE=\"x\" >", Html.textFieldNVR("name", "x", first, ""));
    assertEquals("<INPUT TYPE=TEXT NAME=\"name\" VALUE=\"&lt;Ann &amp; &quot;Bo&quot;&gt;\" >",
        Html.textFieldNVR("name", "x", again, ""));
    // Options 2 and 4 are listed, and 4 is selected because the request submitted n=4 rather than
    // the default 2.
    assertEquals("<SELECT NAME=\"n\"><OPTION>2</OPTION><OPTION SELECTED>4</OPTION></SELECT>",
        Html.menuNVR("n", 2, 4, 2, 2, again, ""));
    Vector values = new Vector(java.util.List.of("a", "b"));
    assertEquals("<SELECT NAME=\"c\"><OPTION SELECTED>a</OPTION><OPTION>b</OPTION></SELECT>",
        Html.menuNVR("c", values, "a", first, ""));
    assertEquals("<INPUT TYPE=CHECKBOX NAME=\"c\" VALUE=\"a\" >", Html.checkBoxNVR("c", "a", true, again, ""));
    // box is absent from a submitted form, so it stays unchecked even though its default is true.
    assertEquals("<INPUT TYPE=CHECKBOX NAME=\"box\" VALUE=\"on\" >", Html.checkBoxNVR("box", "on", true, again, ""));
    assertEquals("<INPUT TYPE=RADIO NAME=\"c\" VALUE=\"b\"  CHECKED>", Html.radioButtonNVR("c", "b", false, again, ""));
  }

  @Test
  public void escapeAsHtmlEscapesMarkupNewlinesAndLeadingSpaces() {
    assertEquals("a&lt;b&gt; &amp;&quot;", Html.escapeAsHtml("a<b> &\""));
    assertEquals("\\&lt;x\\", Html.escapeAsHtml("\\<x\\"));
    assertEquals("a" + eol + " b", Html.escapeAsHtml("a" + eol + " b"));
    assertEquals("a<BR> b", Html.escapeAsHtml("a" + eol + " b", Html.ESCAPE_NEWLINES));
    // Only the spaces that start a line become &nbsp;, while the space between a and b stays as it
    // is.
    assertEquals("&nbsp;&nbsp;a b" + eol + "&nbsp;c",
        Html.escapeAsHtml("  a b" + eol + " c", Html.ESCAPE_LEADING_SPACES));
  }
}
