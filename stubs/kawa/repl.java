// Stand-in for Kawa's kawa.repl: reads forms from standard input, evaluates each in the global
// environment and displays each value that is not void.
package kawa;

import gnu.expr.Interpreter;
import gnu.lists.Sequence;
import gnu.mapping.Environment;
import gnu.mapping.InPort;
import gnu.mapping.OutPort;

import kawa.standard.Scheme;

public class repl {
  public static void main(String[] args) throws java.io.IOException {
    Environment env = Environment.getCurrent();
    OutPort out = OutPort.outDefault();
    for (Object form = InPort.inDefault().readObject(); form != Sequence.eofValue;
         form = InPort.inDefault().readObject()) {
      try {
        Object value = Scheme.eval(form, env);
        if (value != Interpreter.voidObject) out.println(Scheme.toString(value, true));
      } catch (Throwable e) {
        OutPort.errDefault().println(e);
      }
      out.flush();
    }
  }
}
