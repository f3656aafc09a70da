// Stand-in for Kawa's gnu.mapping.InPort: an input port, and the reader of Scheme data from it.
// The current input port is per thread.
package gnu.mapping;

import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.Sequence;
import gnu.math.IntNum;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.ArrayList;

public class InPort {
  private static final ThreadLocal current =
      ThreadLocal.withInitial(() -> new InPort(new InputStreamReader(System.in)));
  private final PushbackReader reader;

  public InPort(Reader reader) {
    this.reader = new PushbackReader(reader);
  }

  public static InPort inDefault() {
    return (InPort) current.get();
  }

  public static void setInDefault(InPort port) {
    current.set(port);
  }

  public void close() throws IOException {
    reader.close();
  }

  /** Reads the next datum, or Sequence.eofValue at the end. */
  public Object readObject() throws IOException {
    int c = skip();
    return c < 0 ? Sequence.eofValue : readItem(c);
  }

  // The next character that is not white space or in a comment, or -1:
  private int skip() throws IOException {
    for (int c = reader.read();; c = reader.read()) {
      if (c == ';') {
        while (c >= 0 && c != '\n') c = reader.read();
      }
      if (c < 0 || !Character.isWhitespace(c)) return c;
    }
  }

  private Object readRequired() throws IOException {
    int c = skip();
    if (c < 0) throw new EOFException("unexpected end of input");
    return readItem(c);
  }

  private Object readItem(int c) throws IOException {
    switch (c) {
      case '(':
        return readList();
      case ')':
        throw new IOException("unexpected )");
      case '\'':
        return LList.list2("quote", readRequired());
      case '"':
        return readString();
    }
    StringBuilder token = new StringBuilder().append((char) c);
    for (int d = reader.read(); d >= 0; d = reader.read()) {
      if (Character.isWhitespace(d) || "()\";'".indexOf(d) >= 0) {
        reader.unread(d);
        break;
      }
      token.append((char) d);
    }
    String s = token.toString();
    if (s.equals("#t")) return Boolean.TRUE;
    if (s.equals("#f")) return Boolean.FALSE;
    // Only integers of one to nine digits become IntNums; longer integers and decimals such as 2.5
    // are read as symbols, unlike Kawa's reader, which reads them as numbers.
    if (s.matches("[+-]?[0-9]{1,9}")) return IntNum.make(Integer.parseInt(s));
    return s.intern();
  }

  private Object readList() throws IOException {
    ArrayList items = new ArrayList();
    Object list = LList.Empty;
    for (int c = skip(); c != ')'; c = skip()) {
      if (c < 0) throw new EOFException("unexpected end of input in a list");
      Object item = readItem(c);
      if (item == ".") {
        list = readRequired();
        if (skip() != ')') throw new IOException("bad dotted list");
        break;
      }
      items.add(item);
    }
    for (int i = items.size() - 1; i >= 0; i--) list = new Pair(items.get(i), list);
    return list;
  }

  private FString readString() throws IOException {
    StringBuilder sb = new StringBuilder();
    for (int c = reader.read(); c != '"'; c = reader.read()) {
      // A backslash only keeps the next character as it is, so \n gives the letter n, unlike
      // Kawa's reader, which gives a newline.
      if (c == '\\') c = reader.read();
      if (c < 0) throw new EOFException("unexpected end of input in a string");
      sb.append((char) c);
    }
    return new FString(sb.toString());
  }
}
