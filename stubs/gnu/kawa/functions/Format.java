// Stand-in for Kawa's gnu.kawa.functions.Format: (format destination control arg ...), with the
// directives ~a (display), ~s (write), ~% (newline) and ~~. With a string as destination the
// result is returned; with #t it is written to the current output port.
package gnu.kawa.functions;

import gnu.expr.Interpreter;
import gnu.lists.FString;
import gnu.mapping.OutPort;
import gnu.mapping.Procedure;

import kawa.standard.Scheme;

public class Format extends Procedure {
  public static final Format format = new Format();

  private Format() {
    super("format");
  }

  public Object applyN(Object[] args) {
    boolean toOutput = args[0] == Boolean.TRUE;
    int start = toOutput ? 1 : 0;
    String control = args[start].toString();
    StringBuilder sb = new StringBuilder();
    int next = start + 1;
    for (int i = 0; i < control.length(); i++) {
      char c = control.charAt(i);
      if (c != '~' || i + 1 == control.length()) {
        sb.append(c);
        continue;
      }
      char directive = Character.toLowerCase(control.charAt(++i));
      if (directive == 'a' || directive == 's') {
        sb.append(Scheme.toString(args[next++], directive == 's'));
      } else {
        sb.append(directive == '%' ? "\n" : String.valueOf(directive));
      }
    }
    if (!toOutput) return new FString(sb.toString());
    OutPort.outDefault().print(sb);
    return Interpreter.voidObject;
  }
}
