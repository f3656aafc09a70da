// Stand-in for Kawa's kawa.lib.lists: list procedures.
package kawa.lib;

import gnu.lists.LList;
import gnu.lists.Pair;

public class lists {
  public static boolean isList(Object obj) {
    while (obj instanceof Pair) obj = ((Pair) obj).cdr;
    return obj == LList.Empty;
  }

  public static int length(LList list) {
    int n = 0;
    for (Object l = list; l instanceof Pair; l = ((Pair) l).cdr) n++;
    return n;
  }

  public static Object car(Pair pair) {
    return pair.car;
  }

  public static Object cdr(Pair pair) {
    return pair.cdr;
  }

  public static Pair cons(Object car, Object cdr) {
    return new Pair(car, cdr);
  }
}
