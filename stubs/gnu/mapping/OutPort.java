// Stand-in for Kawa's gnu.mapping.OutPort: an output port; the current one is per thread.
package gnu.mapping;

import java.io.OutputStreamWriter;
import java.io.Writer;

public class OutPort extends java.io.PrintWriter {
  private static final OutPort err = new OutPort(new OutputStreamWriter(System.err));
  private static final ThreadLocal current =
      ThreadLocal.withInitial(() -> new OutPort(new OutputStreamWriter(System.out)));

  public OutPort(Writer writer) {
    super(writer, true);
  }

  public static OutPort errDefault() {
    return err;
  }

  public static OutPort outDefault() {
    return (OutPort) current.get();
  }

  public static void setOutDefault(OutPort port) {
    current.set(port);
  }
}
