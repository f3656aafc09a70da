/*
 * Exposes two procedures through ModuleMethod selectors, dispatched by apply0 and applyN.
 * current-error-port is selector 1 and takes no arguments; wsm-log is selector 2 and takes any
 * number. The static initializer must find <void> in the environment current at class load,
 * because wsm-log returns that binding's value.
 */
package kb7.wsm;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.LList;
import gnu.mapping.Binding;
import gnu.mapping.Environment;
import gnu.mapping.OutPort;

// This class defines all the functions and forms related to logging and 
// debugging.
public class Log extends ModuleBody {
  static final Log instance = new Log();
  public static final ModuleMethod wsmLog = new ModuleMethod(instance, 2, "wsm-log", -4096);
  public static Object wsmLog$V(LList args) {
    // Ignores its arguments and returns #!void.
    return voidBinding.get();
  }
  public static final ModuleMethod currentErrorPort = new ModuleMethod(instance, 1, "current-error-port", 0);
  public static OutPort currentErrorPort() {
    return OutPort.errDefault();
  }
  /**
   * The binding is captured once, from whichever Environment is current when the class
   * initializes.
   */
  static final Binding voidBinding;
  static {
    Environment env = Environment.getCurrent();
    voidBinding = env.getBinding("<void>"); // "#!void"
  }
  public Object apply0(ModuleMethod method) {
    switch (method.selector) {
      case 1:
      return currentErrorPort();
    }
    return super.apply0(method);
  }
  public Object applyN(ModuleMethod method, Object[] args) {
    switch (method.selector) {
      case 2:
      // The arguments are wrapped into a list starting at index 0 and then ignored by wsmLog$V.
      return wsmLog$V(LList.makeList(args, 0));
    }
    return super.applyN(method, args);
  }
}
