// Stand-in for Kawa's kawa.standard.append: (append list ...); the last list is shared.
package kawa.standard;

import gnu.lists.LList;
import gnu.lists.Pair;

import java.util.ArrayList;

public class append {
  public static Object append$V(Object[] lists) {
    if (lists.length == 0) return LList.Empty;
    ArrayList items = new ArrayList();
    for (int i = 0; i < lists.length - 1; i++) {
      for (Object l = lists[i]; l instanceof Pair; l = ((Pair) l).cdr) items.add(((Pair) l).car);
    }
    Object result = lists[lists.length - 1];
    for (int i = items.size() - 1; i >= 0; i--) result = new Pair(items.get(i), result);
    return result;
  }
}
