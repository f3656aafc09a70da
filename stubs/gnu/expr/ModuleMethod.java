// Stand-in for Kawa's gnu.expr.ModuleMethod: a procedure of a module, told apart by its selector.
// numArgs holds the least count of arguments in its low 12 bits, the most above them (-1: any).
package gnu.expr;

import gnu.mapping.Procedure;

public class ModuleMethod extends Procedure {
  public final int selector;
  private final ModuleBody module;
  private final int numArgs;

  public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs) {
    super(name);
    this.module = module;
    this.selector = selector;
    this.numArgs = numArgs;
  }

  public Object applyN(Object[] args) {
    int n = args.length;
    int max = numArgs >> 12;
    if (n < (numArgs & 0xfff) || (max >= 0 && n > max)) {
      throw new RuntimeException("call to " + this + " with the wrong number of arguments (" + n + ")");
    }
    if (max < 0 || n > 3) return module.applyN(this, args);
    switch (n) {
      case 0:
        return module.apply0(this);
      case 1:
        return module.apply1(this, args[0]);
      case 2:
        return module.apply2(this, args[0], args[1]);
      default:
        return module.apply3(this, args[0], args[1], args[2]);
    }
  }
}
