// Stand-in for Kawa's gnu.expr.Interpreter: only its void value.
package gnu.expr;

public class Interpreter {
  public static final Object voidObject = new Object() {
    public String toString() {
      return "#!void";
    }
  };
}
