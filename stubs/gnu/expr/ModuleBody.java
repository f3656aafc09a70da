// Stand-in for Kawa's gnu.expr.ModuleBody: a compiled module, whose methods switch on the selector.
package gnu.expr;

public class ModuleBody {
  public Object apply0(ModuleMethod method) {
    return applyN(method, new Object[0]);
  }

  public Object apply1(ModuleMethod method, Object a) {
    return applyN(method, new Object[] {a});
  }

  public Object apply2(ModuleMethod method, Object a, Object b) {
    return applyN(method, new Object[] {a, b});
  }

  public Object apply3(ModuleMethod method, Object a, Object b, Object c) {
    return applyN(method, new Object[] {a, b, c});
  }

  public Object applyN(ModuleMethod method, Object[] args) {
    throw new RuntimeException("wrong number of arguments (" + args.length + ") to " + method);
  }
}
