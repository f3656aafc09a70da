/*
 * Checks Lister listings under each combination of flags, the diagnostics and counts that
 * ErrorLister prints, and how ListerInputStream splits lines.
 */
package kb7.lister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import org.junit.Test;

public class ListerTest {
  private static final String eol = System.getProperty("line.separator", "\n");

  private static String listing(Lister l, int flags) {
    StringWriter sw = new StringWriter();
    l.list(new PrintWriter(sw), flags);
    // Line ends become | so that a whole listing can be compared as one string on any platform.
    return sw.toString().replace(eol, "|");
  }

  private static Lister example() {
    Lister l = new Lister();
    l.addAnnotation("start");
    l.addLine("one");
    l.addAnnotation(9, "unreached");
    l.addAnnotation(Lister.END, "end");
    l.addAnnotation("after one");
    l.addLine("two");
    l.addAnnotation(1, "at one");
    l.pushFile("inc");
    l.addLine("i1");
    // Numbers here refer to the pushed file, whose lines are counted from 1 again.
    l.addAnnotation(1, "at i1");
    l.addAnnotation(Lister.END, "end of inc");
    l.popFile();
    l.addLine("three");
    return l;
  }

  @Test
  public void listsAnnotationsWhereTheyWereAttachedUnderEachFlag() {
    Lister l = example();
    // inc is listed where it was pushed, after two, and its own end annotation comes before three.
    // Annotation lines are indented by seven spaces: the width of a number plus its colon and
    // space.
    assertEquals("       start|    1: one|       after one|       at one|    2: two|    1: i1|       at i1|"
        + "       end of inc|    3: three|       unreached|       end|", listing(l, Lister.SOURCE
        | Lister.ANNOTATIONS | Lister.LINE_NUMBERS));
    StringWriter all = new StringWriter();
    l.list(new PrintWriter(all));
    assertEquals(listing(l, Lister.SOURCE | Lister.ANNOTATIONS | Lister.LINE_NUMBERS), all.toString().replace(eol, "|"));
    assertEquals("one|two|i1|three|", listing(l, Lister.SOURCE | Lister.NO_ANNOTATIONS | Lister.NO_LINE_NUMBERS));
    assertEquals("start|after one|at one|at i1|end of inc|unreached|end|",
        listing(l, Lister.NO_SOURCE | Lister.ANNOTATIONS | Lister.NO_LINE_NUMBERS));
  }

  @Test
  public void errorListerMarksTheColumnAndCountsEachKind() {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ErrorLister l = new ErrorLister();
    l.addLine("x = (y");
    l.addLine("z");
    // Diagnostics print to System.out, so it is redirected only around these calls and restored in
    // finally.
    System.setOut(new PrintStream(bytes, true));
    try {
      l.addError(new SourcePosition(1, 5), new SemanticError("unclosed"));
      l.addWarning(new SourcePosition(1, 1), new SemanticWarning() {{ message = "unused"; }});
      l.addNote(new SourcePosition(2, 1), new SemanticNote() {{ message = "here"; }});
      l.flush();
    } finally {
      System.setOut(out);
    }
    assertEquals(1, l.getErrorCount());
    assertEquals(1, l.getWarningCount());
    String printed = bytes.toString().replace(eol, "|");
    // The caret sits under the given column, so column 5 puts it 4 spaces past the seven-space
    // indent. Each diagnostic ends with a line that holds only the indent.
    assertEquals("    1: x = (y|           ^|       Error: unclosed|       |       ^|       Warning: unused|       |"
        + "    2: z|       ^|       Note: here|       |", printed);
    l.clearCounts();
    assertEquals(0, l.getErrorCount() + l.getWarningCount());
  }

  @Test
  public void listerInputStreamAddsLinesOfEveryEnding() throws Exception {
    Lister l = new Lister();
    boolean[] closed = {false};
    ListerInputStream in = new ListerInputStream(new ByteArrayInputStream("a\nb\r\nc\rd".getBytes()) {
      public void close() {
        closed[0] = true;
      }
    }, l);
    byte[] buffer = new byte[3];
    // Three-byte reads split the input into a\nb, then \r\nc, then \rd, so the \r after c is
    // settled only in the next read.
    while (in.read(buffer, 0, 3) != -1) {
    }
    assertEquals("a|b|c|d|", listing(l, Lister.SOURCE));
    in.close();
    assertTrue(closed[0]);
  }
}
