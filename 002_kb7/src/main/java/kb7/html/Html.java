/*
 * Builds HTML markup as strings: static helpers wrap caller-supplied attributes and content in
 * tags for links, headings, tables and form controls. The "NV" variants turn a name and value into
 * an attribute string and pass it to the plain builder, and the "NVR" variants also read the
 * current servlet request. On a request with no parameters at all they use the caller's default;
 * otherwise they use the submitted value, so a redisplayed form keeps what the user entered.
 * escapeAsHtml converts text to HTML, optionally turning line breaks into <BR> and leading spaces
 * into &nbsp;.
 */
package kb7.html;

import java.io.StringWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class Html {
   /**
    * Bit flags for escapeAsHtml, combined with |; ESCAPE_NORMAL is zero and so adds no conversion
    * beyond entity escaping.
    */
   public static final int ESCAPE_NORMAL = 0;
   public static final int ESCAPE_NEWLINES = 1;
   public static final int ESCAPE_LEADING_SPACES = 2;

   /**
    * The platform line separator, or "\n" when the property is missing; escapeAsHtml matches it to
    * find line breaks, and table and tr end their output with it.
    */
   private final static String eol = System.getProperty("line.separator", "\n");
   /**
    * Char form of eol, so escapeAsHtml can compare it in place against the input array at any
    * index.
    */
   private final static char[] eolchars = eol.toCharArray();

   /**
    * Inserts hyperref and content exactly as given; any quotes or markup in them pass straight
    * into the output.
    */
   public static String aHref(String hyperref, String content) {
      return new StringBuffer()
         .append("<A HREF=\"")
         .append(hyperref)
         .append("\">")
         .append(content)
         .append("</A>").toString();
   }

   public static String aName(String name, String content) {
      return new StringBuffer()
         .append("<A NAME=\"")
         .append(name)
         .append("\">")
         .append(content)
         .append("</A>").toString();
   }

   public static String checkBox(String attr) {
      return new StringBuffer()
         .append("<INPUT TYPE=CHECKBOX ").append(attr)
         .append(">")
         .toString();
   }

   /**
    * Adds " CHECKED" to the end of attr before building, so attr may be empty. The result looks
    * like NAME="n" VALUE="v" attr.
    */
   public static String checkBoxNV(String name, String value, String attr, boolean checked) {
      if (checked) {
         attr = new StringBuffer().append(attr).append(" CHECKED").toString();
      }
      return checkBox(new StringBuffer()
         .append("NAME=\"")
         .append(name)
         .append("\" VALUE=\"")
         .append(value).append("\" ")
         .append(attr)
         .toString());
   }

   /**
    * After a submission, the box is checked only if the request's value for name equals value; the
    * caller's checked flag is then ignored.
    */
   public static String checkBoxNVR(String name, String value, boolean checked, HttpServletRequest request, String attr) {
      if (!firstTime(request)) { // an unchecked box sends no parameter
         String prevValue = request.getParameter(name);
         boolean prevChecked = (prevValue != null && prevValue.equals(value));
         return checkBoxNV(name, value, attr, prevChecked);
      } else {
         return checkBoxNV(name, value, attr, checked);
      }
   }

   public static String escapeAsHtml(String str) {
      return escapeAsHtml(str, ESCAPE_NORMAL);
   }

   /**
    * Scans one char at a time and tracks whether it is still at the start of a line. Each eol
    * match first outputs either <BR> or the separator, and then skips the rest of a multi-char
    * separator. With ESCAPE_LEADING_SPACES, "  <a>" becomes "&nbsp;&nbsp;&lt;a&gt;", while "a  b"
    * keeps its inner spaces as plain spaces.
    */
   public static String escapeAsHtml(String str, int flags) {
      StringWriter out = new StringWriter();
      char[] chars = str.toCharArray();
      int len = str.length();
      // True at the start of the text and after each line separator; any other char clears it at
      // the bottom of the loop.
      boolean leading = true;

      for (int i = 0; i < len; i++) {
         // This check comes before the switch, so a separator made of several chars, such as
         // "\r\n", is handled as one break.
         if (startsWith(chars, i, eolchars)) {
            if ((flags & ESCAPE_NEWLINES) != 0) {
               // The loop's own i++ moves past the last separator char; for "\r\n" this adds 1 and
               // the loop adds the other 1.
               i += eolchars.length - 1;
               out.write("<BR>");
            } else {
               i += eolchars.length - 1;
               out.write(eol);
            }
            leading = true;
            continue;
         }

         switch(chars[i]) {
            case ' ':
               if ((flags & ESCAPE_LEADING_SPACES) != 0 && leading) {
                  // Consumes the whole run of spaces in one pass, so that leading is cleared only
                  // after the run ends.
                  while (i < len && chars[i] == ' ') {
                     out.write("&nbsp;");
                     i++;
                  }
                  // Steps back onto the last space, because the for loop's i++ would otherwise
                  // skip the first non-space char.
                  i--;
               } else {
                  out.write(' ');
               }
               break;
            // Only <, >, " and & become entities; every other char, including a single quote, is
            // copied unchanged.
            case '<':
               out.write("&lt;");
               break;
            case '>':
               out.write("&gt;");
               break;
            case '"':
               out.write("&quot;");
               break;
            case '&':
               out.write("&amp;");
               break;
            case '\\': // a backslash is text like any other character
               out.write('\\');
               break;
            default:
               out.write(chars[i]);
               break;
         }
         leading = false;
      }
      return out.toString();
   }

   // escapes a value for use inside a double-quoted attribute
   private static String escapeAttribute(String str) {
      // Uses the same four mappings as escapeAsHtml but ignores line breaks and spaces. It is used
      // for submitted text placed inside VALUE="...".
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < str.length(); i++) {
         char c = str.charAt(i);
         switch (c) {
            case '<':
               buf.append("&lt;");
               break;
            case '>':
               buf.append("&gt;");
               break;
            case '"':
               buf.append("&quot;");
               break;
            case '&':
               buf.append("&amp;");
               break;
            default:
               buf.append(c);
               break;
         }
      }
      return buf.toString();
   }

   /**
    * True only when the request carries no parameters, which is taken to mean the form is being
    * shown before any submission.
    */
   private static boolean firstTime(HttpServletRequest request) {
      return !request.getParameterNames().hasMoreElements();
   }

   public static String form(String content) {
      return new StringBuffer()
         .append("<FORM>")
         .append(content)
         .append("</FORM>")
         .toString();
   }

   /**
    * Always writes a space after the level number, so h(2, "", "T") gives "<H2 >T</H2>".
    */
   public static String h(int num, String attr, String content) {
      return new StringBuffer()
         .append("<H").append(num).append(" ")
         .append(attr)
         .append(">")
         .append(content)
         .append("</H").append(num).append(">")
         .toString();
   }

   public static String hiddenField(String attr) {
      return new StringBuffer()
         .append("<INPUT TYPE=HIDDEN ")
         .append(attr)
         .append(">")
         .toString();
   }

   /**
    * The trailing space before > comes from the NAME/VALUE string itself; name and value are not
    * escaped.
    */
   public static String hiddenFieldNV(String name, String value) {
      return hiddenField(new StringBuffer()
         .append("NAME=\"")
         .append(name)
         .append("\" VALUE=\"")
         .append(value).append("\" ")
         .toString());
   }

   /**
    * Prints seven sample inputs, including empty text, one and two line breaks, and leading
    * spaces. Each input is run with no flags, with ESCAPE_NEWLINES, with ESCAPE_LEADING_SPACES,
    * and with both, so the output can be compared by eye.
    */
   public static void main(String args[]) {
      System.out.println(escapeAsHtml(""));
      System.out.println(escapeAsHtml("abc"));
      System.out.println(escapeAsHtml("<ab&cd>"));
      System.out.println(escapeAsHtml(" x<ab&cd>y"));
      System.out.println(escapeAsHtml(new StringBuffer().append(" x<ab&cd>y").append(eol).toString()));
      System.out.println(escapeAsHtml(new StringBuffer().append(" x<ab&cd>y").append(eol).append("  <a>").toString()));
      System.out.println(escapeAsHtml(new StringBuffer().append(" x<ab&cd>y").append(eol).append("  <a>").append(eol).toString()));
      System.out.println(escapeAsHtml("", ESCAPE_NEWLINES));
      System.out.println(escapeAsHtml("abc", ESCAPE_NEWLINES));
      System.out.println(escapeAsHtml("<ab&cd>", ESCAPE_NEWLINES));
      System.out.println(escapeAsHtml(" x<ab&cd>y", ESCAPE_NEWLINES));
      System.out.println(escapeAsHtml(new StringBuffer().append(" x<ab&cd>y").append(eol).toString(), ESCAPE_NEWLINES));
      System.out.println(escapeAsHtml(new StringBuffer().append(" x<ab&cd>y").append(eol).append("  <a>").toString(), ESCAPE_NEWLINES));
      System.out.println(escapeAsHtml(new StringBuffer().append(" x<ab&cd>y").append(eol).append("  <a>").append(eol).toString(), ESCAPE_NEWLINES));
      System.out.println(escapeAsHtml("", ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml("abc", ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml("<ab&cd>", ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml(" x<ab&cd>y", ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml(new StringBuffer().append(" x<ab&cd>y").append(eol).toString(), ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml(new StringBuffer().append(" x<ab&cd>y").append(eol).append("  <a>").toString(), ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml(new StringBuffer().append(" x<ab&cd>y").append(eol).append("  <a>").append(eol).toString(), ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml("", ESCAPE_NEWLINES|ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml("abc", ESCAPE_NEWLINES|ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml("<ab&cd>", ESCAPE_NEWLINES|ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml(" x<ab&cd>y", ESCAPE_NEWLINES|ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml(new StringBuffer().append(" x<ab&cd>y").append(eol).toString(), ESCAPE_NEWLINES|ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml(new StringBuffer().append(" x<ab&cd>y").append(eol).append("  <a>").toString(), ESCAPE_NEWLINES|ESCAPE_LEADING_SPACES));
      System.out.println(escapeAsHtml(new StringBuffer().append(" x<ab&cd>y").append(eol).append("  <a>").append(eol).toString(), ESCAPE_NEWLINES|ESCAPE_LEADING_SPACES));
   }

   public static String menu(String attr, String content) {
      return new StringBuffer()
         .append("<SELECT ")
         .append(attr)
         .append(">")
         .append(content)
         .append("</SELECT>")
         .toString();
   }

   /**
    * attr is appended right after the closing quote of NAME, so it must begin with a space. For
    * example, " SIZE=3" gives <SELECT NAME="n" SIZE=3>.
    */
   public static String menuN(String name, String content, String attr) {
      return menu(new StringBuffer()
         .append("NAME=\"")
         .append(name)
         .append("\"")
         .append(attr)
         .toString(), content);
   }

   /**
    * The submitted value is parsed with new Integer, which throws NumberFormatException on
    * non-numeric text. The matching option is marked SELECTED; if it lies off the min/step grid,
    * none is.
    */
   public static String menuNVR(String name, int min, int max, int step, int defaultValue, HttpServletRequest request, String attr) {
      return menuN(name, options(min, max, step, (!firstTime(request) && request.getParameter(name) != null)
                                                 ? new Integer(request.getParameter(name)).intValue()
                                                 : defaultValue), attr);
   }

   /**
    * The submitted String is passed as the default. Because options compares by toString, an
    * Integer element 5 matches a submitted "5".
    */
   public static String menuNVR(String name, Vector values, Object defaultValue, HttpServletRequest request, String attr) {
      return menuN(name, options(values, (!firstTime(request) && request.getParameter(name) != null)
                                                 ? request.getParameter(name)
                                                 : defaultValue), attr);
   }

   /**
    * Writes an opening <OPTION> with no closing tag, unlike the list builders below.
    */
   public static String option(String value) {
      return new StringBuffer()
         .append("<OPTION>")
         .append(value)
         .toString();
   }

   /**
    * Counts from min up to and including max in steps of step, so step must be positive for the
    * loop to end. options(1, 10, 3) gives 1, 4, 7 and 10.
    */
   public static String options(int min, int max, int step) {
      String tmp = "";
      for (int i = min; i <= max; i += step) {
         tmp += new StringBuffer()
            .append("<OPTION>")
            .append(i)
            .append("</OPTION>")
            .toString();
      }
      return tmp;
   }

   /**
    * Marks SELECTED each value that equals defaultValue exactly. For options(0, 10, 3, 6), 6 is
    * selected among 0, 3, 6 and 9, but a default of 5 selects nothing.
    */
   public static String options(int min, int max, int step, int defaultValue) {
      String tmp = "";
      for (int i = min; i <= max; i += step) {
         if (i == defaultValue) {
            tmp += new StringBuffer()
               .append("<OPTION SELECTED>")
               .append(i)
               .append("</OPTION>")
               .toString();
         } else {
            tmp += new StringBuffer()
               .append("<OPTION>")
               .append(i)
               .append("</OPTION>")
               .toString();
         }
      }
      return tmp;
   }

   public static String options(String value) {
      return option(value);
   }

   public static String options(Vector v) {
      String tmp = "";
      for (int i = 0; i < v.size(); i++) {
         tmp += new StringBuffer()
            .append("<OPTION>")
            .append(v.elementAt(i))
            .append("</OPTION>")
            .toString();
      }
      return tmp;
   }

   /**
    * Compares the toString forms of each element and the default, so elements of mixed types can
    * match. A null default leaves every option unselected.
    */
   public static String options(Vector v, Object defaultValue) {
      String tmp = "";
      for (int i = 0; i < v.size(); i++) {
         Object obj = v.elementAt(i);
         if (defaultValue != null) {
            if (obj.toString().equals(defaultValue.toString())) {
               tmp += new StringBuffer()
               .append("<OPTION SELECTED>")
               .append(obj)
               .append("</OPTION>")
               .toString();
            } else {
               tmp += new StringBuffer()
               .append("<OPTION>")
               .append(obj)
               .append("</OPTION>")
               .toString();
            }
         } else {
            tmp += new StringBuffer()
            .append("<OPTION>")
            .append(obj)
            .append("</OPTION>")
            .toString();
         }
      }
      return tmp;
   }

   public static String options(String[] v) {
      String tmp = "";
      for (int i = 0; i < v.length; i++) {
         tmp += new StringBuffer()
            .append("<OPTION>")
            .append(v[i])
            .append("</OPTION>")
            .toString();
      }
      return tmp;
   }

   /**
    * Uses String.equals against an Object, so a default that is not a String, or is null, never
    * matches; a null entry in v would throw.
    */
   public static String options(String[] v, Object defaultValue) {
      String tmp = "";
      for (int i = 0; i < v.length; i++) {
         String str = v[i];
         if (str.equals(defaultValue)) {
            tmp += new StringBuffer()
            .append("<OPTION SELECTED>")
            .append(str)
            .append("</OPTION>")
            .toString();
         } else {
            tmp += new StringBuffer()
            .append("<OPTION>")
            .append(str)
            .append("</OPTION>")
            .toString();
         }
      }
      return tmp;
   }

   public static String radioButton(String attr) {
      return new StringBuffer()
         .append("<INPUT TYPE=RADIO ").append(attr)
         .append(">")
         .toString();
   }

   /**
    * Builds the same attribute layout as checkBoxNV, but with TYPE=RADIO.
    */
   public static String radioButtonNV(String name, String value, String attr, boolean checked) {
      if (checked) {
         attr = new StringBuffer().append(attr).append(" CHECKED").toString();
      }
      return radioButton(new StringBuffer()
         .append("NAME=\"")
         .append(name)
         .append("\" VALUE=\"")
         .append(value)
         .append("\" ")
         .append(attr)
         .toString());
   }

   /**
    * Unlike the checkbox version, a missing parameter after a submission falls back to the
    * caller's checked flag. This is because a radio group with nothing selected sends no value.
    */
   public static String radioButtonNVR(String name, String value, boolean checked, HttpServletRequest request, String attr) {
      if (!firstTime(request) && request.getParameter(name) != null) {
         String prevValue = request.getParameter(name);
         boolean prevChecked = (prevValue != null && prevValue.equals(value));
         return radioButtonNV(name, value, attr, prevChecked);
      } else {
         return radioButtonNV(name, value, attr, checked);
      }
   }

   /**
    * Reports whether str occurs in chars at index begin. It returns false rather than reading past
    * the end when too few chars remain.
    */
   private static boolean startsWith(char[] chars, int begin, char[] str) {
      for (int i = 0; i < str.length; i++) {
         if (i + begin >= chars.length) {
            return false;
         }
         if (chars[i + begin] != str[i]) {
            return false;
         }
      }
      return true;
   }

   public static String submitButton(String attr) {
      return new StringBuffer()
         .append("<INPUT TYPE=SUBMIT ")
         .append(attr)
         .append(">").toString();
   }

   public static String submitButtonNV(String name, String value) {
      return submitButton(new StringBuffer()
         .append("NAME=\"")
         .append(name)
         .append("\" VALUE=\"")
         .append(value)
         .append("\" ")
         .toString());
   }

   /**
    * Puts a line separator after the opening and closing tags, so each table starts and ends on
    * its own line in the page source.
    */
   public static String table(String content) {
      return new StringBuffer()
         .append("<TABLE>")
         .append(eol)
         .append(content)
         .append("</TABLE>")
         .append(eol)
         .toString();
   }
   public static String table(String attr, String content) {
      return new StringBuffer()
         .append("<TABLE ")
         .append(attr)
         .append(">")
         .append(eol)
         .append(content)
         .append("</TABLE>")
         .append(eol)
         .toString();
   }

   public static String td(String content) {
      return new StringBuffer()
         .append("<TD>")
         .append(content)
         .append("</TD>").toString();
   }

   public static String td(String attr, String content) {
      return new StringBuffer()
         .append("<TD ")
         .append(attr)
         .append(">")
         .append(content)
         .append("</TD>").toString();
   }

   public static String textArea(String attr, String value) {
      return new StringBuffer()
         .append("<TEXTAREA ")
         .append(attr)
         .append(">")
         .append(value)
         .append("</TEXTAREA>").toString();
   }

   /**
    * As with menuN, attr is appended directly after NAME="..." and needs its own leading space.
    * value becomes the element body without escaping.
    */
   public static String textAreaNV(String name, String value, String attr) {
      return textArea(new StringBuffer()
         .append("NAME=\"")
         .append(name)
         .append("\"")
         .append(attr)
         .toString(), value);
   }

   public static String textField(String attr) {
      return new StringBuffer()
         .append("<INPUT TYPE=TEXT ")
         .append(attr)
         .append(">").toString();
   }

   public static String textFieldNV(String name, String value, String attr) {
      return textField(new StringBuffer()
         .append("NAME=\"")
         .append(name)
         .append("\" VALUE=\"")
         .append(value)
         .append("\" ")
         .append(attr)
         .toString());
   }

   /**
    * Only a submitted value goes through escapeAttribute before it is placed in VALUE="...";
    * defaultValue is inserted as given.
    */
   public static String textFieldNVR(String name, String defaultValue, HttpServletRequest request, String attr) {
      return textFieldNV(name, (!firstTime(request) && request.getParameter(name) != null)
                                                 ? escapeAttribute(request.getParameter(name))
                                                 : defaultValue, attr);
   }

   public static String th(String content) {
      return new StringBuffer()
         .append("<TH>")
         .append(content)
         .append("</TH>")
         .toString();
   }

   public static String th(String attr, String content) {
      return new StringBuffer()
         .append("<TH ")
         .append(attr)
         .append(">")
         .append(content)
         .append("</TH>")
         .toString();
   }

   /**
    * Ends each row with the line separator so rows appear on separate source lines; td and th add
    * none.
    */
   public static String tr(String content) {
      return new StringBuffer()
         .append("<TR>")
         .append(content)
         .append("</TR>").append(eol)
         .toString();
   }
   public static String tr(String attr, String content) {
      return new StringBuffer()
         .append("<TR ")
         .append(attr)
         .append(">")
         .append(content)
         .append("</TR>")
         .append(eol)
         .toString();
   }
}
