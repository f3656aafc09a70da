// Stand-in for Kawa's gnu.kawa.functions.AddOp: only subtraction of integers.
package gnu.kawa.functions;

import gnu.math.IntNum;

public class AddOp {
  public static Object $Mn(Object a, Object b) {
    return IntNum.make(((Number) a).intValue() - ((Number) b).intValue());
  }
}
