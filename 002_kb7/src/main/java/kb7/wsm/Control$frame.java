package kb7.wsm;

import gnu.expr.Interpreter;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.Environment;

// Closure frame holding the environment into which the control module's
// lambda reads and loads modules.

public class Control$frame extends ModuleBody {
  Environment environment;
  /**
   * Selector 1 must match the case in apply0, which is the only dispatch path to readModules.
   */
  final ModuleMethod lambda$Fn1 = new ModuleMethod(this, 1, null, 0);
  Object readModules() {
    Control.readAndLoadModules(environment);
    // Returns the void object so that calling the lambda yields no value.
    return Interpreter.voidObject;
  }
  public Object apply0(ModuleMethod method) {
    switch (method.selector) {
      case 1:
        return readModules();
      }
    return super.apply0(method);
  }
}
