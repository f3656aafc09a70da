package kb7.lister;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringBufferInputStream;

/**
 * This class is an input stream filter that can buffer up its input
 * for listing. It understands newlines from the most prevalent
 * operating systems.
 *
 * <P>The buffer will work correctly for the following line terminations:
 * <DL>
 * <DT>Solaris</DT><DD>The newline character ('\n')</DD>
 * <DT>Windows</DT><DD>The carriage-return, newline sequence ("\r\n")</DD>
 * <DT>MacOS</DT><DD>The carriage-return character ('\r')</DD>
 * </DL>
 *
 * @see kb7.lister.Lister
 **/

public class ListerInputStream
extends FilterInputStream {
  // Lister object to which we're to add lines:
  private Lister lister = null;

  // The constructed "line":
  private StringBuffer line = null;

  // Has the line been flushed?
  private boolean line_flushed = true;

  // Has a CR been seen?
  private boolean previous_char_is_CR = false;

  // Has an LF been seen?
  private boolean previous_char_is_LF = false;

  /**
   * Construct a ListerInputStream for a given input stream and a given
   * Lister object.
   * @param input_stream the source of intercepted characters.
   * @param lister the sink for intercepted source lines.
   **/

  public ListerInputStream(InputStream input_stream, Lister lister) {
    // Invoke super's constructor:
    super(input_stream);

    // And store the lister;
    this.lister = lister;

    // Start a new line:
    startNewLine();
  }

  /**
   * Override close protocol:
   * @throws IOException passed up from superclass.
   **/

  public final void close()
  throws IOException {
    // End the current line:
    endLine();
    // endLine must run first so that a last line with no terminator still reaches the lister. It
    // does nothing if the line was already flushed, so closing after EOF adds no extra line.
    super.close();
  }

  /**
   * End the current line: (import it into the lister.)
   **/

  private final void endLine() {
    // Has the line been completed? If not, do it now (or otherwise deal with it):
    if (! line_flushed) {
      // Not flushed. Add the current line to the lister:
      lister.addLine(line.toString());

      // Start a new line:
      startNewLine();
    }
  }

  /**
   * Test mechanism
   **/

  public static void main(String[] argv) {
    try {
      // Print on standard output:
      PrintWriter w = new PrintWriter(System.out, true);

      // Create a Lister:
      Lister l = new Lister();

      // Create a simple string input stream and a ListerInputStream,
      // put contents of the former into the latter:

      // Line separator of this system:
      String split = System.getProperty("line.separator", "\n");

      // Now, make the initial stream:
      // This test should work on any system (Unix, Windows, or Mac as
      // long as the line terminators are the same.

      StringBuffer s0 =
        new StringBuffer("Line 1").append(split).append("Second line").
        append(split).append("Final line").append(split);

      StringBufferInputStream s =new StringBufferInputStream(s0.toString());

      // Build a new ListerInputStream:
      ListerInputStream ls = new ListerInputStream(s, l);

      // Read it out a character at a time:
      int c;

      // Loop until EOF:
      while ((c = ls.read()) != -1) {
        // Do nothing
      } // while

      // Now, print the result to see if it makes sense:
      // Line by line must be the same.

      // Flush the lister:
      w.println("Before close");
      // read returned -1, which ran endLine, so all three lines are already in the lister before
      // any close.
      l.list(w);
      w.println();

      w.println("After close");
      l.list(w);
    } catch (IOException ex) {
      System.out.println(ex);
    }
  }

  /**
   * Override read protocol:
   * @return the character read (-1 on EOF).
   * @throws IOException passed up from superclass.
   **/

  public final int read()
  throws IOException {
    // Read a character:
    int c = in.read();

    // character read?
    if (c != -1) {
      // Characters come one at a time; update the line accordingly:
      updateLine((char)c);
    } else {
      // At EOF:
      endLine();
    }

    // Return the result:
    return c;
  }

  /**
   * Override read protocol:
   * @return the number of bytes read (-1 on EOF).
   * @throws IOException passed up from superclass.
   **/

  public final int read(byte[] b, int offset, int limit)
  throws IOException {
    // Number of characters read:
    int n = in.read(b, offset, limit);

    // Characters read?
    if (n != -1) {
      // Yes, update the list of line characters. Note that we must recast them!
      for (int i = 0; i < n; ++ i) {
        // Recast char i of the buffer as a character, update the line:
        updateLine((char)(b[i + offset] & 0xff));
      } // for
    } else {
      // At EOF:
      endLine();
    }

    // Return the result:
    return n;
  }

  /**
   * Start a new line.
   **/

  private final void startNewLine() {
    // Start a new line:
    line = new StringBuffer();

    // Nothing in it to flush yet:
    line_flushed = true;
  }

  /**
   * Update the current data line
   * @param c the character to add.
   **/

  private final void updateLine(char c) {
    // Was the last character an LF?
    if (previous_char_is_LF) {
      // Reset the flag for LF:
      previous_char_is_LF = false;

      // End the line, by definition
      endLine();
    } else if (previous_char_is_CR) {
      // Reset the flag for CR:
      previous_char_is_CR = false;

      // Was this an LF?
      if (c == '\n') {
        // It's a CR-LF pair; note the CR-LF pair and don't break:
        previous_char_is_LF = true;
      } else {
        // New character; end the line:
        endLine();
      }
    } // if
    
    // Figure out what to do with the new character:
    switch(c) {
    // An LF only sets a flag. The line is handed to the lister when the next character or EOF
    // arrives, so input ending in a terminator adds no empty extra line. Two LFs in a row still
    // give an empty line.
    case '\n':
      // LF. Note the LF:
      previous_char_is_LF = true;

      // Break:
      break;

    // A CR ends the line at the next character unless that character is an LF. With an LF, the
    // pair becomes one terminator and the line ends at the character after the LF. Two CRs give an
    // empty line.
    case '\r':
      // CR. Note the CR:
      previous_char_is_CR = true;

      // Break:
      break;

    // Terminator characters are never stored in the line. In the byte-array read, each byte is
    // masked with 0xff and becomes a char from 0 to 255.
    default:
      // Default --- just add the character to the line:
      line.append(c);

      // Break:
      break;
    } // switch

    // The line now holds input to be flushed:
    line_flushed = false;
  }
} // ListerInputStream
