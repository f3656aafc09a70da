// Stand-in for Kawa's gnu.mapping.Procedure: something Scheme can call.
package gnu.mapping;

public abstract class Procedure {
  private final Object name;

  protected Procedure(Object name) {
    this.name = name;
  }

  public Object getName() {
    return name;
  }

  public Object apply0() {
    return applyN(new Object[0]);
  }

  public Object apply1(Object a) {
    return applyN(new Object[] {a});
  }

  public Object apply2(Object a, Object b) {
    return applyN(new Object[] {a, b});
  }

  public Object apply3(Object a, Object b, Object c) {
    return applyN(new Object[] {a, b, c});
  }

  public abstract Object applyN(Object[] args);

  public String toString() {
    return "#<procedure " + name + ">";
  }
}
